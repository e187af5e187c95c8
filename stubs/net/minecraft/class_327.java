// Stand-in for Minecraft's TextRenderer: 6 pixels a character.
package net.minecraft;

public final class class_327 {
	public int method_1727(String text) {
		return text.length() * 6;
	}
}
