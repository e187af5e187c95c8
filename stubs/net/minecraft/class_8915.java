// Stand-in for Minecraft's ServerTickManager: the tick rate, 20 at first.
package net.minecraft;

public final class class_8915 {
	private float tickRate = 20.0f;

	public void method_54671(float tickRate) {
		this.tickRate = tickRate;
	}

	public float tickRate() {
		return tickRate;
	}
}
