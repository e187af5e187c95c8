/*
 * Checks the rules behind the power features: how the packed power order maps to slots and levels,
 * what the network and save codecs keep, and the edge cases of overdrive, the Speed Force rebound,
 * nausea, beam mining and the speed trail. The pure tests build PowerData records through the
 * order helper or the 20-argument constructor and push them through codecs. The rest play a fresh
 * game as GameTest sets up and change saved fields with set.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.network.AbilitySlotPayload;
import com.example.examplemod.network.CycleOverdriveDownPayload;
import com.example.examplemod.network.CycleOverdrivePayload;
import com.example.examplemod.power.PowerData;
import com.example.examplemod.power.PowerData.AbilityId;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Map;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_9129;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on. */
class PowerRulesTest extends GameTest {
	/**
	 * Each power's moves in the order abilitySlots lists them.
	 */
	private static final List<AbilityId> LASERS = List.of(AbilityId.EYE_BEAM, AbilityId.GIANT_BLAST, AbilityId.REFLECT_BEAM);
	private static final List<AbilityId> SPEED = List.of(AbilityId.SPEED_BOOST, AbilityId.SPEED_FORCE);

	private static PowerData order(int powerOrder, boolean laserVision) {
		// A fixed record for the packing tests, with levels 2, 3, 4 and 5 and full stamina; only
		// the power order and Laser Vision vary.
		return new PowerData(true, laserVision, 2, 0, false, 200, 200, 0, 3, 0, 4, 0, false, 0, powerOrder, 5, 0, false, 0, false);
	}

	private static class_9129 buffer() {
		return new class_9129(Unpooled.buffer());
	}

	@Test
	void powerOrderPacksThreeSlotsAndTheSpeedForceLevel() {
		// 0x3021 is read one hex digit per slot from the bottom, giving 1, 2 and 0, with speed
		// force level 3 above them; the total is 2 + 3 + 4 + 5 + 3 = 17 and two powers are owned.
		PowerData both = order(0x3021, true);
		assertEquals(List.of(1, 2, 0, 3), List.of(both.power1Id(), both.power2Id(), both.power3Id(), both.speedForceLevel()));
		assertEquals(2 + 3 + 4 + 5 + 3, both.totalPowerLevel());
		assertEquals(2, both.powerCount());
		assertEquals(List.of(LASERS, SPEED).stream().flatMap(List::stream).toList(), both.abilitySlots());
		// 0x12 puts id 2 in slot one, so Super Speed's moves come first.
		assertEquals(List.of(SPEED, LASERS).stream().flatMap(List::stream).toList(), order(0x12, true).abilitySlots());
		// The level field acts as eight bits: 256 packs as 0, replacing the old 5, and 300 reads
		// back as 300 − 256 = 44.
		assertEquals(0x321, PowerData.packSpeedForceLevel(0x5321, 256));
		assertEquals(44, order(PowerData.packSpeedForceLevel(0x321, 300), false).speedForceLevel());
		PowerData empty = order(0, true);
		// A zero order with Laser Vision reads as order 1, lasers in slot one, with no Super
		// Speed.
		assertEquals(1, empty.effectivePowerOrder());
		assertEquals(LASERS, empty.abilitySlots());
		assertFalse(empty.hasSuperSpeed());
		// A speed force level alone, with no slot ids and no Laser Vision, gives no moves.
		assertEquals(List.of(), order(0x7000, false).abilitySlots());
	}

	@Test
	void packetCodecsRoundTripEveryField() {
		PowerData data = new PowerData(true, true, 7, 1.5f, true, 99.5f, 200f, 42f, 3, 2.5f, 300, 3.5f, true, -5, 0x3021, 6, 4.5f, true, 5.5f, true);
		class_9129 buf = buffer();
		PowerData.PACKET_CODEC.encode(buf, data);
		// The network codec keeps the active flags but brings the eighth value, 42, back as 0.
		assertEquals(new PowerData(true, true, 7, 1.5f, true, 99.5f, 200f, 0f, 3, 2.5f, 300, 3.5f, true, -5, 0x3021, 6, 4.5f, true, 5.5f, true),
				PowerData.PACKET_CODEC.decode(buf));
		buf = buffer();
		AbilitySlotPayload.CODEC.encode(buf, new AbilitySlotPayload(-1, true));
		AbilitySlotPayload.CODEC.encode(buf, new AbilitySlotPayload(300, false));
		assertEquals(new AbilitySlotPayload(-1, true), AbilitySlotPayload.CODEC.decode(buf));
		assertEquals(new AbilitySlotPayload(300, false), AbilitySlotPayload.CODEC.decode(buf));
		// The two overdrive payloads carry no data: an empty buffer decodes to the shared
		// instance.
		assertSame(CycleOverdrivePayload.INSTANCE, CycleOverdrivePayload.CODEC.decode(buffer()));
		assertSame(CycleOverdriveDownPayload.INSTANCE, CycleOverdriveDownPayload.CODEC.decode(buffer()));
	}

