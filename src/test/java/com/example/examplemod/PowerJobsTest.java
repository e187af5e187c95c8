/*
 * Plays each feature of the power mod end to end through the GameTest helpers: typed commands and
 * key presses go through play, ticks advance the server, and the assertions read back the player's
 * PowerData, health, effects, attributes, blocks, mobs and server tick rate. Every test starts
 * from the fresh game GameTest joins before it, so tests share no state unless one calls joinGame
 * itself to start over. Keys map to the mod's bindings in the order the first test checks: R, G,
 * V, F and C fire the ability slots in slot order, and B and N step overdrive up and down.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.network.AbilitySlotPayload;
import com.example.examplemod.network.CycleOverdriveDownPayload;
import com.example.examplemod.network.CycleOverdrivePayload;
import com.example.examplemod.power.ModAttachments;
import com.example.examplemod.power.PowerData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1267;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1802;
import net.minecraft.class_1799;
import net.minecraft.class_1928;
import net.minecraft.class_310;
import net.minecraft.class_5134;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test for each job the mod offers, played as a player plays it. */
class PowerJobsTest extends GameTest {
	/**
	 * Checks startup wiring: the attachment is found by its namespaced id, each of the three
	 * client-to-server payload types is looked up in the payload registry, the seven key bindings
	 * must come in exactly this order, and one game rule must read true.
	 */
	@Test
	void loadRegistersAttachmentPacketsCommandsHooksKeysAndHud() {
		assertNotNull(AttachmentRegistry.get("examplemod:power_data"));
		PayloadTypeRegistry.playC2S().codec(AbilitySlotPayload.ID);
		PayloadTypeRegistry.playC2S().codec(CycleOverdrivePayload.ID);
		PayloadTypeRegistry.playC2S().codec(CycleOverdriveDownPayload.ID);
		assertEquals(List.of("R", "G", "V", "F", "C", "B", "N"),
				KeyBindingHelper.keys().stream().map(key -> key.method_16007().getString()).toList());
		assertTrue(world.method_64395().method_76185(class_1928.field_19389));
		assertTrue(play("/start", "hud").contains("Power: None yet"));
	}

	@Test
	void startLetsPowersBeGainedButNotFromTheConsole() {
		// The exact string matters: a console source has no player, play's println adds the
		// trailing newline, and the data is left unchanged.
		assertEquals("Command failed: A player is required to run this command here\n", play("console start"));
		assertFalse(data().canGainPowers());
		assertTrue(play("/start").contains("The power system has been activated"));
		assertTrue(data().canGainPowers());
	}

	@Test
	void endClearsEveryPowerUntilStartAgain() {
		play("/start", "/grantpower lasers", "/grantpower super_speed");
		assertTrue(play("/end").contains("Your powers have faded"));
		// After /end the record equals this default one: every flag false and every number zero
		// except the two 200 stamina values.
		assertEquals(new PowerData(false, false, 0, 0, false, 200, 200, 0, 0, 0, 0, 0, false, 0, 0, 0, 0, false, 0, false), data());
		// /end also closes the start gate, so a new grant is refused.
		assertTrue(play("/grantpower lasers").contains("Use /start first"));
		assertFalse(data().hasLaserVision());
	}

	@Test
	void grantLasersGivesThreeMovesAtLevelOneAndFullStamina() {
		assertTrue(play("/grantpower lasers").contains("Use /start first"));
		play("/start");
		set("stamina", 50f);
		// Stamina was lowered to 50 just before, so this grant is seen to refill it to the full
		// 200.
		assertTrue(play("/grantpower lasers").contains("You have awakened"));
		PowerData data = data();
		assertTrue(data.hasLaserVision());
		assertEquals(List.of(1, 1, 1), List.of(data.laserVisionLevel(), data.giantBlastLevel(), data.reflectBeamLevel()));
		assertEquals(200f, data.stamina());
		assertTrue(play("/grantpower lasers").contains("You already have Laser Vision"));
	}

