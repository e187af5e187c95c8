// Stand-in for Minecraft's Blocks: the blocks the mod and the host place.
package net.minecraft;

public final class class_2246 {
	public static final class_2248 field_10124 = new class_2248("air", 0, false);
	public static final class_2248 field_10036 = new class_2248("fire", 0, false);
	public static final class_2248 field_31037 = new class_2248("light", -1, false);
	public static final class_2248 STONE = new class_2248("stone", 1.5f, true);
	public static final class_2248 BEDROCK = new class_2248("bedrock", -1, true);
	public static final class_2248 WATER = new class_2248("water", 100, false);

	private class_2246() {
	}
}
