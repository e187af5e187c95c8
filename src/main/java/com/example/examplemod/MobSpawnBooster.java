package com.example.examplemod;

import net.minecraft.class_1267;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1317;
import net.minecraft.class_1928;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_5819;
import net.minecraft.server.MinecraftServer;

/**
 * Extra mob spawning around each player on top of vanilla spawning: every {@code INTERVAL_TICKS}
 * a few spawn attempts are made from a hostile and a passive pool (tune {@code INTERVAL_TICKS} /
 * {@code ATTEMPTS_PER_POOL} to change the rate).
 */
public final class MobSpawnBooster {
	/** Spawn attempts run every this many ticks (20 ticks = 1 second). */
	private static final int INTERVAL_TICKS = 100;
	private static final int ATTEMPTS_PER_POOL = 3;
	private static final int RADIUS_XZ = 24;
	private static final int RADIUS_Y = 10;
	/** Mob cap *near the player* (not world-wide): no spawns from a pool while this many mobs
	 *  are already within this radius of the player. */
	private static final int NEARBY_CAP_RADIUS = 24;
	private static final int NEARBY_CAP_COUNT = 6;

	private static final class_1299<?>[] HOSTILE_POOL = {
			class_1299.field_6051, class_1299.field_6137, class_1299.field_6079, class_1299.field_6046
	};
	private static final class_1299<?>[] PASSIVE_POOL = {
			class_1299.field_6085, class_1299.field_6115, class_1299.field_6093, class_1299.field_6132
	};

	private MobSpawnBooster() {}

	public static void tick(MinecraftServer server) {
		// With a 100-tick interval, attempts run every 5 seconds, on ticks that are multiples of
		// 100.
		if (server.method_3780() % INTERVAL_TICKS != 0) {
			return;
		}
		for (class_3222 player : server.method_3760().method_14571()) {
			class_3218 world = player.method_51469();
			// When this game rule is off in a player's world, that player gets no extra spawns of
			// either kind.
			if (!world.method_64395().method_76185(class_1928.field_19390)) {
				continue;
			}
			class_2338 center = player.method_24515();
			// Hostiles need their game rule enabled and a non-peaceful difficulty.
			// Passives spawn regardless.
			boolean hostilesAllowed = world.method_64395().method_76185(class_1928.field_62436)
					&& world.method_8401().method_207() != class_1267.field_5801;
			if (hostilesAllowed) {
				trySpawnNear(world, center, HOSTILE_POOL);
			}
			// Passive spawning ignores difficulty and the hostile rule.
			trySpawnNear(world, center, PASSIVE_POOL);
		}
	}

	private static void trySpawnNear(class_3218 world, class_2338 center, class_1299<?>[] pool) {
		// Counts every mob in a cube 24 blocks out in each direction from the player's block,
		// hostile and passive alike, so either pool can fill the shared cap of 6.
		class_238 nearbyBox = new class_238(center).method_1014(NEARBY_CAP_RADIUS);
		long nearbyMobs = world.method_8333(null, nearbyBox, entity -> entity instanceof class_1308).size();
		if (nearbyMobs >= NEARBY_CAP_COUNT) {
			return;
		}
		class_5819 random = world.method_8409();
		for (int attempt = 0; attempt < ATTEMPTS_PER_POOL; attempt++) {
			class_1299<?> type = pool[random.method_43048(pool.length)];
			// Each offset is uniform in -24..24 horizontally and -10..10 vertically around the
			// player's block.
			class_2338 pos = center.method_10069(
					random.method_43048(RADIUS_XZ * 2 + 1) - RADIUS_XZ,
					random.method_43048(RADIUS_Y * 2 + 1) - RADIUS_Y,
					random.method_43048(RADIUS_XZ * 2 + 1) - RADIUS_XZ
			);
			// Needs an empty block and an empty block above it, then the type's own spawn rules
			// for this position.
			if (world.method_8320(pos).method_26215()
					&& world.method_8320(pos.method_10084()).method_26215()
					&& class_1317.method_20638(type, world, class_3730.field_16459, pos, random)) {
				type.method_47821(world, pos, class_3730.field_16459);
				// At most one mob spawns per pool per interval; the remaining attempts are used
				// only when earlier positions failed.
				return;
			}
		}
	}
}
