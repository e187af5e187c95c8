// Stand-in for Minecraft's Vec3d: plain vector maths for the mod's beams.
package net.minecraft;

public final class class_243 {
	public final double field_1352;
	public final double field_1351;
	public final double field_1350;

	public class_243(double x, double y, double z) {
		this.field_1352 = x;
		this.field_1351 = y;
		this.field_1350 = z;
	}

	public static class_243 method_24953(class_2382 pos) {
		return new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5);
	}

	public static class_243 method_24954(class_2382 vec) {
		return new class_243(vec.method_10263(), vec.method_10264(), vec.method_10260());
	}

	public class_243 method_1019(class_243 other) {
		return new class_243(field_1352 + other.field_1352, field_1351 + other.field_1351, field_1350 + other.field_1350);
	}

	public class_243 method_1020(class_243 other) {
		return new class_243(field_1352 - other.field_1352, field_1351 - other.field_1351, field_1350 - other.field_1350);
	}

	public class_243 method_1021(double factor) {
		return method_18805(factor, factor, factor);
	}

	public class_243 method_18805(double fx, double fy, double fz) {
		return new class_243(field_1352 * fx, field_1351 * fy, field_1350 * fz);
	}

	public double method_1022(class_243 other) {
		return Math.sqrt(method_1020(other).method_1027());
	}

	public double method_1026(class_243 other) {
		return field_1352 * other.field_1352 + field_1351 * other.field_1351 + field_1350 * other.field_1350;
	}

	public double method_1027() {
		return method_1026(this);
	}

	public class_243 method_1029() {
		double length = Math.sqrt(method_1027());
		return length < 1.0E-5 ? new class_243(0, 0, 0) : method_1021(1.0 / length);
	}

	public double method_37268() {
		return field_1352 * field_1352 + field_1350 * field_1350;
	}

	/**
	 * Prints each axis to two decimals, separated by spaces; the game's Vec3d prints the full
	 * values in parentheses, separated by commas.
	 */
	@Override
	public String toString() {
		return String.format("%.2f %.2f %.2f", field_1352, field_1351, field_1350);
	}
}
