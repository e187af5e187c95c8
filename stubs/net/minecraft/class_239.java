// Stand-in for Minecraft's HitResult: what a raycast reached and where.
package net.minecraft;

public abstract class class_239 {
	/**
	 * Only two kinds here; the game's HitResult also has an ENTITY kind.
	 */
	public enum class_240 { field_1333, BLOCK }

	private final class_240 type;
	private final class_243 pos;

	protected class_239(class_240 type, class_243 pos) {
		this.type = type;
		this.pos = pos;
	}

	public class_240 method_17783() {
		return type;
	}

	public class_243 method_17784() {
		return pos;
	}
}