	@Test
	void grantSuperSpeedTakesTheNextFreeSlot() {
		assertTrue(play("/grantpower super_speed").contains("Use /start first"));
		play("/start", "/grantpower lasers");
		assertTrue(play("/grantpower super_speed").contains("You have gained"));
		PowerData data = data();
		// Slot ids follow grant order: Laser Vision went first as id 1 in slot one, Super Speed
		// takes slot two as id 2, and slot three stays 0.
		assertEquals(List.of(1, 2, 0), List.of(data.power1Id(), data.power2Id(), data.power3Id()));
		assertEquals(1, data.speedLevel());
		assertEquals(1, data.speedForceLevel());
		assertTrue(play("/grantpower super_speed").contains("You already have Super Speed"));
	}

	@Test
	void lookingUpHighForTenSecondsAwakensLaserVision() {
		// The player stands at y 200 with Super Speed, both speed moves on and overdrive armed
		// once at 105%.
		play("/start", "/grantpower super_speed", "tp 0.5 200 0.5", "tap R", "tick 2", "tap G", "tick 2", "tap B", "tick");
		play("look -90 0", "tick");
		assertEquals(List.of(true, true, 105), List.of(data().speedActive(), data().speedForceActive(), data().overdrivePercent()));
		play("look 0 0", "tick 200");
		// A tick rate back at 20 means Speed Force has ended; both moves are off, yet the armed
		// 105% survives the wait.
		assertEquals(20f, server.method_54833().tickRate());
		assertEquals(List.of(false, false, 105), List.of(data().speedActive(), data().speedForceActive(), data().overdrivePercent()));
		play("look -90 0", "tick 100");
		// Looking straight up adds one per tick, so 100 ticks give 100.
		assertEquals(100f, data().lookUpTicks());
		play("look -80 0", "tick");
		// A pitch of -80 is not steep enough and resets the count to zero rather than pausing it.
		assertEquals(0f, data().lookUpTicks());
		play("look -90 0", "tick 50", "tp 0.5 199 0.5", "tick");
		// Dropping one block to y 199 resets the count too, so the player must be at height 200.
		assertEquals(0f, data().lookUpTicks());
		// From a fresh count 199 ticks are not enough; tick number 200, ten seconds at 20 ticks a
		// second, awakens the power.
		play("tp 0.5 200 0.5", "tick 199");
		assertFalse(data().hasLaserVision());
		assertTrue(play("tick").contains("You have awakened"));
		assertEquals(1, data().laserVisionLevel());
		// Laser Vision arrives second, so it gets id 2 in slot two, Super Speed keeps id 1, and
		// the speed force level is untouched.
		assertEquals(List.of(2, 1, 1), List.of(data().power1Id(), data().power2Id(), data().speedForceLevel()));
	}

	@Test
	void lightningAfterStartGivesSuperSpeed() {
		// Before /start a strike grants nothing.
		play("lightning");
		assertFalse(data().hasSuperSpeed());
		play("/start");
		assertTrue(play("lightning").contains("Struck by lightning"));
		play("/grantpower lasers");
		// Granting lasers afterwards lands them in slot two, which shows the strike filled slot
		// one with Super Speed.
		assertEquals(List.of(2, 1, 1), List.of(data().power1Id(), data().power2Id(), data().speedForceLevel()));
	}

