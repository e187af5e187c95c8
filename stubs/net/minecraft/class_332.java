// Stand-in for Minecraft's DrawContext on a 427 x 240 screen: prints one line for each thing drawn.
package net.minecraft;

import java.io.PrintStream;

public final class class_332 {
	private final PrintStream out;

	public class_332(PrintStream out) {
		this.out = out;
	}

	public int method_51421() {
		return 427;
	}

	public int method_51443() {
		return 240;
	}

	public void method_51433(class_327 renderer, String text, int x, int y, int colour, boolean shadow) {
		out.printf("text at %d,%d #%08X: %s%n", x, y, colour, text);
	}

	public void method_25294(int x1, int y1, int x2, int y2, int colour) {
		out.printf("fill %d,%d to %d,%d #%08X%n", x1, y1, x2, y2, colour);
	}
}
