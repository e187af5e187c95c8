// Stand-in for Minecraft's ServerCommandSource: a player, or the server console.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class class_2168 {
	private final class_3222 player;

	/** A null player means the server console. */
	public class_2168(class_3222 player) {
		this.player = player;
	}

	public class_3222 method_9207() throws CommandSyntaxException {
		if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
		return player;
	}
}
