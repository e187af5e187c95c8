// Stand-in for Minecraft's Entity: position, look, velocity, size and attachments in a world.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;

public class class_1297 implements AttachmentTarget {
	private static int nextId;

	private final int id = ++nextId;
	private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
	protected final class_3218 world;
	private final float width;
	private final float height;
	private double x;
	private double y;
	private double z;
	private float pitch;
	private float yaw;
	private class_243 velocity = new class_243(0, 0, 0);
	boolean removed;
	public int field_6012;
	public boolean field_64356;

	public class_1297(class_3218 world, float width, float height) {
		this.world = world;
		this.width = width;
		this.height = height;
	}

	@Override
	public Map<AttachmentType<?>, Object> attachments() {
		return attachments;
	}

	public int method_5628() {
		return id;
	}

	public double method_23318() {
		return y;
	}

	public class_243 method_73189() {
		return new class_243(x, y, z);
	}

	public class_2338 method_24515() {
		return class_2338.method_49637(x, y, z);
	}

	public class_238 method_5829() {
		return new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
	}

	public class_243 method_33571() {
		// Eye height is a fixed nine tenths of the height here, whereas Minecraft takes it from
		// the entity's dimensions.
		return new class_243(x, y + height * 0.9, z);
	}

	public class_243 method_5836(float tickDelta) {
		// The tick delta is ignored here, whereas Minecraft interpolates the eye position between
		// the last and the current tick.
		return method_33571();
	}

	/** Pitch -90 looks straight up; yaw 0 looks toward +z. */
	public class_243 method_5828(float tickDelta) {
		// The tick delta is ignored here too, whereas Minecraft interpolates between the last and
		// the current pitch and yaw.
		double p = Math.toRadians(pitch);
		double w = Math.toRadians(-yaw);
		return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
	}

	public float method_36455() {
		return pitch;
	}

	public void setRotation(float pitch, float yaw) {
		this.pitch = pitch;
		this.yaw = yaw;
	}

	public class_243 method_18798() {
		return velocity;
	}

	public void method_18799(class_243 velocity) {
		this.velocity = velocity;
	}

	public void method_5814(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public boolean method_5805() {
		return !removed;
	}

	/** Touching water: water at its feet or at its eyes. */
	public boolean method_5799() {
		return !world.method_8316(method_24515()).method_15769()
				|| !world.method_8316(class_2338.method_49638(method_33571())).method_15769();
	}
}
