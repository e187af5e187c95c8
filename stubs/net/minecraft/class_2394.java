// Stand-in for Minecraft's ParticleEffect: a particle the world tallies by name.
package net.minecraft;

public interface class_2394 {
	String name();
}
