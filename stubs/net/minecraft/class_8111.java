// Stand-in for Minecraft's DamageTypes: the damage types the mod and the host use.
package net.minecraft;

public final class class_8111 {
	public static final class_5321 field_42336 = key("lightning_bolt");
	public static final class_5321 PLAYER_ATTACK = key("player_attack");
	public static final class_5321 GENERIC = key("generic");

	private class_8111() {
	}

	private static class_5321 key(String path) {
		return new class_5321(class_2960.method_60655("minecraft", path));
	}
}
