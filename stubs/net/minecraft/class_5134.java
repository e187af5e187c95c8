// Stand-in for Minecraft's EntityAttributes: movement speed and step height.
package net.minecraft;

public final class class_5134 {
	public static final class_1320 field_23719 = new class_1320("movement_speed", 0.1);
	public static final class_1320 field_47761 = new class_1320("step_height", 0.6);

	private class_5134() {
	}
}