	@Test
	@SuppressWarnings("unchecked")
	void savedPowerDataDropsTheActiveFlagsAndNeedsItsRequiredFields() {
		PowerData data = new PowerData(true, true, 7, 1.5f, true, 99.5f, 200f, 42f, 3, 2.5f, 4, 3.5f, true, 110, 0x3021, 6, 4.5f, true, 5.5f, true);
		Map<String, Object> saved = (Map<String, Object>) PowerData.CODEC.encode(data);
		// Twenty record fields save as sixteen keys, and the four active flags come back false.
		assertEquals(16, saved.size());
		assertEquals(new PowerData(true, true, 7, 1.5f, false, 99.5f, 200f, 42f, 3, 2.5f, 4, 3.5f, false, 110, 0x3021, 6, 4.5f, false, 5.5f, false),
				PowerData.CODEC.decode(saved));
		saved.remove("stamina");
		// Stamina is required, so decoding without it throws.
		assertThrows(IllegalArgumentException.class, () -> PowerData.CODEC.decode(saved));
	}

	@Test
	void overdriveCapStopsAtOneThousandPercentAndNeedsAPower() {
		play("/start");
		// Without a power the step-up key does nothing, not even a message.
		assertEquals("", play("tap B", "tick"));
		play("/grantpower lasers");
		set("laser_vision_level", 300);
		// Laser level 300 raises the cap to 1000%, where it stops; stepping down from off goes
		// straight to it.
		assertTrue(play("tap N", "tick").contains("armed at §l1000%"));
		assertTrue(play("tap B", "tick").contains("Overdrive: OFF §8(unlocked up to 1000%"));
	}

	@Test
	void overdriveHealthCostStopsAtOneHeartPointAndDamageHasAFloorAboveTwice() {
		play("/start", "/grantpower lasers", "look 0 0", "damage 15");
		set("overdrive_percent", 1000);
		play("press R", "tick");
		// Damage 15 left 5 health, and the 1000% cost stops at 1 instead of killing.
		assertEquals(1f, player.method_6032());
		play("release R", "spawn zombie 0 64 6", "tick");
		world.setTimeOfDay(13000);
		class_1309 zombie = mob(0);
		set("overdrive_percent", 205);
		play("press R", "tick", "release R", "tick");
		// At 205%, with time 13000, the single hit takes exactly 4, from 20 to 16.
		assertEquals(16f, zombie.method_6032(), 1e-4);
		set("overdrive_percent", 200);
		play("press R", "tick", "release R", "tick");
		// At 200% the hit is 2.4 × 0.5 × (1 + 0.5/128) × 2 ≈ 2.409, leaving about 13.59, so the
		// 4-point floor applies only above 200%.
		assertEquals(16f - 2.4f * 0.5f * (1 + 0.5f / 128) * 2, zombie.method_6032(), 1e-4);
	}

	@Test
	void overdrivenSpeedForceLastsLongerAndEndsInATimeRebound() {
		play("/start", "/grantpower super_speed", "spawn zombie 5 64 0");
		set("overdrive_percent", 150);
		assertTrue(play("tap G", "tick").contains("Speed Force unleashed at 150% power!"));
		play("tick 179");
		// At 150% the slowdown lasts 180 ticks instead of 120, and the 181st tick ends it with the
		// rebound message.
		assertEquals(5f, server.method_54833().tickRate());
		assertTrue(play("tick").contains("Time snaps back into place around you"));
		assertEquals(20f, server.method_54833().tickRate());
		play("tick");
		// After the rebound the nearby zombie has amplifier 2 of the effect and the player none.
		assertEquals(2, mob(0).method_6112(class_1294.field_5904).method_5578());
		assertNull(player.method_6112(class_1294.field_5904));
	}

