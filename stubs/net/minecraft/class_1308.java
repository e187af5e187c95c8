// Stand-in for Minecraft's MobEntity: a living entity of an EntityType.
package net.minecraft;

public class class_1308 extends class_1309 {
	private final class_1299<?> type;

	public class_1308(class_1299<?> type, class_3218 world) {
		super(world, type.width, type.height);
		this.type = type;
	}

	public class_1299<?> type() {
		return type;
	}
}
