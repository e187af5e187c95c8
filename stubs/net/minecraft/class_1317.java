// Stand-in for Minecraft's SpawnRestriction: a mob may stand where the block below has collision.
package net.minecraft;

public final class class_1317 {
	private class_1317() {
	}

	public static boolean method_20638(class_1299<?> type, class_3218 world, class_3730 reason, class_2338 pos, class_5819 random) {
		return world.method_8320(pos.method_10074()).block().collision;
	}
}
