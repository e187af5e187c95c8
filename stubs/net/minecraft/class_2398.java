// Stand-in for Minecraft's ParticleTypes: the cloud particle.
package net.minecraft;

public final class class_2398 {
	public static final class_2394 field_11204 = () -> "cloud";

	private class_2398() {
	}
}