	@Test
	void eyeBeamZapsTheNearestMobEveryFourTicks() {
		// The zombie at distance 6 is nearer than the cow at 9; three ticks of beam leave it
		// untouched, and the zap lands on the fourth.
		play("/start", "/grantpower lasers", "spawn zombie 0 64 6", "spawn cow 0 64 9", "look 0 0", "press R", "tick 3");
		class_1309 zombie = mob(0);
		assertEquals(20f, zombie.method_6032());
		play("tick");
		// Expected hit 2.4 × (1 + 0.5/128) = 2.409375, leaving 17.590625.
		assertEquals(20f - 2.4f * (1 + 0.5f / 128), zombie.method_6032(), 1e-4);
		assertEquals(20f, mob(1).method_6032());
		// Four ticks of beam so far: stamina falls 0.96 a tick to 196.16 and XP rises one a tick
		// to 4.
		assertEquals(200f - 4 * 0.96f, data().stamina(), 1e-3);
		assertEquals(4f, data().laserVisionXp());
		// The beam places a light block of level 14 in the air at 0,65,3 along its path.
		assertEquals("light[level=14]", block(0, 65, 3));
		play("tick 16");
		// Twenty ticks of beam leave the food level at 19.
		assertEquals(19, player.method_7344().method_7586());
		assertTrue(world.particles().get("dust #FF0000") > 0);
		// At one XP per tick the beam has run 100 ticks by the end of this wait, and the level-up
		// message must appear within it.
		assertTrue(play("tick 80").contains("Laser Vision is now level §l2"));
	}

	@Test
	void giantBlastNeedsFullStaminaAndClearsTheCapsule() {
		play("/start", "/grantpower lasers", "look 0 0", "spawn zombie 0 64 6", "spawn cow 6 64 6",
				"setblock water 0 65 10", "setblock bedrock 0 65 12");
		class_1309 inside = mob(0);
		class_1309 outside = mob(1);
		play("tap G", "tick 2");
		assertFalse(inside.method_5805());
		assertEquals(20f, outside.method_6032());
		// Water along the blast is cleared to air, as is the ground at 0,63,5, while bedrock
		// stays.
		assertEquals("air", block(0, 65, 10));
		assertEquals("air", block(0, 63, 5));
		assertEquals("bedrock", block(0, 65, 12));
		assertNotNull(player.method_6112(class_1294.field_5906));
		assertEquals(25f, data().giantBlastXp());
		// 2.4 matches stamina drained to zero followed by two ticks of the 1.2-per-tick
		// regeneration seen in other tests.
		assertEquals(2.4f, data().stamina(), 1e-4);
		// Right after a blast the stamina is below 200, so the next blast is refused.
		assertTrue(play("tap G", "tick 2").contains("stamina must be completely full"));
		set("stamina", 200f);
		// With full stamina but water at the player's own block the blast fizzles, and the XP
		// stays at 25.
		assertTrue(play("setblock water 0 64 0", "tap G", "tick 2").contains("fizzles out underwater"));
		assertEquals(25f, data().giantBlastXp());
	}

	@Test
	void reflectingBeamBouncesOffAWallIntoAMobBehind() {
		// The stone at z 5 is in front of the player and the zombie at z -4 is behind, so only a
		// bounced beam can reach it.
		play("/start", "/grantpower lasers", "look 0 0", "setblock stone 0 65 5", "spawn zombie 0 64 -4", "press V", "tick 4");
		// One hit of 1.85 × (1 + 0.5/128) ≈ 1.857227 over four ticks, while stamina falls 1.57 a
		// tick to 193.72 and XP rises one a tick.
		assertEquals(20f - 1.85f * (1 + 0.5f / 128), mob(0).method_6032(), 1e-4);
		assertEquals(200f - 4 * 1.57f, data().stamina(), 1e-3);
		assertEquals(4f, data().reflectBeamXp());
		play("release V", "tick 4");
		// Releasing the key ends this beam, unlike Super Speed, which toggles on a tap.
		assertFalse(data().reflectBeamActive());
	}

	@Test
	void superSpeedTogglesSpeedStrengthAndStepHeight() {
		play("/start", "/grantpower super_speed", "tap R", "tick 2");
		assertTrue(data().speedActive());
		// While active, the first effect has amplifier 1 and the second amplifier 0, and the
		// attribute read next rises from 0.6 to 1.0.
		assertEquals(1, player.method_6112(class_1294.field_5904).method_5578());
		assertEquals(0, player.method_6112(class_1294.field_5910).method_5578());
		assertEquals(1.0, player.method_5996(class_5134.field_47761).value(), 1e-9);
		// Two active ticks: stamina falls 1.17 a tick to 197.66 and XP gains one a tick.
		assertEquals(200f - 2 * 1.17f, data().stamina(), 1e-3);
		assertEquals(2f, data().speedXp());
		play("tap R", "tick 2");
		assertFalse(data().speedActive());
		assertEquals(0.6, player.method_5996(class_5134.field_47761).value(), 1e-9);
	}

