package de.renrato.challengetimer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Static holder of a single timer, saved as JSON.
 */
public final class TimerState {

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	public static class Data {
		boolean running = false;
		long elapsedMs = 0;
		boolean visible = true;
		boolean atTop = false;
		boolean background = false;
		int colorRgb = 0xFFFFFF; // weiss als Standard
	}

	private static Data data = new Data();
	private static Path file = null;
	private static long lastRealTimeMs = 0;
	private static int saveCooldown = 0;

	private TimerState() {}

	// wird pro Client-Tick aufgerufen; gamePaused = Spiel wirklich pausiert
	public static void tick(boolean gamePaused) {
		long now = System.currentTimeMillis();
		// Zeit nur zaehlen, wenn der Timer laeuft UND das Spiel nicht pausiert ist
		if (data.running && !gamePaused) {
			// Zero means no baseline yet, so that tick only records the time.
			if (lastRealTimeMs != 0) {
				long delta = now - lastRealTimeMs;
				// Gaps of 5 s or more, or a clock running backwards, are dropped entirely, but the
				// baseline still moves on.
				if (delta > 0 && delta < 5000) { // Spruenge (z.B. nach Lag) ignorieren
					data.elapsedMs += delta;
				}
			}
			lastRealTimeMs = now;
		} else {
			// Keeping the baseline current while stopped means resuming never adds the stopped
			// span.
			lastRealTimeMs = now; // waehrend Pause nichts aufsummieren
		}
		// 200 ticks at 20 ticks per second is about 10 s; this also runs while the timer is
		// stopped.
		if (++saveCooldown >= 200) { // ~alle 10 Sekunden speichern
			saveCooldown = 0;
			save();
		}
	}

	public static void start() {
		data.running = true;
		lastRealTimeMs = System.currentTimeMillis();
		save();
	}

	public static void pause() {
		data.running = false;
		save();
	}

	public static void reset() {
		data.elapsedMs = 0;
		lastRealTimeMs = System.currentTimeMillis();
		save();
	}

	public static void setElapsedSeconds(long seconds) {
		// e.g. 90 s becomes 90000 ms, shown as "1m 30s".
		data.elapsedMs = Math.max(0, seconds) * 1000;
		lastRealTimeMs = System.currentTimeMillis();
		save();
	}

	// Setter, die in TimerCommands.java gebraucht werden
	public static void setVisible(boolean v) {
		data.visible = v;
		save();
	}

	public static void setAtTop(boolean top) {
		data.atTop = top;
		save();
	}

	// Hintergrund ein/ausschalten
	public static void setBackground(boolean b) {
		data.background = b;
		save();
	}

	// Farbe aus einem Hexwert speichern
	public static void setColorRgb(int rgb) {
		// Only the low 24 bits are stored; alpha is added in getColorArgb.
		data.colorRgb = rgb & 0xFFFFFF;
		save();
	}

	// Getter für den Screen Renderer
	public static boolean isRunning() {
		return data.running;
	}

	public static boolean isVisible() {
		return data.visible;
	}

	public static boolean isAtTop() {
		return data.atTop;
	}

	public static boolean hasBackground() {
		return data.background;
	}

	public static long getElapsedMs() {
		return data.elapsedMs;
	}

	// Gibt die Farbe als ARGB-Zahl zurück, die der Screen Renderer braucht
	public static int getColorArgb() {
		// Forces full opacity, e.g. 0xFF55FF becomes 0xFFFF55FF.
		return 0xFF000000 | (data.colorRgb & 0xFFFFFF);
	}

	// Gibt den Farbcode als Text zurück (z.B. für die Ausgabe im Chat)
	public static String getColorHex() {
		return String.format("%06X", (data.colorRgb & 0xFFFFFF));
	}

	public static void load(Minecraft client) {
		// Start from defaults so a missing or unreadable file never keeps the previous world's
		// values.
		data = new Data();
		lastRealTimeMs = System.currentTimeMillis();
		file = resolveFile(client);
		if (file != null && Files.exists(file)) {
			try {
				// Fields absent from the JSON keep their Data defaults; an empty file yields null
				// and is skipped.
				Data loaded = GSON.fromJson(Files.readString(file), Data.class);
				if (loaded != null) data = loaded;
			} catch (Exception e) {
				System.err.println("[ChallengeTimer] Konnte Timer nicht laden: " + e);
			}
		}
	}

	public static void unload() {
		// Must save before clearing file, since save does nothing once file is null.
		save();
		file = null;
	}

	public static void save() {
		if (file == null) return;
		try {
			// Creates the fallback config folder on first use; write errors are only logged.
			Files.createDirectories(file.getParent());
			Files.writeString(file, GSON.toJson(data));
		} catch (Exception e) {
			System.err.println("[ChallengeTimer] Konnte Timer nicht speichern: " + e);
		}
	}

	/**
	 * The world folder is used only in singleplayer; all multiplayer servers share one fallback
	 * file.
	 */
	private static Path resolveFile(Minecraft client) {
		try {
			IntegratedServer server = client.getSingleplayerServer();
			if (server != null) {
				return server.getWorldPath(LevelResource.ROOT).resolve("challenge-timer.json");
			}
		} catch (Throwable ignored) {
			// Fallback falls die Welt gerade nicht erreichbar ist
		}
		// Fallback für Multiplayer-Server
		return FabricLoader.getInstance().getConfigDir().resolve("challenge-timer").resolve("fallback.json");
	}

	public static String format(long ms) {
		// Sub-second remainder is cut off; e.g. 90061000 ms gives "1d 1h 1m 1s", and only leading
		// zero units are omitted.
		long total = ms / 1000;
		long d = total / 86400;
		long h = (total % 86400) / 3600;
		long m = (total % 3600) / 60;
		long s = total % 60;
		if (d > 0) return d + "d " + h + "h " + m + "m " + s + "s";
		if (h > 0) return h + "h " + m + "m " + s + "s";
		if (m > 0) return m + "m " + s + "s";
		return s + "s";
	}
}
