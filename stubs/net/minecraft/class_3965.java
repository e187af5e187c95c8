// Stand-in for Minecraft's BlockHitResult: the block a raycast stopped at and the face it entered.
package net.minecraft;

public final class class_3965 extends class_239 {
	private final class_2338 blockPos;
	private final class_2350 side;

	public class_3965(class_240 type, class_243 pos, class_2338 blockPos, class_2350 side) {
		super(type, pos);
		this.blockPos = blockPos;
		this.side = side;
	}

	public class_2338 method_17777() {
		return blockPos;
	}

	public class_2350 method_17780() {
		return side;
	}
}
