// Stand-in for Minecraft's StatusEffects: the effects the mod gives.
package net.minecraft;

public final class class_1294 {
	public static final class_1291 field_5904 = new class_1291("speed");
	public static final class_1291 field_5906 = new class_1291("slow_falling");
	public static final class_1291 field_5910 = new class_1291("strength");
	public static final class_1291 field_5916 = new class_1291("nausea");

	private class_1294() {
	}
}
