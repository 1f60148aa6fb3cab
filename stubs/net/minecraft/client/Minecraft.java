// Stand-in for the Minecraft client and its Fabric host: loads the mods, ticks 20 times a second and
// takes typed lines in place of the game's screens and chat.
package net.minecraft.client;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.server.IntegratedServer;

public class Minecraft {

	private static Minecraft instance;

	/**
	 * Holds the string "Player" while joined, where the real client holds a LocalPlayer; only
	 * whether it is null matters here.
	 */
	public Object player;
	public final Font font = new Font();
	private final PrintStream out;
	private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
	private IntegratedServer server;
	private boolean menuOpen;

	public Minecraft(PrintStream out) {
		this.out = out;
		instance = this;
	}

	public static Minecraft getInstance() {
		return instance;
	}

	// As in the game, only singleplayer stops while the pause menu is open.
	public boolean isPaused() {
		return menuOpen && server != null;
	}

	public IntegratedServer getSingleplayerServer() {
		return server;
	}

	// Creates each entrypoints.client class named in fabric.mod.json, then hands out the dispatcher.
	public void start() throws Exception {
		Enumeration<URL> mods = Minecraft.class.getClassLoader().getResources("fabric.mod.json");
		while (mods.hasMoreElements()) {
			try (Reader reader = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
				JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
				for (JsonElement entry : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
					Object entrypoint = Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance();
					((ClientModInitializer) entrypoint).onInitializeClient();
				}
			}
		}
		// Passes null as registry access, where Fabric hands command callbacks a real build
		// context.
		ClientCommandRegistrationCallback.EVENT.listeners().forEach(callback -> callback.register(dispatcher, null));
	}

	public void tick() {
		// Only fires the end-tick listeners, whereas the real client runs a whole game tick before
		// Fabric fires them.
		ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(this));
	}

	// One typed line, then one HUD frame.
	public void handle(String line) {
		String[] words = line.trim().split("\\s+");
		if (words.length == 2 && words[0].equals("join")) {
			join(new IntegratedServer(FabricLoader.getInstance().getGameDir().resolve("saves").resolve(words[1])));
		} else if (words.length == 2 && words[0].equals("connect")) {
			join(null);
		} else if (line.equals("leave")) {
			leave();
		} else if (line.equals("esc")) {
			menuOpen = !menuOpen;
		} else if (line.startsWith("/") && player != null) {
			try {
				dispatcher.execute(line.substring(1), message -> chat(message.getString()));
			} catch (CommandSyntaxException e) {
				chat(e.getMessage());
			}
		} else {
			out.println("Type join <world>, connect <server>, leave, esc or /<command>");
		}
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(out);
		HudElementRegistry.ELEMENTS.forEach(element -> element.render(graphics, new DeltaTracker()));
	}

	private void join(IntegratedServer server) {
		if (player != null) leave();
		this.server = server;
		player = "Player";
		// Listeners get null for handler and sender, which Fabric fills with the live connection
		// objects.
		ClientPlayConnectionEvents.JOIN.listeners().forEach(listener -> listener.onPlayReady(null, null, this));
	}

	private void leave() {
		ClientPlayConnectionEvents.DISCONNECT.listeners().forEach(listener -> listener.onPlayDisconnect(null, this));
		player = null;
		server = null;
		menuOpen = false;
	}

	// Chat shows the text without its colour codes.
	private void chat(String text) {
		out.println("[chat] " + text.replaceAll("\u00a7.", ""));
	}

	public static void main(String[] args) throws Exception {
		Minecraft client = new Minecraft(new PrintStream(System.out, true, StandardCharsets.UTF_8));
		client.start();
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		String end = new String(); // queued once input ends, known by identity
		Thread reader = new Thread(() -> {
			new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)).lines().forEach(lines::add);
			lines.add(end);
		});
		reader.setDaemon(true);
		reader.start();
		while (true) {
			long next = System.currentTimeMillis() + 50;
			client.tick();
			String line = lines.poll();
			if (line == end) break;
			if (line != null && !line.isBlank()) client.handle(line.trim());
			Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
		}
		if (client.player != null) client.leave();
	}
}