	@Test
	void speedForceSlowsTheServerForItsDuration() {
		play("/start", "/grantpower super_speed", "tap G", "tick");
		// The server runs at 5 ticks a second, a quarter of normal, and the movement value is four
		// times its 0.1 base.
		assertEquals(5f, server.method_54833().tickRate());
		assertEquals(0.4, speed(), 1e-9);
		assertTrue(play("tick 99").contains("Speed Force is now level §l2"));
		play("tick 20");
		assertEquals(5f, server.method_54833().tickRate());
		// Ticks 1 to 120 run slowed; the 121st restores 20 ticks a second and the 0.1 movement
		// value.
		play("tick");
		assertEquals(20f, server.method_54833().tickRate());
		assertEquals(0.1, speed(), 1e-9);
		assertFalse(data().speedForceActive());
	}

	@Test
	void overdriveStepsUpAndDownThenFiresAtACost() {
		play("/start", "/grantpower lasers");
		// Five steps up from off give 105, 110, 115 and 120, then off again, reporting 120% as the
		// cap at this level.
		String up = play("tap B", "tap B", "tick", "tap B", "tap B", "tick", "tap B", "tick");
		assertTrue(up.contains("armed at §l105%") && up.contains("armed at §l120%"));
		assertTrue(up.contains("Overdrive: OFF §8(unlocked up to 120%"));
		// Stepping down from off wraps to the cap, then drops 5% a step.
		assertTrue(play("tap N", "tick").contains("armed at §l120%"));
		assertTrue(play("tap N", "tick").contains("armed at §l115%"));
		play("spawn zombie 0 64 6", "look 0 0");
		String fired = play("press R", "tick");
		assertTrue(fired.contains("OVERDRIVE! §r§cEye Beam unleashed at 115% power!"));
		assertTrue(mob(0).method_6032() < 20f);
		// Health cost 20 × (15/900 × 50)/100 ≈ 0.1667 for the 15% over 100, leaving about 19.833.
		assertEquals(20f - 20f * (15 / 900f * 50) / 100, player.method_6032(), 1e-4);
		// Firing uses up the arming, and the movement value jumps to 1.0, ten times its base.
		assertEquals(0, data().overdrivePercent());
		assertEquals(1.0, speed(), 1e-9);
		assertTrue(play("release R", "tap B", "tick").contains("Overdrive is on cooldown: 60.0s remaining"));
		play("tick 97");
		// 99 ticks after firing, stamina is empty and the boost is still on; the 100th tick ends
		// the boost.
		assertEquals(0f, data().stamina());
		assertEquals(1.0, speed(), 1e-9);
		play("tick");
		assertEquals(0.1, speed(), 1e-9);
		play("tick 5");
		// Stamina stays at zero for five more ticks and regains 1.2 only on the tick after.
		assertEquals(0f, data().stamina());
		play("tick");
		assertEquals(1.2f, data().stamina(), 1e-4);
	}

	@Test
	void staminaRegeneratesOnlyWhileFedAndFasterInDaylightWithLaserVision() {
		play("/start", "/grantpower super_speed");
		set("stamina", 100f);
		play("tick");
		// With Super Speed alone regeneration is 0.6 a tick.
		assertEquals(100.6f, data().stamina(), 1e-4);
		play("/grantpower lasers");
		set("stamina", 100f);
		play("tick");
		// With Laser Vision too, in daylight, it is 1.2 a tick.
		assertEquals(101.2f, data().stamina(), 1e-4);
		world.setTimeOfDay(13000);
		play("tick");
		// Time 13000 drops it back to 0.6.
		assertEquals(101.8f, data().stamina(), 1e-4);
		play("food 0", "tick 5");
		// With zero food nothing is regained over five ticks.
		assertEquals(101.8f, data().stamina(), 1e-4);
	}

