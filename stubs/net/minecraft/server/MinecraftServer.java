// Stand-in for Minecraft's integrated server: one overworld, its players, ticks, tick rate and commands.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_7157;
import net.minecraft.class_8915;

public class MinecraftServer {
	private final class_3218 overworld = new class_3218(this, 20261212L);
	private final class_3324 playerManager = new class_3324();
	private final class_8915 tickManager = new class_8915();
	private final CommandDispatcher<class_2168> commands = new CommandDispatcher<>();
	private int ticks;

	/** Fills the command dispatcher once, through CommandRegistrationCallback. */
	public MinecraftServer() {
		// Registration runs only once in this stub, unlike Minecraft, which fires this callback
		// again on each data pack reload.
		CommandRegistrationCallback.EVENT.invoker().register(commands, new class_7157(), class_2170.class_5364.INTEGRATED);
	}

	public class_3218 method_30002() {
		return overworld;
	}

	public class_3324 method_3760() {
		return playerManager;
	}

	public int method_3780() {
		return ticks;
	}

	public class_8915 method_54833() {
		return tickManager;
	}

	public CommandDispatcher<class_2168> commands() {
		return commands;
	}

	/** One tick: ticks +1, the world's tick, then END_SERVER_TICK. */
	public void tick() {
		ticks++;
		overworld.tick();
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
	}
}
