package de.renrato.challengetimer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Plays the mod in the stand-in client: typed lines in, chat lines, draw calls and saved JSON out.
class ChallengeTimerTest {

	@TempDir
	static Path game;
	/**
	 * Shared by every test; type clears it before each line, so a test sees only what its own line
	 * printed.
	 */
	static final ByteArrayOutputStream out = new ByteArrayOutputStream();
	static Minecraft client;

	@BeforeAll
	static void start() throws Exception {
		System.setProperty("gameDir", game.toString());
		client = new Minecraft(new PrintStream(out, true, StandardCharsets.UTF_8));
		client.start();
	}

	static String type(String line) {
		out.reset();
		client.handle(line);
		// Holds any chat lines of the command, followed by the draw lines of the one HUD frame
		// that handle renders after it.
		return out.toString(StandardCharsets.UTF_8);
	}

	// Ticks 20 times a second for about ms milliseconds.
	static void play(long ms) throws InterruptedException {
		// Ticks, then sleeps 50 ms, until the deadline passes, so 300 ms gives about six ticks.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(50)) {
			client.tick();
		}
	}

	static long elapsed(String file) throws Exception {
		return JsonParser.parseString(Files.readString(game.resolve(file))).getAsJsonObject().get("elapsedMs").getAsLong();
	}

	static long elapsedIn(String world) throws Exception {
		return elapsed("saves/" + world + "/challenge-timer.json");
	}

	@Test
	void startRegistersCommandAndHud() {
		assertTrue(type("join start").contains("[draw] text \"0s\""));
		assertTrue(type("/timer").contains("[chat] Timer: 0s (pausiert)"));
	}

	@Test
	void startCountsPauseStopsResumeKeeps() throws Exception {
		type("join run");
		assertTrue(type("/timer start").contains("Timer läuft."));
		assertTrue(type("/timer").contains("(läuft)"));
		play(300);
		// Shows 0s because about 300 ms is under a whole second.
		assertTrue(type("/timer pause").contains("Timer pausiert bei 0s"));
		long counted = elapsedIn("run");
		assertTrue(counted >= 150);
		// neither the stopped timer nor the span before resume adds time
		play(200);
		Thread.sleep(600);
		assertEquals(counted, elapsedIn("run"));
		assertTrue(type("/timer resume").contains("Timer läuft weiter."));
		play(100);
		type("/timer pause");
		// Only about 100 ms were played after resume, so counting the roughly 800 ms spent stopped
		// would break this bound.
		assertTrue(elapsedIn("run") - counted < 500);
	}

	@Test
	void setRefusesNegativeBeforeTheCommandAndReset() {
		type("join set");
		// 90 is read as seconds and shown as 1m 30s.
		assertTrue(type("/timer set 90").contains("Timer gesetzt auf 1m 30s"));
		String refused = type("/timer set -5");
		assertTrue(refused.contains("[chat] Number must be at least 0"));
		assertFalse(refused.contains("gesetzt"));
		assertTrue(type("/timer").contains("Timer: 1m 30s"));
		assertTrue(type("/timer reset").contains("Timer auf 0 zurückgesetzt."));
		assertTrue(type("/timer").contains("Timer: 0s"));
	}

	@Test
	void colorWithOrWithoutHashAndBothErrors() {
		type("join color");
		assertTrue(type("/timer color FF55FF").contains("Farbe gesetzt auf #FF55FF"));
		String answer = type("/timer color #00AA00");
		assertTrue(answer.contains("Farbe gesetzt auf #00AA00"));
		assertTrue(answer.contains("\"0s\" centred at 213,165 color FF00AA00"));
		assertTrue(type("/timer color 12345").contains("Bitte 6 Hex-Stellen angeben"));
		assertTrue(type("/timer color GGGGGG").contains("Kein gültiger Hexwert."));
		assertTrue(type("/timer").contains("color FF00AA00"));
	}

	@Test
	void backgroundVisibilityAndPosition() {
		type("join hud");
		assertTrue(type("/timer bg on").contains("[draw] fill 203,162 to 223,177 color 66000000"));
		assertFalse(type("/timer bg off").contains("fill"));
		assertTrue(type("/timer pos top").contains("\"0s\" centred at 213,6"));
		assertTrue(type("/timer pos bottom").contains("\"0s\" centred at 213,165"));
		assertFalse(type("/timer hide").contains("[draw]"));
		assertTrue(type("/timer show").contains("[draw] text \"0s\""));
	}

	@Test
	void hudShowsPauseOnlyWhileStoppedAndNothingWithoutPlayer() {
		assertTrue(type("join frame").contains("\"|| pausiert\" centred at 213,177"));
		assertFalse(type("/timer start").contains("pausiert"));
		assertFalse(type("leave").contains("[draw]"));
	}

	@Test
	void pauseMenuStopsCountingAndTicksSave() throws Exception {
		type("join menu");
		type("/timer start");
		// Opens the pause menu, which pauses a singleplayer world.
		type("esc");
		play(400);
		type("esc");
		// no command saves from here: the 200th tick does
		Thread.sleep(100);
		for (int i = 0; i < 200; i++) client.tick();
		long counted = elapsedIn("menu");
		// Only the 100 ms sleep and the fast ticks should count; the 400 ms in the menu would push
		// the total past 350.
		assertTrue(counted >= 100 && counted < 350);
	}

	@Test
	void eachWorldKeepsItsOwnStateAndServersShareTheFallback() throws Exception {
		type("join first");
		type("/timer set 90");
		type("/timer color FF55FF");
		type("/timer start");
		play(300);
		// leaving saves what was counted since the last command
		type("join second");
		assertTrue(type("/timer").contains("Timer: 0s (pausiert)"));
		// The 90 s that were set, plus at least 150 of the 300 ms played.
		assertTrue(elapsedIn("first") >= 90150);
		String first = type("join first");
		assertTrue(first.contains("\"1m 30s\" centred at 213,165 color FFFF55FF"));
		assertFalse(first.contains("pausiert"));
		// A server session has no singleplayer world folder, so its state goes to the fallback
		// file.
		type("connect srv");
		type("/timer set 5");
		type("leave");
		assertEquals(5000, elapsed("config/challenge-timer/fallback.json"));
	}

	@Test
	void formatAcrossUnits() {
		assertEquals("59s", TimerState.format(59999));
		assertEquals("1m 0s", TimerState.format(60000));
		assertEquals("1h 0m 5s", TimerState.format(3605000));
		// One day, hour, minute and second: 86400000 + 3600000 + 60000 + 1000.
		assertEquals("1d 1h 1m 1s", TimerState.format(90061000));
	}
}
