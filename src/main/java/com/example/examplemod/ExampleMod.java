package com.example.examplemod;

import com.example.examplemod.network.AbilitySlotPayload;
import com.example.examplemod.network.CycleOverdriveDownPayload;
import com.example.examplemod.network.CycleOverdrivePayload;
import com.example.examplemod.power.ModAttachments;
import com.example.examplemod.power.PowerLogic;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1928;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_8111;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExampleMod implements ModInitializer {

	public static final String MOD_ID = "examplemod";

	// This logger is used to write text to the console and the log file.
	// It is considered best practice to use your mod id as the logger's name.
	// That way, it's clear which mod wrote info, warnings, and errors.
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		// This code runs as soon as Minecraft is in a mod-load-ready state.
		// However, some things (like resources) may still be uninitialized.
		// Proceed with mild caution.

		ModAttachments.init();

		// C2S ability-slot packet for the power system. The client sends when an
		// ability-slot key (default R/G/V/F/C) is pressed or released.
		PayloadTypeRegistry.playC2S().register(AbilitySlotPayload.ID, AbilitySlotPayload.CODEC);
		// Payload types must be registered before their receivers, or the receivers cannot decode
		// incoming packets.
		PayloadTypeRegistry.playC2S().register(CycleOverdrivePayload.ID, CycleOverdrivePayload.CODEC);
		PayloadTypeRegistry.playC2S().register(CycleOverdriveDownPayload.ID, CycleOverdriveDownPayload.CODEC);
		// The server trusts only the slot index and pressed state from the packet; which player
		// acts always comes from the connection context.
		ServerPlayNetworking.registerGlobalReceiver(AbilitySlotPayload.ID,
				(payload, context) -> PowerLogic.handleAbilitySlot(context.player(), payload.slot(), payload.active()));
		// Each packet moves overdrive one step, so several queued key presses arrive as several
		// separate cycles.
		ServerPlayNetworking.registerGlobalReceiver(CycleOverdrivePayload.ID,
				(payload, context) -> PowerLogic.cycleOverdrivePercent(context.player()));
		ServerPlayNetworking.registerGlobalReceiver(CycleOverdriveDownPayload.ID,
				(payload, context) -> PowerLogic.cycleOverdrivePercentDown(context.player()));

		// Each command acts on the player who ran it; a non-player source makes the player lookup
		// throw, and the command then fails instead of running.
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			// /start — activate the power system for your player.
			dispatcher.register(class_2170.method_9247("start").executes(ctx -> {
				class_3222 player = ctx.getSource().method_9207();
				PowerLogic.enablePowers(player);
				player.method_7353(class_2561.method_43470("§aThe power system has been activated. Find your first power..."), false);
				// Returning 1 reports one successful execution to the command dispatcher.
				return 1;
			}));

			// /end — clear all powers; no new ones can be gained afterwards.
			dispatcher.register(class_2170.method_9247("end").executes(ctx -> {
				class_3222 player = ctx.getSource().method_9207();
				// Reset goes before the message so the text describes the state the player is
				// already in.
				PowerLogic.resetPowers(player);
				player.method_7353(class_2561.method_43470("§cYour powers have faded. You can no longer gain new ones."), false);
				return 1;
			}));

			dispatcher.register(class_2170.method_9247("grantpower")
					.then(class_2170.method_9247("lasers")
							.executes(ctx -> {
								class_3222 player = ctx.getSource().method_9207();
								PowerLogic.grantLaserVision(player);
								return 1;
							}))
					.then(class_2170.method_9247("super_speed")
							.executes(ctx -> {
								class_3222 player = ctx.getSource().method_9207();
								PowerLogic.grantSuperSpeedCommand(player);
								return 1;
							})));
		});

		// Turn this game rule on in the overworld once the server has started.
		ServerLifecycleEvents.SERVER_STARTED.register(server ->
				server.method_30002().method_64395().method_76186(class_1928.field_19389, true, server));

		ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
			// Death handling applies to players only; other living entities dying are skipped.
			if (entity instanceof class_3222 player) {
				PowerLogic.onDeath(player);
			}
		});

		ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, baseDamageTaken, damageTaken, blocked) -> {
			// Only player damage whose source matches this damage type grants super speed; other
			// entities and other damage types are ignored.
			if (entity instanceof class_3222 player && source.method_49708(class_8111.field_42336)) {
				PowerLogic.grantSuperSpeedFromLightning(player);
			}
		});

		// Clean up a player's in-flight power state when they disconnect so it can't linger.
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
			// Called for every disconnect, so cleanup has to cope with a player who never enabled
			// powers.
			PowerLogic.onPlayerDisconnect(handler.field_14140);
		});

		// Every tick: power updates for each player; once a minute (1200 ticks) each player
		// also gets a steak; then the extra mob spawning runs.
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			// Uses the server tick count, so the steak lands on ticks 0, 1200, 2400 and so on,
			// once every 60 seconds at 20 ticks per second, for every player online at that
			// moment.
			boolean minuteTick = server.method_3780() % 1200 == 0;
			for (class_3222 player : server.method_3760().method_14571()) {
				PowerLogic.tick(player);
				PowerLogic.tickHungerNausea(player);
				if (minuteTick) {
					PowerLogic.giveMinuteSteak(player);
				}
			}
			// Runs once per server tick after all players are updated; the booster checks its own
			// interval and returns early on most ticks.
			MobSpawnBooster.tick(server);
		});

		LOGGER.info("Example Mod initialized!");
	}
}
