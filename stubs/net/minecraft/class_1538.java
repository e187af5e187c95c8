// Stand-in for Minecraft's LightningEntity: strikes the living entities within 3 blocks when spawned.
package net.minecraft;

public class class_1538 extends class_1297 {
	public class_1538(class_1299<?> type, class_3218 world) {
		super(world, type.width, type.height);
	}

	void strike() {
		for (class_1297 entity : world.method_8333(this, method_5829().method_1014(3.0), e -> e instanceof class_1309)) {
			if (entity.method_73189().method_1022(method_73189()) <= 3.0) {
				((class_1309) entity).method_64397(world, world.method_48963().lightning(), 5.0f);
			}
		}
	}
}
