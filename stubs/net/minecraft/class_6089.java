// Stand-in for Minecraft's LightBlock: its light level property.
package net.minecraft;

public final class class_6089 {
	public static final class_2758 field_31187 = new class_2758("level");

	private class_6089() {
	}
}