	@Test
	void everyMinuteEachPlayerGetsSixSteaks() {
		play("tick 1199");
		assertTrue(player.inventory().isEmpty());
		// Tick 1200, one minute at 20 ticks a second, gives six of the item after 1199 ticks gave
		// nothing.
		play("tick");
		assertEquals(Map.of(class_1802.field_8176, 6), player.inventory());
	}

	@Test
	void deathCostsALevelOfEachOwnedMove() {
		play("/start", "/grantpower lasers", "/grantpower super_speed");
		set("laser_vision_level", 4);
		set("laser_vision_xp", 30f);
		set("stamina", 10f);
		set("overdrive_percent", 110);
		set("power_order", PowerData.packSpeedForceLevel(data().powerOrder(), 3));
		// With lasers granted first, the slots hold three laser moves then Super Speed's two, so
		// C, the fifth slot key, starts Speed Force and slows the server to 5.
		play("tap C", "tick");
		assertEquals(5f, server.method_54833().tickRate());
		String died = play("damage 20");
		assertTrue(died.contains("Dying weakened your powers! Laser Vision is now level §l3"));
		PowerData data = data();
		// Laser Vision 4 drops to 3 and speed force 3 to 2, while levels already at 1 stay at 1;
		// laser XP, overdrive, stamina and tick rate reset.
		assertEquals(List.of(3, 1, 1, 1, 2), List.of(data.laserVisionLevel(), data.giantBlastLevel(),
				data.reflectBeamLevel(), data.speedLevel(), data.speedForceLevel()));
		assertEquals(0f, data.laserVisionXp());
		assertEquals(0, data.overdrivePercent());
		assertEquals(200f, data.stamina());
		assertEquals(20f, server.method_54833().tickRate());
		play("tick");
		// One tick after death the player is back at full health 20.
		assertEquals(20f, player.method_6032());
	}

	@Test
	void leavingEndsTheSpeedForceSlowdown(@TempDir Path dir) throws Exception {
		play("/start", "/grantpower super_speed", "tap G", "tick");
		assertEquals(5f, server.method_54833().tickRate());
		// Leaving while Speed Force runs must undo both the server slowdown and the movement
		// change.
		Main.leave(player, dir.resolve("player.json"));
		assertEquals(20f, server.method_54833().tickRate());
		assertEquals(0.1, speed(), 1e-9);
	}

	@Test
	void itemsSurviveDeathWithKeepInventory() {
		player.method_7270(new class_1799(class_1802.field_8176, 3));
		// 25 damage kills, and the three items remain after the death.
		play("damage 25", "tick");
		assertEquals(Map.of(class_1802.field_8176, 3), player.inventory());
	}

	@Test
	void mobsSpawnNearPlayersUpToTheCapAndByTheRules() {
		// 5000 ticks fill the area to a total of six mobs, of both kinds.
		play("tick 5000");
		assertTrue(hostiles() > 0);
		assertTrue(passives() > 0);
		assertEquals(6, hostiles() + passives());
		// joinGame starts a new game mid-test, so each rule is tried on a fresh world.
		joinGame();
		// This difficulty stops hostiles while passives still spawn.
		world.method_8401().setDifficulty(class_1267.field_5801);
		play("tick 3000");
		assertEquals(0, hostiles());
		assertTrue(passives() > 0);
		joinGame();
		// Turning this game rule off stops hostiles only.
		world.method_64395().method_76186(class_1928.field_62436, false, server);
		play("tick 3000");
		assertEquals(0, hostiles());
		assertTrue(passives() > 0);
		joinGame();
		// Turning this one off stops all spawning.
		world.method_64395().method_76186(class_1928.field_19390, false, server);
		play("tick 3000");
		assertEquals(0, hostiles() + passives());
	}

	private long hostiles() {
		// Each count sums four named types, so a type outside both lists counts in neither.
		return mobs("zombie") + mobs("skeleton") + mobs("spider") + mobs("creeper");
	}

