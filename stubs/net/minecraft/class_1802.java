// Stand-in for Minecraft's Items: the item the mod hands out.
package net.minecraft;

public final class class_1802 {
	public static final class_1792 field_8176 = new class_1792("cooked_beef");

	private class_1802() {
	}
}
