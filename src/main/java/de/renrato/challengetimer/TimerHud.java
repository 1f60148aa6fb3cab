package de.renrato.challengetimer;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class TimerHud {

	private TimerHud() {}

	public static void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
		Minecraft mc = Minecraft.getInstance();
		// No player means no world is loaded, e.g. on the title screen, so nothing is drawn.
		if (mc.player == null || !TimerState.isVisible()) return;

		Font font = mc.font;
		String text = TimerState.format(TimerState.getElapsedMs());

		/*
		 * Horizontal mittig; oben oder ueber der Hotbar.
		 */
		int centerX = graphics.guiWidth() / 2;
		// 6 px below the top edge, or 75 px above the bottom so the text clears the hotbar.
		int y = TimerState.isAtTop() ? 6 : graphics.guiHeight() - 75;

		// Hintergrund einfärben, wenn aktiviert
		if (TimerState.hasBackground()) {
			int tw = font.width(text);
			// Pads 4 px left and right, 3 px above, ending at y+12; alpha 0x66 makes it
			// translucent black.
			graphics.fill(centerX - tw / 2 - 4, y - 3,
					centerX + tw / 2 + 4, y + 12, 0x66000000);
		}

		/*
		 * Text zentriert in der eingestellten Farbe.
		 */
		graphics.centeredText(font, text, centerX, y, TimerState.getColorArgb());

		/*
		 * "Pause" Indikator unter der Zeit, wenn der Timer pausiert ist.
		 */
		if (!TimerState.isRunning()) {
			graphics.centeredText(font, "|| pausiert", centerX, y + 12, 0xFFFFAA00);
		}
	}
}
