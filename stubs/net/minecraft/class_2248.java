// Stand-in for Minecraft's Block: a name, a hardness and whether it has collision.
package net.minecraft;

public final class class_2248 {
	private final String name;
	final float hardness;
	final boolean collision;
	private final class_2680 defaultState;

	public class_2248(String name, float hardness, boolean collision) {
		this.name = name;
		this.hardness = hardness;
		this.collision = collision;
		this.defaultState = new class_2680(this, 0);
	}

	public class_2680 method_9564() {
		return defaultState;
	}

	@Override
	public String toString() {
		return name;
	}
}
