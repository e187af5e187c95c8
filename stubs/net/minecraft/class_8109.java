// Stand-in for Minecraft's DamageSources: makes the sources of a world's damage.
package net.minecraft;

public final class class_8109 {
	/**
	 * Ignores the attacker; the game's source records it.
	 */
	public class_1282 method_48802(class_3222 attacker) {
		return new class_1282(class_8111.PLAYER_ATTACK);
	}

	public class_1282 lightning() {
		return new class_1282(class_8111.field_42336);
	}

	public class_1282 generic() {
		return new class_1282(class_8111.GENERIC);
	}
}
