// Stand-in for Minecraft's KeyBinding: a key the host presses and releases; each press is queued once.
package net.minecraft;

public class class_304 {
	private final String translationKey;
	private final int code;
	private boolean held;
	private int queuedPresses;

	public record class_11900(class_2960 id) {
		public static class_11900 method_74698(class_2960 id) {
			return new class_11900(id);
		}
	}

	public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
		this.translationKey = translationKey;
		this.code = code;
	}

	public boolean method_1434() {
		return held;
	}

	public boolean method_1436() {
		if (queuedPresses == 0) return false;
		queuedPresses--;
		return true;
	}

	/**
	 * Codes 65 to 90 show their letter, others the raw translation key, not a localized name.
	 */
	public class_2561 method_16007() {
		return class_2561.method_43470(code >= 65 && code <= 90 ? String.valueOf((char) code) : translationKey);
	}

	public void press() {
		held = true;
		queuedPresses++;
	}

	public void release() {
		held = false;
	}
}