	private long passives() {
		return mobs("cow") + mobs("sheep") + mobs("pig") + mobs("chicken");
	}

	@Test
	void powerDataIsSavedWithThePlayerAndLoadedBack(@TempDir Path dir) throws Exception {
		Path save = dir.resolve("player.json");
		// The beam is on at save time so the test can show active flags aren't restored.
		play("/start", "/grantpower lasers", "press R", "tick 2");
		assertTrue(data().laserActive());
		PowerData before = data();
		// Leaving writes the save file; a new start and load must restore XP and stamina but bring
		// the beam back off.
		Main.leave(player, save);
		player = Main.start();
		Main.load(player, save);
		assertEquals(before.laserVisionXp(), data().laserVisionXp());
		assertEquals(before.stamina(), data().stamina());
		assertFalse(data().laserActive());
		// The client's own player also sees Laser Vision after loading, so the loaded data reaches
		// the client.
		assertTrue(class_310.method_1551().field_1724.getAttachedOrCreate(ModAttachments.POWER_DATA).hasLaserVision());
		// A hand-written save with twelve of the sixteen keys: power order, speed level and both
		// speed XP values are missing and must load as zero, while laser level 2 is kept.
		Files.writeString(save, """
				{"examplemod:power_data": {"can_gain_powers": true, "has_laser_vision": true, "laser_vision_level": 2,
				"laser_vision_xp": 5.0, "stamina": 90.0, "max_stamina": 200.0, "look_up_ticks": 0.0, "giant_blast_level": 1,
				"giant_blast_xp": 0.0, "reflect_beam_level": 1, "reflect_beam_xp": 0.0, "overdrive_percent": 0}}""");
		player = Main.start();
		Main.load(player, save);
		assertEquals(List.of(0, 0, 0f, 0f), List.of(data().powerOrder(), data().speedLevel(), data().speedXp(), data().speedForceXp()));
		assertEquals(2, data().laserVisionLevel());
	}

	@Test
	void slotKeysSendOnPressAndReleaseForTheirOwnMovesOnly() {
		// With only Super Speed, R is slot one, Speed Boost, which toggles on press and stays on
		// after release.
		play("/start", "/grantpower super_speed", "press R", "tick 5");
		assertTrue(data().speedActive());
		play("release R", "tick");
		assertTrue(data().speedActive());
		// V and F are the third and fourth slot keys; with two slots they have no move, so Speed
		// Force stays off.
		play("press V", "press F", "tick 3", "release V", "release F", "tick");
		assertFalse(data().speedForceActive());
		// Those presses leave overdrive alone, and two steps from off give 110%.
		assertTrue(play("tap B", "tap B", "tick").contains("armed at §l110%"));
	}

	@Test
	void hudShowsPowersOverdriveStaminaAndMoves() {
		assertEquals("", play("hud"));
		play("/start");
		assertEquals("text at 168,6 #FF55DDFF: Power: None yet\n", play("hud"));
		play("/grantpower lasers", "tap B", "tick");
		set("stamina", 100f);
		String hud = play("hud");
		// Three level-1 laser moves give Total Lv. 3, and the text sits at x 114 instead of 168.
		assertTrue(hud.contains("text at 114,6 #FF55DDFF: Power: Laser Vision (Total Lv. 3)"));
		assertTrue(hud.contains("OVERDRIVE ARMED: 105%"));
		// At 100 of 200 stamina the bar fill spans x 122 to 213.
		assertTrue(hud.contains("fill 122,194 to 213,199 #FF33CFFF"));
		// Each move row shows its key in grey, its name in white and its level in yellow.
		assertTrue(hud.contains("text at 22,176 #FF888888: [R]\ntext at 44,176 #FFFFFFFF: Eye Beam\ntext at 98,176 #FFFFDD55: Lv. 1"));
		// Setting this client option hides the whole HUD.
		class_310.method_1551().field_1690.field_1842 = true;
		assertEquals("", play("hud"));
		class_310.method_1551().field_1690.field_1842 = false;
		play("/end");
		assertEquals("", play("hud"));
	}
}
