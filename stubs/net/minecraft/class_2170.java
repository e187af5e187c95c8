// Stand-in for Minecraft's CommandManager: command literals and where commands are registered.
package net.minecraft;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public final class class_2170 {
	public enum class_5364 { INTEGRATED }

	private class_2170() {
	}

	public static LiteralArgumentBuilder<class_2168> method_9247(String name) {
		return LiteralArgumentBuilder.literal(name);
	}
}
