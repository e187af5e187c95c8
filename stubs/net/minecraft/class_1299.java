// Stand-in for Minecraft's EntityType: a named kind of entity with its size, spawnable by the host.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

public final class class_1299<T extends class_1297> {
	private static final Map<String, class_1299<?>> BY_NAME = new HashMap<>();

	public static final class_1299<class_1308> field_6051 = mob("zombie", 0.6f, 1.95f);
	public static final class_1299<class_1308> field_6137 = mob("skeleton", 0.6f, 1.99f);
	public static final class_1299<class_1308> field_6079 = mob("spider", 1.4f, 0.9f);
	public static final class_1299<class_1308> field_6046 = mob("creeper", 0.6f, 1.7f);
	public static final class_1299<class_1308> field_6085 = mob("cow", 0.9f, 1.4f);
	public static final class_1299<class_1308> field_6115 = mob("sheep", 0.9f, 1.3f);
	public static final class_1299<class_1308> field_6093 = mob("pig", 0.9f, 0.9f);
	public static final class_1299<class_1308> field_6132 = mob("chicken", 0.4f, 0.7f);
	public static final class_1299<class_1538> field_6112 = new class_1299<>("lightning_bolt", 0, 0, class_1538::new);

	final String name;
	final float width;
	final float height;
	private final BiFunction<class_1299<T>, class_3218, T> factory;

	private class_1299(String name, float width, float height, BiFunction<class_1299<T>, class_3218, T> factory) {
		this.name = name;
		this.width = width;
		this.height = height;
		this.factory = factory;
		BY_NAME.put(name, this);
	}

	private static class_1299<class_1308> mob(String name, float width, float height) {
		return new class_1299<>(name, width, height, class_1308::new);
	}

	public static class_1299<?> byName(String name) {
		return BY_NAME.get(name);
	}

	/** Creates one standing at the bottom centre of the block and adds it to the world. */
	public T method_47821(class_3218 world, class_2338 pos, class_3730 reason) {
		T entity = factory.apply(this, world);
		// Yaw stays 0 here, whereas Minecraft gives the spawned entity a random yaw.
		entity.method_5814(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
		world.method_8649(entity);
		return entity;
	}

	@Override
	public String toString() {
		return name;
	}
}
