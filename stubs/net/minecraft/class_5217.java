// Stand-in for Minecraft's WorldProperties: the difficulty, NORMAL at first.
package net.minecraft;

public final class class_5217 {
	private class_1267 difficulty = class_1267.NORMAL;

	public class_1267 method_207() {
		return difficulty;
	}

	public void setDifficulty(class_1267 difficulty) {
		this.difficulty = difficulty;
	}
}
