// Stand-in for Minecraft's DustParticleEffect: a coloured dust particle.
package net.minecraft;

public record class_2390(int colour, float scale) implements class_2394 {
	@Override
	public String name() {
		return String.format("dust #%06X", colour);
	}
}