	@Test
	void nauseaRampsAtZeroFoodOrHalfAHeartAndEndsOnRecovery() {
		play("food 0", "tick");
		// Zero food starts the effect at amplifier 0; it reaches 1 by tick 200 and 3 by tick 800.
		assertEquals(0, player.method_6112(class_1294.field_5916).method_5578());
		play("tick 199");
		assertEquals(1, player.method_6112(class_1294.field_5916).method_5578());
		play("tick 600");
		assertEquals(3, player.method_6112(class_1294.field_5916).method_5578());
		play("food 6", "tick");
		assertNull(player.method_6112(class_1294.field_5916));
		play("damage 19", "tick");
		// At 1 health, half a heart, it starts again at 0, and healing to 11 clears it.
		assertEquals(0, player.method_6112(class_1294.field_5916).method_5578());
		player.method_6033(10);
		play("tick");
		assertNull(player.method_6112(class_1294.field_5916));
		player.method_6092(new class_1293(class_1294.field_5916, 100, 0, false, true, true));
		play("tick");
		// An effect of the same type applied from outside, with health and food fine, stays
		// instead of being cleared.
		assertEquals(0, player.method_6112(class_1294.field_5916).method_5578());
	}

	@Test
	void eyeBeamMinesFromLevelFiveButNeverBedrockAndBoilsWater() {
		play("/start", "/grantpower lasers", "look 0 0", "setblock stone 0 65 3");
		set("laser_vision_level", 4);
		play("press R", "tick 40", "release R", "tick");
		// A level-4 beam plays on stone for 40 ticks without breaking it.
		assertEquals("stone", block(0, 65, 3));
		set("laser_vision_level", 5);
		set("stamina", 200f);
		play("press R", "tick 29");
		// At level 5, after 29 ticks the block shows breaking stage 9, keyed by the player's
		// entity id; the 30th tick breaks it and clears the entry.
		assertEquals(Map.of(player.method_5628(), "0 65 3 stage 9"), world.breaking());
		play("tick");
		assertEquals("air", block(0, 65, 3));
		assertEquals(Map.of(), world.breaking());
		play("setblock bedrock 0 65 4", "tick 40");
		// Bedrock one block further survives 40 ticks, while water in its place is gone within
		// 100.
		assertEquals("bedrock", block(0, 65, 4));
		play("setblock water 0 65 4", "tick 100");
		assertEquals("air", block(0, 65, 4));
	}

	@Test
	void eyeBeamStopsInWaterOrWithoutStaminaAndRecoilsFromLevelFifteen() {
		play("/start", "/grantpower lasers", "look 0 0");
		set("laser_vision_level", 15);
		play("press R", "tick 4");
		// At level 15 the beam pushes the player to a z velocity of −0.05, against the +z
		// direction it fires in at this look.
		assertEquals(-0.05, player.method_18798().field_1350, 1e-9);
		play("setblock water 0 64 0", "tick");
		assertFalse(data().laserActive());
		play("release R", "setblock air 0 64 0", "tick");
		set("stamina", 0.3f);
		play("press R", "tick");
		// With 0.3 stamina one tick of beam still runs; the next stops it, and regeneration lifts
		// stamina to 1.2.
		assertTrue(data().laserActive());
		play("tick");
		assertFalse(data().laserActive());
		assertEquals(1.2f, data().stamina(), 1e-4);
	}

	@Test
	void superSpeedLeavesATrailFireAndLightningByLevel() {
		// The velocity carries the player toward +x, so the cow at x −7 and the block at −1,64,0
		// lie behind on the trail.
		play("/start", "/grantpower super_speed", "spawn cow -7 64 0", "velocity 0.3 0 0");
		class_1309 cow = mob(0);
		set("speed_level", 35);
		// At speed level 35, 300 ticks leave trail particles, fire behind the player and a hurt
		// cow.
		play("tap R", "tick 300");
		assertTrue(world.particles().get("dust #AAFFFF") > 0);
		assertEquals("fire", block(-1, 64, 0));
		assertTrue(cow.method_6032() < 20f);
	}
}
