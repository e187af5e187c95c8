// Stand-in for Minecraft's StatusEffectInstance: an effect, its amplifier and the ticks it has left.
package net.minecraft;

public final class class_1293 {
	private final class_1291 effect;
	private final int amplifier;
	int duration;

	/**
	 * Ambient, particle and icon flags are ignored here.
	 */
	public class_1293(class_1291 effect, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
		this.effect = effect;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	public class_1291 effect() {
		return effect;
	}

	public int method_5578() {
		return amplifier;
	}

	public int method_5584() {
		return duration;
	}

	@Override
	public String toString() {
		return effect.name() + " " + amplifier + " (" + duration + " ticks)";
	}
}
