// Stand-in for Minecraft's FluidState: empty, or water.
package net.minecraft;

public final class class_3610 {
	static final class_3610 EMPTY = new class_3610(null);
	static final class_3610 WATER = new class_3610(class_3486.field_15517);

	private final class_6862 tag;

	private class_3610(class_6862 tag) {
		this.tag = tag;
	}

	public boolean method_15767(class_6862 other) {
		return tag != null && tag.equals(other);
	}

	public boolean method_15769() {
		return tag == null;
	}
}
