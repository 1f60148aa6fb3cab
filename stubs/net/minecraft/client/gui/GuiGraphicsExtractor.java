// Stand-in for Minecraft's GUI renderer: prints each draw call as one line on a 427x240 GUI.
package net.minecraft.client.gui;

import java.io.PrintStream;

public class GuiGraphicsExtractor {

	private final PrintStream out;

	public GuiGraphicsExtractor(PrintStream out) {
		this.out = out;
	}

	public int guiWidth() {
		return 427;
	}

	public int guiHeight() {
		return 240;
	}

	public void fill(int x1, int y1, int x2, int y2, int color) {
		out.printf("[draw] fill %d,%d to %d,%d color %08X%n", x1, y1, x2, y2, color);
	}

	public void centeredText(Font font, String text, int x, int y, int color) {
		out.printf("[draw] text \"%s\" centred at %d,%d color %08X%n", text, x, y, color);
	}
}
