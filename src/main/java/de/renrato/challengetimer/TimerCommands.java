/*
 * Registers the client-side /timer command tree, whose subcommands each change or read TimerState
 * and then answer in chat through feedback. The tree is added from inside the Fabric client
 * command callback, so it is built whenever that callback hands over a dispatcher. Each branch
 * applies its change first, which TimerState also saves, and builds its message afterwards, so
 * pause and set report the updated time via current. Typing /timer alone reaches the final
 * executes and prints the time with a running or paused tag.
 */
package de.renrato.challengetimer;

import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.network.chat.Component;

public final class TimerCommands {

	private TimerCommands() {}

	public static void register() {
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
				dispatcher.register(ClientCommands.literal("timer")
						.then(ClientCommands.literal("start").executes(ctx -> {
							TimerState.start();
							return feedback(ctx.getSource(), "\u00a7aTimer l\u00e4uft.");
						}))
						.then(ClientCommands.literal("pause").executes(ctx -> {
							TimerState.pause();
							return feedback(ctx.getSource(), "\u00a7eTimer pausiert bei \u00a7f" + current());
						}))
						.then(ClientCommands.literal("resume").executes(ctx -> {
							// resume does the same as start: it sets running and restarts the
							// real-time baseline, so the time spent paused is not added on the
							// next tick.
							TimerState.start();
							return feedback(ctx.getSource(), "\u00a7aTimer l\u00e4uft weiter.");
						}))
						.then(ClientCommands.literal("reset").executes(ctx -> {
							TimerState.reset();
							return feedback(ctx.getSource(), "\u00a7cTimer auf 0 zur\u00fcckgesetzt.");
						}))
						.then(ClientCommands.literal("set")
								.then(ClientCommands.argument("sekunden", LongArgumentType.longArg(0)).executes(ctx -> {
									// The argument has a minimum of 0, so Brigadier rejects
									// negative input before this runs; 90 becomes 90000 ms and is
									// shown as 1m 30s.
									long sec = LongArgumentType.getLong(ctx, "sekunden");
									TimerState.setElapsedSeconds(sec);
									return feedback(ctx.getSource(), "\u00a7aTimer gesetzt auf \u00a7f" + current());
								})))
						.then(ClientCommands.literal("color")
								.then(ClientCommands.argument("hex", StringArgumentType.greedyString()).executes(ctx -> {
									String raw = StringArgumentType.getString(ctx, "hex"); // z.B. FF55FF
									// Every '#' is removed and outer spaces trimmed, so '#ff55ff '
									// becomes 'ff55ff'; inner spaces can still give length 6 but
									// then fail parsing below.
									raw = raw.replace("#", "").trim();
									if (raw.length() != 6) {
										return feedback(ctx.getSource(), "§cBitte 6 Hex-Stellen angeben, z. B. §f/timer color FF55FF");
									}
									try {
										// Base-16 parsing accepts either letter case, and
										// getColorHex echoes six upper-case digits, so ff55ff is
										// shown as FF55FF.
										TimerState.setColorRgb(Integer.parseInt(raw, 16));
										return feedback(ctx.getSource(), "§aFarbe gesetzt auf §f#" + TimerState.getColorHex());
									} catch (NumberFormatException e) {
										return feedback(ctx.getSource(), "§cKein gültiger Hexwert. Erlaubt sind 0-9 und A-F.");
									}
								})))
						.then(ClientCommands.literal("bg")
								.then(ClientCommands.literal("on").executes(ctx -> {
									TimerState.setBackground(true);
									return feedback(ctx.getSource(), "§aHintergrund an.");
								}))
								.then(ClientCommands.literal("off").executes(ctx -> {
									TimerState.setBackground(false);
									return feedback(ctx.getSource(), "§aHintergrund aus.");
								})))
						.then(ClientCommands.literal("hide").executes(ctx -> {
							TimerState.setVisible(false);
							return feedback(ctx.getSource(), "\u00a77Timer ausgeblendet.");
						}))
						.then(ClientCommands.literal("show").executes(ctx -> {
							TimerState.setVisible(true);
							return feedback(ctx.getSource(), "\u00a7aTimer eingeblendet.");
						}))
						.then(ClientCommands.literal("pos")
								.then(ClientCommands.literal("top").executes(ctx -> {
									TimerState.setAtTop(true);
									return feedback(ctx.getSource(), "\u00a7aTimer jetzt oben.");
								}))
								.then(ClientCommands.literal("bottom").executes(ctx -> {
									TimerState.setAtTop(false);
									return feedback(ctx.getSource(), "\u00a7aTimer jetzt \u00fcber der Hotbar.");
								})))
						.executes(ctx -> feedback(ctx.getSource(),
								"\u00a7bTimer: \u00a7f" + current()
								+ (TimerState.isRunning() ? " \u00a7a(l\u00e4uft)" : " \u00a7e(pausiert)")))));
	}

	/**
	 * Example: 3725000 ms is formatted as 1h 2m 5s.
	 */
	private static String current() {
		return TimerState.format(TimerState.getElapsedMs());
	}

	/**
	 * Returns 1, which Brigadier counts as a successful run, even for the error replies of the
	 * color branch.
	 */
	private static int feedback(FabricClientCommandSource source, String msg) {
		source.sendFeedback(Component.literal(msg));
		return 1;
	}
}
