// Stand-in for Minecraft's ServerWorld: a flat world (stone below y 64) with blocks, entities, time and rules.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public class class_3218 {
	private final MinecraftServer server;
	private final Map<class_2338, class_2680> blocks = new HashMap<>();
	final List<class_1297> entities = new ArrayList<>();
	private final class_5819 random;
	private final class_1928 gameRules = new class_1928();
	private final class_5217 properties = new class_5217();
	private final class_8109 damageSources = new class_8109();
	private final Map<String, Integer> particles = new TreeMap<>();
	private final Map<Integer, String> breaking = new TreeMap<>();
	private long timeOfDay;

	public class_3218(MinecraftServer server, long seed) {
		this.server = server;
		this.random = new class_5819(seed);
	}

	public class_2680 method_8320(class_2338 pos) {
		class_2680 state = blocks.get(pos);
		if (state != null) return state;
		return (pos.method_10264() < 64 ? class_2246.STONE : class_2246.field_10124).method_9564();
	}

	public class_3610 method_8316(class_2338 pos) {
		return method_8320(pos).method_27852(class_2246.WATER) ? class_3610.WATER : class_3610.EMPTY;
	}

	/**
	 * Always stores the state and returns true; the game's world returns false when the state does
	 * not change or the position is outside the height limits.
	 */
	public boolean method_8501(class_2338 pos, class_2680 state) {
		blocks.put(pos, state);
		return true;
	}

	/**
	 * Ignores the drop flag and the breaker and drops nothing, unlike the game, which can spawn
	 * the block's drops.
	 */
	public boolean method_8651(class_2338 pos, boolean drop, class_1297 breaker) {
		if (method_8320(pos).method_26215()) return false;
		return method_8501(pos, class_2246.field_10124.method_9564());
	}

	/** Block-breaking progress per entity; a stage below 0 clears it. */
	public void method_8517(int entityId, class_2338 pos, int stage) {
		if (stage < 0) {
			breaking.remove(entityId);
		} else {
			breaking.put(entityId, pos + " stage " + stage);
		}
	}

	/** Steps through the blocks on the segment; stops at the first with collision, or at water for SOURCE_ONLY. */
	public class_3965 method_17742(class_3959 context) {
		double[] start = {context.start.field_1352, context.start.field_1351, context.start.field_1350};
		double[] delta = {context.end.field_1352 - start[0], context.end.field_1351 - start[1], context.end.field_1350 - start[2]};
		int[] cell = new int[3];
		int[] step = new int[3];
		double[] next = new double[3];
		double[] span = new double[3];
		int main = 0;
		for (int axis = 0; axis < 3; axis++) {
			cell[axis] = (int) Math.floor(start[axis]);
			step[axis] = (int) Math.signum(delta[axis]);
			span[axis] = step[axis] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / delta[axis]);
			next[axis] = step[axis] == 0 ? Double.POSITIVE_INFINITY
					: ((step[axis] > 0 ? cell[axis] + 1 : cell[axis]) - start[axis]) / delta[axis];
			if (Math.abs(delta[axis]) > Math.abs(delta[main])) main = axis;
		}
		class_2338 pos = new class_2338(cell[0], cell[1], cell[2]);
		if (stops(context, pos)) return blockHit(context.start, pos, main, step[main]);
		while (true) {
			int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
			double t = next[axis];
			if (t > 1) break;
			cell[axis] += step[axis];
			next[axis] += span[axis];
			pos = new class_2338(cell[0], cell[1], cell[2]);
			if (stops(context, pos)) {
				class_243 point = context.start.method_1019(new class_243(delta[0], delta[1], delta[2]).method_1021(t));
				return blockHit(point, pos, axis, step[axis]);
			}
		}
		return new class_3965(class_239.class_240.field_1333, context.end, class_2338.method_49638(context.end), faceEntered(main, step[main]));
	}

	private boolean stops(class_3959 context, class_2338 pos) {
		return method_8320(pos).block().collision
				|| (context.fluidHandling == class_3959.class_242.field_1345 && !method_8316(pos).method_15769());
	}

	private static class_3965 blockHit(class_243 point, class_2338 pos, int axis, int step) {
		return new class_3965(class_239.class_240.BLOCK, point, pos, faceEntered(axis, step));
	}

	/** Moving along +x a ray enters a block through its west face, and so on. */
	private static class_2350 faceEntered(int axis, int step) {
		return switch (axis) {
			case 0 -> step > 0 ? class_2350.WEST : class_2350.EAST;
			case 1 -> step > 0 ? class_2350.DOWN : class_2350.UP;
			default -> step > 0 ? class_2350.NORTH : class_2350.SOUTH;
		};
	}

	public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
		List<class_1297> found = new ArrayList<>();
		for (class_1297 entity : entities) {
			if (entity != except && entity.method_5829().intersects(box) && predicate.test(entity)) found.add(entity);
		}
		return found;
	}

	public List<class_1297> entities() {
		return List.copyOf(entities);
	}

	public class_5819 method_8409() {
		return random;
	}

	/** Adds an entity; a lightning bolt strikes instead of staying. */
	public boolean method_8649(class_1297 entity) {
		if (entity instanceof class_1538 bolt) {
			bolt.strike();
		} else {
			entities.add(entity);
		}
		return true;
	}

	public class_8109 method_48963() {
		return damageSources;
	}

	/**
	 * Only tallies the count under the effect's name, ignoring position, spread and speed, and
	 * returns that count; the game sends the particles to nearby players and returns how many
	 * received them.
	 */
	public <T extends class_2394> int method_65096(T effect, double x, double y, double z, int count,
			double dx, double dy, double dz, double speed) {
		particles.merge(effect.name(), count, Integer::sum);
		return count;
	}

	public Map<String, Integer> particles() {
		return particles;
	}

	public Map<Integer, String> breaking() {
		return breaking;
	}

	/**
	 * Gives 15 by day and 0 at night at every position, with no light engine as in the game.
	 */
	public int method_22339(class_2338 pos) {
		return method_8530() ? 15 : 0;
	}

	public int method_8615() {
		return 63;
	}

	public boolean method_8530() {
		return timeOfDay % 24000 < 13000;
	}

	public void setTimeOfDay(long timeOfDay) {
		this.timeOfDay = timeOfDay;
	}

	public class_1928 method_64395() {
		return gameRules;
	}

	public class_5217 method_8401() {
		return properties;
	}

	public MinecraftServer method_8503() {
		return server;
	}

	/** One tick: time passes, every entity ages, effects count down. */
	public void tick() {
		timeOfDay++;
		for (class_1297 entity : List.copyOf(entities)) {
			entity.field_6012++;
			if (entity instanceof class_1309 living) living.tickEffects();
		}
	}
}
