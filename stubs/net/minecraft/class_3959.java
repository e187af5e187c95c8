// Stand-in for Minecraft's RaycastContext: the segment and how the world's raycast treats fluids.
package net.minecraft;

public final class class_3959 {
	public enum class_3960 { field_17558 }

	public enum class_242 { field_1348, field_1345 }

	final class_243 start;
	final class_243 end;
	final class_242 fluidHandling;

	/**
	 * Ignores shape and entity; the game uses them to choose each block's shape.
	 */
	public class_3959(class_243 start, class_243 end, class_3960 shape, class_242 fluidHandling, class_1297 entity) {
		this.start = start;
		this.end = end;
		this.fluidHandling = fluidHandling;
	}
}
