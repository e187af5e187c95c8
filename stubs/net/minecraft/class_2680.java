// Stand-in for Minecraft's BlockState: a block and its light level.
package net.minecraft;

public record class_2680(class_2248 block, int level) {
	public boolean method_26215() {
		return block == class_2246.field_10124;
	}

	public float method_26214(class_3218 world, class_2338 pos) {
		return block.hardness;
	}

	public boolean method_27852(class_2248 other) {
		return block == other;
	}

	/**
	 * Ignores the property and always sets the level; the game's BlockState throws for a property
	 * the block lacks.
	 */
	public class_2680 method_11657(class_2758 property, int value) {
		return new class_2680(block, value);
	}

	@Override
	public String toString() {
		return level == 0 ? block.toString() : block + "[level=" + level + "]";
	}
}
