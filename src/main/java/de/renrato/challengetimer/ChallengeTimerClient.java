package de.renrato.challengetimer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.resources.Identifier;

/**
 * Client-only entry point; the timer state lives in TimerState, per singleplayer world or in one
 * fallback file.
 */
public class ChallengeTimerClient implements ClientModInitializer {

	public static final String MOD_ID = "challengetimer";

	@Override
	public void onInitializeClient() {
		// Commands act on whatever state the last JOIN loaded.
		TimerCommands.register();

		// HUD-Element vor dem Chat einhaengen.
		HudElementRegistry.attachElementBefore(
				VanillaHudElements.CHAT,
				Identifier.fromNamespaceAndPath(MOD_ID, "timer"),
				TimerHud::render);

		// Zeit zaehlt nur, wenn das Spiel wirklich weiterlaeuft (nicht PAUSE-Menue).
		ClientTickEvents.END_CLIENT_TICK.register(client -> TimerState.tick(client.isPaused()));

		// Timer je nach Welt laden/entladen.
		ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> TimerState.load(client));
		// Saves the current world's timer before its file is dropped; the next JOIN loads fresh
		// state.
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> TimerState.unload());
	}
}
