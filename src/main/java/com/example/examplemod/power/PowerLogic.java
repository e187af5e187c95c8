package com.example.examplemod.power;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1538;
import net.minecraft.class_1702;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3486;
import net.minecraft.class_3610;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5134;
import net.minecraft.class_6089;

/**
 * Holds only static members. The private constructor keeps the class from being instantiated, and
 * all per-player state sits in the static maps below, so every method takes the player whose state
 * it reads or changes.
 */
public final class PowerLogic {
    // --- Laser Vision unlock ---
    private static final double LOOK_UP_MIN_Y = 200.0;
    /**
     * A pitch at or below -85 counts as looking up. Together with LOOK_UP_MIN_Y and
     * LOOK_UP_TICKS_REQUIRED, this means 200 consecutive qualifying ticks at Y 200 or higher,
     * counted in tickUnlockCheck.
     */
    private static final float LOOK_UP_PITCH_THRESHOLD = -85.0f;
    private static final int LOOK_UP_TICKS_REQUIRED = 200;

    // --- Eye beam ---
    private static final float BASE_RANGE = 15.0f; // blocks at level 0
    /**
     * Range grows linearly, so level 10 gives 15 + 10 × 1.5 = 30 blocks. That range limits both
     * the block raycast and the entity search in useLaser.
     */
    private static final float RANGE_PER_LEVEL = 1.5f;
    private static final float BASE_DAMAGE = 2.0f; // per damage-tick
    /**
     * Damage per hit before the environment multiplier is 2 + 0.4 × level, so level 10 deals 6 per
     * hit.
     */
    private static final float DAMAGE_PER_LEVEL = 0.4f;
    /**
     * The beam-light refresh and the recoil push also use this interval, through the same modulo
     * test on the player's tick counter.
     */
    private static final int DAMAGE_INTERVAL_TICKS = 4; // zap damage every 4 ticks (5x/sec)

    // --- Stamina ---
    private static final float BASE_DRAIN_PER_TICK = 1.0f;
    /**
     * Drain is 1.0 − 0.04 × level, clamped at MIN_DRAIN_PER_TICK. Level 10 drains 0.6 per tick,
     * and the 0.2 floor is reached at level 20.
     */
    private static final float DRAIN_REDUCTION_PER_LEVEL = 0.04f;
    private static final float MIN_DRAIN_PER_TICK = 0.2f;
    /**
     * Regen only runs on ticks where no move is active, no overdrive stamina lock is pending,
     * stamina is below max and the food level is above zero (see tick).
     */
    private static final float STAMINA_REGEN_PER_TICK = 0.6f;
    private static final float DAY_REGEN_MULTIPLIER = 2.0f; // regens twice as fast in daylight

    // --- Block breaking (requires level 5) ---
    private static final int BLOCK_BREAK_UNLOCK_LEVEL = 5;
    /**
     * Break time is 30 − 2 × (level − 5) ticks, with a floor of MIN_BREAK_TICKS. Level 10 needs 20
     * ticks; level 18 would compute 4 and is clamped to 5.
     */
    private static final int BASE_BREAK_TICKS = 30; // ticks to break at level 5
    private static final int BREAK_TICKS_REDUCTION_PER_LEVEL = 2; // 2 ticks faster per level above 5
    private static final int MIN_BREAK_TICKS = 5;

    // --- Fire ---
    private static final float IGNITE_CHANCE = 0.02f; // per tick while mining a block

    // --- Water ---
    private static final float BOIL_WATER_CHANCE = 0.05f; // per zapped water block per tick

    // --- Recoil at high levels ---
    private static final int RECOIL_LEVEL_THRESHOLD = 15;
    /**
     * Push strength is (level − 14) × 0.05, capped at MAX_RECOIL_STRENGTH. Level 15 pushes 0.05,
     * and the 1.5 cap is reached at level 44.
     */
    private static final double RECOIL_STRENGTH_PER_LEVEL = 0.05;
    private static final double MAX_RECOIL_STRENGTH = 1.5;

    // --- Environment scaling ---
    private static final float MIN_LIGHT_MULTIPLIER = 0.5f; // dark: half strength
    // full strength at max light (15); linear between
    private static final double HEIGHT_BONUS_DISTANCE = 128.0;
    /**
     * The height bonus is linear up to 128 blocks above sea level, so 64 blocks above gives 1 +
     * 0.5 × 0.5 = 1.25.
     */
    private static final float HEIGHT_BONUS_MAX = 0.5f; // +50% at 128+ blocks above sea level

    // --- Hunger cost ---
    private static final int HUNGER_DRAIN_INTERVAL_TICKS = 20; // costs 1 food point every second of use

    // --- Giant Blast ---
    private static final int XP_PER_TICK_OF_USE = 1;
    /**
     * At laser level 1, blast reach is 15 + 1.5 + 8 = 24.5 blocks before any overdrive multiplier.
     */
    private static final float BLAST_RANGE_BONUS = 8.0f; // extra reach on top of the beam's current range
    private static final float BLAST_BASE_RADIUS = 3.0f;
    private static final float BLAST_RADIUS_PER_LEVEL = 0.15f;
    /**
     * Blast damage is 20 + 2 × blast level, so level 3 hits for 26 before the environment and
     * overdrive multipliers.
     */
    private static final float BLAST_BASE_DAMAGE = 20.0f;
    private static final float BLAST_DAMAGE_PER_LEVEL = 2.0f;
    private static final int BLAST_XP_PER_USE = 25; // chunky XP since it costs the entire stamina bar
    private static final int BLAST_SLOW_FALLING_DURATION = 80; // ticks (4s) of Slow Falling after firing

    // --- Low-hunger / low-health nausea ---
    private static final int NAUSEA_RAMP_TICKS = 200; // 10s per amplifier step
    /**
     * The amplifier is the tick count of the longer-running condition divided by
     * NAUSEA_RAMP_TICKS, capped here. 450 ticks give amplifier 2, and anything from 600 ticks on
     * gives 3.
     */
    private static final int NAUSEA_MAX_AMPLIFIER = 3;
    private static final int NAUSEA_EFFECT_DURATION = 200; // 10s, removed on recovery
    private static final int NAUSEA_REFRESH_THRESHOLD = 40; // re-apply a step early to avoid flicker
    private static final float LOW_HEALTH_NAUSEA_THRESHOLD = 1.0f; // half a heart or less

    // --- Dynamic light source ---
    private static final int BEAM_LIGHT_LEVEL = 14;
    private static final int BEAM_LIGHT_TTL_TICKS = 12; // refreshed every 4 ticks, long enough to never flicker
    private static final int BLAST_LIGHT_LEVEL = 15;
    private static final int BLAST_LIGHT_TTL_TICKS = 60;

    // --- Reflecting Beam ---
    private static final float REFLECT_BASE_RANGE = 12.0f; // total beam budget (across bounces) at level 0
    /**
     * The budget is 12 + 1.2 × level blocks, shared by all segments of one trace. Level 5 gives 18
     * blocks, and each traced segment subtracts its own length.
     */
    private static final float REFLECT_RANGE_PER_LEVEL = 1.2f;
    private static final float REFLECT_BASE_DAMAGE = 1.5f; // per damage-tick, per hit entity
    private static final float REFLECT_DAMAGE_PER_LEVEL = 0.35f;
    private static final float REFLECT_BASE_DRAIN_PER_TICK = 1.6f; // more expensive than the plain beam
    /**
     * Drain is 1.6 − 0.03 × level, floored at REFLECT_MIN_DRAIN_PER_TICK. Level 10 drains 1.3 per
     * tick, and the 0.5 floor applies from level 37 on.
     */
    private static final float REFLECT_DRAIN_REDUCTION_PER_LEVEL = 0.03f;
    private static final float REFLECT_MIN_DRAIN_PER_TICK = 0.5f;
    /**
     * Both reflect loops run while the bounce index is at most this value, so one trace can cover
     * up to five segments.
     */
    private static final int REFLECT_MAX_BOUNCES = 4; // caps the number of raycasts per tick
    private static final class_2390 REFLECT_BEAM_PARTICLE = new class_2390(0x33CCFF, 0.7f);

    // --- Super Speed ---
    private static final float SPEED_BASE_DRAIN_PER_TICK = 1.2f;
    /**
     * Drain is 1.2 − 0.03 × level, floored at 0.4. Level 10 drains 0.9 per tick, and the floor
     * applies from level 27 on.
     */
    private static final float SPEED_DRAIN_REDUCTION_PER_LEVEL = 0.03f;
    private static final float SPEED_MIN_DRAIN_PER_TICK = 0.4f;
    private static final int SPEED_BASE_AMPLIFIER = 1; // Speed II at low levels...
    /**
     * The Speed amplifier is 1 + level / 5 with integer division, so level 12 gives amplifier 3.
     * Strength uses level / 5 alone, so levels 0 to 4 give Strength amplifier 0.
     */
    private static final int SPEED_LEVELS_PER_AMPLIFIER = 5; // +1 amplifier (+1 Speed level) every 5 levels
    private static final int SPEED_STRENGTH_LEVELS_PER_AMPLIFIER = 5; // +1 Strength every 5 levels
    private static final int SPEED_EFFECT_DURATION = 30; // ticks, refreshed while active (expires fast when toggled off)
    private static final double SPEED_STEP_HEIGHT_BONUS = 0.4;
    private static final class_2960 SPEED_STEP_HEIGHT_MODIFIER_ID = class_2960.method_60655("examplemod", "super_speed_step_height");
    /**
     * This is 0.05 squared (0.0025). isRunning compares it with a squared velocity length, so no
     * square root is needed.
     */
    private static final double SPEED_RUNNING_THRESHOLD_SQ = 0.05 * 0.05;
    /**
     * These are the unlock levels for the trail, fire and lightning side effects. Each is checked
     * with >= in useSuperSpeed, and only while isRunning holds.
     */
    private static final int SPEED_TRAIL_LEVEL = 10;
    private static final int SPEED_FIRE_LEVEL = 20;
    private static final float SPEED_FIRE_CHANCE = 0.05f; // per tick when running above threshold level
    private static final double SPEED_FIRE_DISTANCE = 1.5;
    private static final int SPEED_LIGHTNING_LEVEL = 35;
    private static final float SPEED_LIGHTNING_CHANCE = 0.01f;
    private static final double SPEED_LIGHTNING_DISTANCE = 7.0;
    private static final class_2390 SPEED_TRAIL_PARTICLE = new class_2390(0xAAFFFF, 0.9f);

    // --- Speed Force ---
    private static final float SPEED_FORCE_BASE_DRAIN_PER_TICK = 1.0f;
    /**
     * Drain is 1.0 − 0.02 × level, floored at 0.3 from level 35 on.
     */
    private static final float SPEED_FORCE_DRAIN_REDUCTION_PER_LEVEL = 0.02f;
    private static final float SPEED_FORCE_MIN_DRAIN_PER_TICK = 0.3f;
    private static final int SPEED_FORCE_BASE_DURATION_TICKS = 100; // 5s at level 0
    /**
     * The base budget is 100 + 20 × level ticks, so level 5 runs for 200 ticks. An armed overdrive
     * multiplies that by percent / 100 in startSpeedForce.
     */
    private static final int SPEED_FORCE_DURATION_PER_LEVEL_TICKS = 20;
    private static final int SPEED_FORCE_RADIUS = 12; // blocks
    private static final int SPEED_FORCE_EFFECT_DURATION = 30; // ticks
    private static final float NORMAL_TICK_RATE = 20.0f;
    /**
     * beginGlobalSlowdown sets this rate when the first user starts, and endGlobalSlowdown
     * restores NORMAL_TICK_RATE when the last user stops.
     */
    private static final float SPEED_FORCE_TICK_RATE = 5.0f; // 4x slower world-tick rate - simulation runs at 1/4 speed
    // +300% movement speed for the user, offsetting the 4x slower tick rate.
    private static final float SPEED_FORCE_COMPENSATION_MULTIPLIER = 3.0f;
    private static final class_2960 SPEED_FORCE_COMPENSATION_MODIFIER_ID = class_2960.method_60655("examplemod", "speed_force_compensation");
    // After a Speed Force overdrive ends, nearby living entities are sped up for a while.
    private static final int SPEED_FORCE_REBOUND_BASE_TICKS = 40;           // 2s base
    /**
     * Rebound length is 40 + round(percent × 0.1). 250% gives 65 ticks and 1000% gives 140.
     */
    private static final float SPEED_FORCE_REBOUND_TICKS_PER_PERCENT = 0.1f; // +0.1 tick per overdrive %
    /**
     * The rebound amplifier is 2 + percent / 200 with integer division. 250% gives 3 and 1000%
     * gives 7.
     */
    private static final int SPEED_FORCE_REBOUND_SPEED_BASE_AMPLIFIER = 2;   // Speed III, +1 per 200% overdrive

    // --- Overdrive ---
    private static final int OVERDRIVE_MIN_PERCENT = 105;
    /**
     * Arming starts at 105 and steps by 5. The reachable cap is 105 + 5 × total power level,
     * limited to 1000 (see maxOverdrivePercentFor).
     */
    private static final int OVERDRIVE_MAX_PERCENT = 1000;
    private static final int OVERDRIVE_STEP = 5;
    // Health cost scales up to this share of max health at 1000%; it never takes the player below 1 HP.
    private static final float OVERDRIVE_MAX_HEALTH_COST_PERCENT = 50.0f;
    // Stamina recovery lockout scales with the chosen %, in addition to the 1200-tick cooldown.
    private static final int OVERDRIVE_MIN_STAMINA_LOCK_TICKS = 100;
    /**
     * The lock interpolates linearly over 105 to 1000 percent. 105% locks for 100 ticks, 1000% for
     * 600 and 550% for about 349.
     */
    private static final int OVERDRIVE_MAX_STAMINA_LOCK_TICKS = 600;
    // Above this multiplier, every damaging overdrive move floors its final hit at 4 damage (= 2 full
    // hearts). At or below this threshold, no floor applies at all.
    private static final float OVERDRIVE_MIN_DAMAGE_MULTIPLIER_THRESHOLD = 2.0f;
    /**
     * Applied by applyOverdriveDamageFloor. At 250%, a computed 2.5-damage hit becomes 4; at 200%,
     * the same hit stays at what was computed.
     */
    private static final float OVERDRIVE_MIN_DAMAGE = 4.0f;
    // After an overdrive move is fired, overdrive can't be re-armed for this long.
    private static final int OVERDRIVE_COOLDOWN_TICKS = 1200; // ~60 seconds
    // After an overdrive move is fired, movement speed is boosted for exactly this many ticks.
    private static final class_2960 OVERDRIVE_SPEED_MODIFIER_ID = class_2960.method_60655("examplemod", "overdrive_speed_boost");
    /**
     * applyOverdriveCost stores this value minus one (9.0) as the modifier amount.
     */
    private static final double OVERDRIVE_SPEED_MULTIPLIER = 10.0; // total movement speed multiplier
    private static final int OVERDRIVE_SPEED_DURATION_TICKS = 100; // 5 seconds at 20 ticks/sec

    // Per-player count of consecutive ticks spent at 0 hunger, and at/below the low-health threshold.
    private static final Map<class_3222, Integer> ZERO_HUNGER_TICKS = new WeakHashMap<>();
    /**
     * Each counter grows by one per call while its condition holds and is dropped when the
     * condition clears. WeakHashMap keys let a discarded player object release its entries.
     */
    private static final Map<class_3222, Integer> LOW_HEALTH_TICKS = new WeakHashMap<>();

    // Per-player single active temporary light source (only one beam/blast emits light at a time).
    private static final Map<class_3222, class_2338> ACTIVE_LIGHT = new WeakHashMap<>();
    /**
     * ACTIVE_LIGHT holds the one light position per player and LIGHT_TTL its remaining ticks.
     * placeTempLight and clearLight write and remove both entries together.
     */
    private static final Map<class_3222, Integer> LIGHT_TTL = new WeakHashMap<>();

    // Per-player stamina recovery lockout ticks remaining (set by overdrive moves).
    private static final Map<class_3222, Integer> STAMINA_LOCK = new WeakHashMap<>();

    // Per-player overdrive cooldown ticks remaining. Separate from STAMINA_LOCK (which scales with
    // the chosen %) - this one is a fixed-length lockout on re-arming overdrive.
    private static final Map<class_3222, Integer> OVERDRIVE_COOLDOWN = new WeakHashMap<>();

    // Per-player overdrive speed boost ticks remaining; the movement speed modifier is removed by
    // tickOverdriveSpeedBoost once it runs out.
    private static final Map<class_3222, Integer> OVERDRIVE_SPEED_BOOST = new WeakHashMap<>();

    // Per-player Speed Force state, held as parallel maps:
    // SPEED_FORCE_DURATION counts down the tick budget for the current activation;
    // SPEED_FORCE_OVERDRIVE_PERCENT remembers the % that was used to set that budget (or 0 if fired at
    // normal power) - both are removed/read together when it ends (see stopSpeedForce).
    private static final Map<class_3222, Integer> SPEED_FORCE_DURATION = new WeakHashMap<>();
    /**
     * useSpeedForce reads a missing duration entry as 0, which ends Speed Force on that tick.
     */
    private static final Map<class_3222, Integer> SPEED_FORCE_OVERDRIVE_PERCENT = new WeakHashMap<>();
    // Per-player time-rebound countdown after a Speed Force overdrive ends: TIME_REBOUND_TICKS counts down
    // how long the rebound runs (see tickTimeRebound), TIME_REBOUND_PERCENT remembers the % used so the
    // effect knows how strong it should be.
    private static final Map<class_3222, Integer> TIME_REBOUND_TICKS = new WeakHashMap<>();
    /**
     * stopSpeedForce sets both entries together. They are removed together when the countdown
     * reaches 1, on death and on reset.
     */
    private static final Map<class_3222, Integer> TIME_REBOUND_PERCENT = new WeakHashMap<>();
    // Players that currently have the global tick-rate slowdown in effect, so the normal rate is
    // restored exactly once when the last of them stops.
    private static final Set<class_3222> SPEED_FORCE_TICK_USERS = Collections.newSetFromMap(new WeakHashMap<>());

    // Per-player in-progress mining target for the eye beam.
    private static final Map<class_3222, MiningState> MINING = new WeakHashMap<>();

    /**
     * Tracks one in-progress block per player. progress counts consecutive beam ticks on pos and
     * starts again from 0 when the beam moves to another block.
     */
    private record MiningState(class_2338 pos, int progress) {
    }

    /**
     * distance runs from the ray start to the hit point on the target's inflated box, or equals
     * the supplied maximum when target is null.
     */
    private record RayHit(class_1309 target, double distance) {
    }

    private PowerLogic() {
    }

    /**
     * Every countdown is advanced before anything else, so a lock or cooldown that ends on this
     * call no longer blocks the regen check below. The PowerData record is threaded through each
     * step as a new value and stored once at the end, which is why each use* helper returns its
     * result instead of writing the attachment.
     */
    public static void tick(class_3222 player) {
        // Light expiry needs a world of this type; otherwise the light TTL is not counted down on
        // this call.
        if (player.method_51469() instanceof class_3218 world) {
            tickLightExpiry(world, player);
        }
        tickStaminaLock(player);
        tickOverdriveCooldown(player);
        tickOverdriveSpeedBoost(player);
        tickTimeRebound(player);

        PowerData data = player.getAttachedOrCreate(ModAttachments.POWER_DATA);

        // The look-up unlock counter only runs until Laser Vision is unlocked.
        if (data.canGainPowers() && !data.hasLaserVision()) data = tickUnlockCheck(player, data);

        // Each move runs only while its flag, its power and canGainPowers all hold. If the power
        // or the permission is gone while the flag is still set, the else branch just clears the
        // flag, so the move stays off until it is switched on again.
        if (data.laserActive() && data.hasLaserVision() && data.canGainPowers()) {
            data = useLaser(player, data);
        } else if (data.laserActive()) {
            data = withLaserActive(data, false);
        }

        if (data.reflectBeamActive() && data.hasLaserVision() && data.canGainPowers()) {
            data = useReflectingBeam(player, data);
        } else if (data.reflectBeamActive()) {
            data = withReflectBeamActive(data, false);
        }

        if (data.speedActive() && data.hasSuperSpeed() && data.canGainPowers()) {
            data = useSuperSpeed(player, data);
        } else if (data.speedActive()) {
            // Clearing the flag alone would leave the step-height modifier that useSuperSpeed
            // keeps adding, so it is stripped here too.
            data = withSpeedActive(data, false);
            removeStepHeightBoost(player);
        }

        if (data.speedForceActive() && data.hasSuperSpeed() && data.canGainPowers()) {
            data = useSpeedForce(player, data);
        } else if (data.speedForceActive()) {
            data = withSpeedForceActive(data, false);
            // Besides the flag, stopSpeedForce must run so the duration budget is dropped, the
            // shared tick rate is restored when no user is left, and an overdriven run starts its
            // rebound.
            stopSpeedForce(player);
        }

        // Regen is skipped if any move is active, an overdrive stamina lock is pending, stamina is
        // already full, or the food level is 0.
        boolean anyMoveActive = data.laserActive() || data.reflectBeamActive() || data.speedActive() || data.speedForceActive();
        boolean canRegen = !anyMoveActive && !STAMINA_LOCK.containsKey(player) && data.stamina() < data.maxStamina() && player.method_7344().method_7586() > 0;
        if (canRegen) {
            float regenRate = STAMINA_REGEN_PER_TICK;
            // Daylight doubling only applies to players with Laser Vision. It turns 0.6 into 1.2
            // per tick, so regaining 60 stamina takes 50 ticks instead of 100.
            if (data.hasLaserVision() && player.method_51469().method_8530()) {
                regenRate *= DAY_REGEN_MULTIPLIER;
            }
            // The clamp keeps regen from overshooting: with a max of 100, 99.8 plus 0.6 is stored
            // as 100, not 100.4.
            float newStamina = Math.min(data.maxStamina(), data.stamina() + regenRate);
            data = withStamina(data, newStamina);
        }
        // The only attachment write in tick; every earlier step just built a new record.
        player.setAttached(ModAttachments.POWER_DATA, data);
    }

    /**
     * An entry of N is removed on the Nth call after it was set. Since tick counts down before its
     * regen check, regen resumes on that same call.
     */
    private static void tickStaminaLock(class_3222 player) {
        Integer lock = STAMINA_LOCK.get(player);
        if (lock == null) return;
        if (lock <= 1) {
            STAMINA_LOCK.remove(player);
        } else {
            STAMINA_LOCK.put(player, lock - 1);
        }
    }

    /**
     * Same countdown as tickStaminaLock. While an entry exists, both overdrive cycling methods
     * refuse and report the remaining seconds.
     */
    private static void tickOverdriveCooldown(class_3222 player) {
        Integer cooldown = OVERDRIVE_COOLDOWN.get(player);
        if (cooldown == null) return;
        if (cooldown <= 1) {
            OVERDRIVE_COOLDOWN.remove(player);
        } else {
            OVERDRIVE_COOLDOWN.put(player, cooldown - 1);
        }
    }

    /**
     * When the countdown ends, the boost is removed by its own id, which leaves other
     * movement-speed modifiers such as the Speed Force compensation in place.
     */
    private static void tickOverdriveSpeedBoost(class_3222 player) {
        Integer ticks = OVERDRIVE_SPEED_BOOST.get(player);
        if (ticks == null) return;
        if (ticks <= 1) {
            OVERDRIVE_SPEED_BOOST.remove(player);
            class_1324 instance = player.method_5996(class_5134.field_23719);
            if (instance != null) instance.method_6200(OVERDRIVE_SPEED_MODIFIER_ID);
        } else {
            OVERDRIVE_SPEED_BOOST.put(player, ticks - 1);
        }
    }

    // Counts down the time rebound set by stopSpeedForce. While it runs, every living entity near the
    // player (other than the player) gets a short Speed effect whose amplifier grows with the overdrive %.
    private static void tickTimeRebound(class_3222 player) {
        Integer ticks = TIME_REBOUND_TICKS.get(player);
        if (ticks == null) return;
        // The call that sees 1 clears both maps without applying the effect, so an entry of N
        // applies the effect on N − 1 calls.
        if (ticks <= 1) {
            TIME_REBOUND_TICKS.remove(player);
            TIME_REBOUND_PERCENT.remove(player);
            return;
        }
        TIME_REBOUND_TICKS.put(player, ticks - 1);
        Integer percent = TIME_REBOUND_PERCENT.get(player);
        // Without a stored percent or a world of the expected type, the countdown still advances
        // but no entity is affected.
        if (percent == null || !(player.method_51469() instanceof class_3218 world)) return;
        // For example, a 450% rebound gives 2 + 450 / 200 = 4.
        int amplifier = SPEED_FORCE_REBOUND_SPEED_BASE_AMPLIFIER + percent / 200;
        class_238 box = player.method_5829().method_1014(SPEED_FORCE_RADIUS);
        for (class_1297 entity : world.method_8333(player, box,
                e -> e instanceof class_1309 le
                        && le.method_5805()
        )) {
            class_1309 living = (class_1309) entity;
            class_1293 current = living.method_6112(class_1294.field_5904);
            // An entity that already has this amplifier with at least 15 ticks left is skipped.
            // The effect is therefore topped up about every 15 ticks rather than every tick, and
            // an effect with any other amplifier is replaced.
            if (current != null && current.method_5578() == amplifier && current.method_5584() >= SPEED_FORCE_EFFECT_DURATION / 2) {
                continue;
            }
            living.method_6092(new class_1293(class_1294.field_5904, SPEED_FORCE_EFFECT_DURATION, amplifier, true, false, false));
        }
    }

    /**
     * Has no power or permission checks, so it acts on any player it is called for. Each condition
     * keeps its own consecutive-tick counter, and the nausea level follows whichever counter is
     * larger.
     */
    public static void tickHungerNausea(class_3222 player) {
        boolean hungerCondition = player.method_7344().method_7586() <= 0;
        // The health test requires the player to be alive, so a dead player's low health does not
        // build the counter.
        boolean healthCondition = player.method_5805() && player.method_6032() <= LOW_HEALTH_NAUSEA_THRESHOLD;

        // merge starts a missing counter at 1 or adds 1, and returns the new count. A cleared
        // condition reports 0 ticks and records in hadHunger whether a counter existed.
        int hungerTicks = hungerCondition ? ZERO_HUNGER_TICKS.merge(player, 1, Integer::sum) : 0;
        boolean hadHunger = false;
        if (!hungerCondition) {
            hadHunger = ZERO_HUNGER_TICKS.remove(player) != null;
        }
        int healthTicks = healthCondition ? LOW_HEALTH_TICKS.merge(player, 1, Integer::sum) : 0;
        boolean hadHealth = false;
        if (!healthCondition) {
            hadHealth = LOW_HEALTH_TICKS.remove(player) != null;
        }

        // Nausea is removed only on the call where a counter was just dropped. On later calls with
        // neither condition active, nothing is removed.
        if (!hungerCondition && !healthCondition) {
            if (hadHunger || hadHealth) player.method_6016(class_1294.field_5916);
            return;
        }

        // Ramp by whichever condition has been active longer.
        int ticks = Math.max(hungerTicks, healthTicks);
        // For example, 450 hungry ticks and 100 low-health ticks ramp by 450, giving 450 / 200 =
        // 2.
        int amplifier = Math.min(NAUSEA_MAX_AMPLIFIER, ticks / NAUSEA_RAMP_TICKS);
        class_1293 current = player.method_6112(class_1294.field_5916);
        // Re-applying only when the amplifier changes or fewer than 40 of the effect's 200 ticks
        // remain keeps the effect from being reset every tick.
        boolean needsRefresh = current == null
                || current.method_5578() != amplifier
                || current.method_5584() < NAUSEA_REFRESH_THRESHOLD;
        if (needsRefresh) {
            player.method_6092(new class_1293(
                    class_1294.field_5916,
                    NAUSEA_EFFECT_DURATION,
                    amplifier,
                    false, true, true
            ));
        }
    }

    /**
     * tick only calls this before Laser Vision is unlocked, which is why the in-progress records
     * written here set false and zeros for every laser, blast and reflect field. Both conditions
     * must hold on the same tick. The counter is kept as a float in lookUpTicks and reaches 200 on
     * the 200th consecutive qualifying tick.
     */
    private static PowerData tickUnlockCheck(class_3222 player, PowerData data) {
        boolean lookingUp = player.method_36455() <= LOOK_UP_PITCH_THRESHOLD;
        boolean highEnough = player.method_23318() >= LOOK_UP_MIN_Y;
        if (lookingUp && highEnough) {
            float ticks = data.lookUpTicks() + 1.0f;
            if (ticks >= LOOK_UP_TICKS_REQUIRED) {
                player.method_7353(class_2561.method_43470("§bYou have awakened §lLaser Vision§r§b!"), false);
                // On unlock, all three beam moves start at level 1, stamina is refilled to
                // maximum, and Laser Vision takes the next free order slot. The existing Speed
                // fields are carried over.
                return new PowerData(
                        true, true, 1, 0.0f, false,
                        data.maxStamina(), data.maxStamina(),
                        0.0f, 1, 0.0f, 1, 0.0f, false, data.overdrivePercent(), appendPowerId(data.powerOrder(), PowerData.LASER_VISION_ID), data.speedLevel(), data.speedXp(), data.speedActive(), data.speedForceXp(), data.speedForceActive()
                );
            }
            return new PowerData(
                    data.canGainPowers(), false, 0, 0.0f, false,
                    data.stamina(), data.maxStamina(), ticks,
                    0, 0.0f, 0, 0.0f, false, data.overdrivePercent(), data.powerOrder(), data.speedLevel(), data.speedXp(), data.speedActive(), data.speedForceXp(), data.speedForceActive()
            );
        } else if (data.lookUpTicks() > 0.0f) {
            // Breaking either condition resets the counter to 0, so the 200 ticks must be
            // uninterrupted. The record is only rebuilt when there is progress to clear.
            return new PowerData(
                    data.canGainPowers(), false, 0, 0.0f, false,
                    data.stamina(), data.maxStamina(), 0.0f,
                    0, 0.0f, 0, 0.0f, false, data.overdrivePercent(), data.powerOrder(), data.speedLevel(), data.speedXp(), data.speedActive(), data.speedForceXp(), data.speedForceActive()
            );
        }
        return data;
    }

    /**
     * Builds the same record that tickUnlockCheck writes on unlock. A player who cannot gain
     * powers yet, or already has Laser Vision, gets a message instead and nothing is stored.
     */
    public static void grantLaserVision(class_3222 player) {
        PowerData data = player.getAttachedOrCreate(ModAttachments.POWER_DATA);
        if (!data.canGainPowers()) {
            player.method_7353(class_2561.method_43470("§cUse /start first to be able to gain powers."), false);
            return;
        }
        if (data.hasLaserVision()) {
            player.method_7353(class_2561.method_43470("§eYou already have Laser Vision."), false);
            return;
        }
        player.setAttached(ModAttachments.POWER_DATA, new PowerData(
                true, true, 1, 0.0f, false,
                data.maxStamina(), data.maxStamina(),
                0.0f, 1, 0.0f, 1, 0.0f, false, data.overdrivePercent(), appendPowerId(data.powerOrder(), PowerData.LASER_VISION_ID), data.speedLevel(), data.speedXp(), data.speedActive(), data.speedForceXp(), data.speedForceActive()
        ));
        player.method_7353(class_2561.method_43470("§bYou have awakened §lLaser Vision§r§b!"), false);
    }

    public static void grantSuperSpeedFromLightning(class_3222 player) {
        grantSuperSpeed(
                player,
                "§bStruck by lightning, you have gained §lSuper Speed§r§b!",
                "§cThe lightning surges through you, but you already have 3 powers - there's nowhere for it to go."
        );
    }

    public static void grantSuperSpeedCommand(class_3222 player) {
        grantSuperSpeed(player, "§bYou have gained §lSuper Speed§r§b!", "§cYou already have the maximum of 3 powers.");
    }

    // Shared by the lightning strike and the command grant - identical state transition either way,
    // only the success message and the "powers already full" wording differ.
    private static void grantSuperSpeed(class_3222 player, String successMessage, String fullMessage) {
        PowerData data = player.getAttachedOrCreate(ModAttachments.POWER_DATA);
        if (!data.canGainPowers()) {
            player.method_7353(class_2561.method_43470("§cUse /start first to be able to gain powers."), false);
            return;
        }
        if (data.hasSuperSpeed()) {
            player.method_7353(class_2561.method_43470("§eYou already have Super Speed."), false);
            return;
        }
        // The full check and the append both work on effectivePowerOrder, and the result replaces
        // the stored powerOrder.
        int order = data.effectivePowerOrder();
        if (isPowerOrderFull(order)) {
            player.method_7353(class_2561.method_43470(fullMessage), false);
            return;
        }
        int newOrder = appendPowerId(order, PowerData.SUPER_SPEED_ID);
        // Speed Force starts at level 1 together with Super Speed.
        newOrder = PowerData.packSpeedForceLevel(newOrder, 1);
        // The laser fields are copied unchanged. Super Speed starts at level 1 with 0 XP, and both
        // speed moves start switched off.
        player.setAttached(ModAttachments.POWER_DATA, new PowerData(
                data.canGainPowers(), data.hasLaserVision(), data.laserVisionLevel(), data.laserVisionXp(), data.laserActive(),
                data.stamina(), data.maxStamina(), data.lookUpTicks(),
                data.giantBlastLevel(), data.giantBlastXp(), data.reflectBeamLevel(), data.reflectBeamXp(), data.reflectBeamActive(), data.overdrivePercent(), newOrder, 1, 0.0f, false, 0.0f, false
        ));
        player.method_7353(class_2561.method_43470(successMessage), false);
    }

    // Puts the power id into the first free of the three 4-bit order slots; the upper bits are kept as-is.
    private static int appendPowerId(int packedOrder, int newId) {
        int upperBits = packedOrder & ~0xFFF; // clear the 3 packed activation slots, keep the rest
        int p1 = packedOrder & 0xF;
        int p2 = (packedOrder >> 4) & 0xF;
        int p3 = (packedOrder >> 8) & 0xF;
        // For example, 0x001 (slot 1 taken) plus id 2 gives 0x021. A full order such as 0x321
        // comes back unchanged, which grantSuperSpeed rules out first with isPowerOrderFull.
        if (p1 == 0) return upperBits | newId | (p2 << 4) | (p3 << 8);
        if (p2 == 0) return upperBits | p1 | (newId << 4) | (p3 << 8);
        if (p3 == 0) return upperBits | p1 | (p2 << 4) | (newId << 8);
        return packedOrder;
    }

    /**
     * Full means all three 4-bit slots are nonzero; a zero slot is what appendPowerId treats as
     * free.
     */
    private static boolean isPowerOrderFull(int packedOrder) {
        return ((packedOrder & 0xF) != 0)
                && (((packedOrder >> 4) & 0xF) != 0)
                && (((packedOrder >> 8) & 0xF) != 0);
    }

    /**
     * Looks up the move through data.abilitySlots(), and a slot outside that list is ignored. Eye
     * Beam and Reflecting Beam take the pressed and released state as given. Giant Blast fires
     * only on a press, and Super Speed and Speed Force toggle on a press.
     */
    public static void handleAbilitySlot(class_3222 player, int slot, boolean active) {
        PowerData data = player.getAttachedOrCreate(ModAttachments.POWER_DATA);
        if (!data.canGainPowers() || (!data.hasLaserVision() && !data.hasSuperSpeed())) {
            return;
        }

        List<PowerData.AbilityId> abilities = data.abilitySlots();
        if (slot < 0 || slot >= abilities.size()) {
            return;
        }

        switch (abilities.get(slot)) {
            case EYE_BEAM -> setLaserActive(player, active);
            case GIANT_BLAST -> {
                if (active) {
                    fireGiantOpticBlast(player);
                }
            }
            case REFLECT_BEAM -> setReflectBeamActive(player, active);
            case SPEED_BOOST -> {
                if (active) {
                    boolean turningOn = !data.speedActive();
                    // Turning it on with an armed overdrive spends the overdrive.
                    if (turningOn && data.overdrivePercent() > 0) {
                        int percent = data.overdrivePercent();
                        applyOverdriveCost(player, percent);
                        player.method_7353(class_2561.method_43470("§c§lOVERDRIVE! §r§cSuper Speed unleashed at " + percent + "% power!"), false);
                        player.setAttached(ModAttachments.POWER_DATA, withOverdrivePercent(data, 0));
                    }
                    setSuperSpeedActive(player, turningOn);
                }
            }
            case SPEED_FORCE -> {
                if (active) {
                    // Toggles from the flag as it was read at the start of this call.
                    setSpeedForceActive(player, !data.speedForceActive());
                }
            }
            default -> {
            }
        }
    }

    /**
     * For example, a total level of 10 gives 105 + 50 = 155, and from total level 179 on the
     * result stays at 1000.
     */
    private static int maxOverdrivePercentFor(PowerData data) {
        return Math.min(OVERDRIVE_MAX_PERCENT, OVERDRIVE_MIN_PERCENT + data.totalPowerLevel() * OVERDRIVE_STEP);
    }

    /**
     * Steps up from 0 to 105, then by 5, and wraps to 0 (off) past the cap. With a cap of 155 the
     * sequence ends 150 → 155 → 0.
     */
    public static void cycleOverdrivePercent(class_3222 player) {
        PowerData data = player.getAttachedOrCreate(ModAttachments.POWER_DATA);
        if (!data.canGainPowers() || (!data.hasLaserVision() && !data.hasSuperSpeed())) {
            return;
        }
        // The cooldown blocks both arming and disarming while it runs.
        if (notifyIfOnOverdriveCooldown(player)) {
            return;
        }
        int cap = maxOverdrivePercentFor(data);
        int current = data.overdrivePercent();
        int next = current <= 0 ? OVERDRIVE_MIN_PERCENT : current + OVERDRIVE_STEP;
        if (next > cap) {
            next = 0;
        }
        setOverdrivePercentAndNotify(player, data, next, cap);
    }

    // Cycles DOWN instead so you don't have to re-climb to the cap every time you want a lower value -
    // tapping it once from 0 wraps all the way to your cap (the highest you've unlocked).
    public static void cycleOverdrivePercentDown(class_3222 player) {
        PowerData data = player.getAttachedOrCreate(ModAttachments.POWER_DATA);
        if (!data.canGainPowers() || (!data.hasLaserVision() && !data.hasSuperSpeed())) {
            return;
        }
        if (notifyIfOnOverdriveCooldown(player)) {
            return;
        }
        int cap = maxOverdrivePercentFor(data);
        int current = data.overdrivePercent();
        // Below 105 the value wraps to off, so with a cap of 155, one tap from 105 gives 0 and the
        // next gives 155.
        int next = current <= 0 ? cap : current - OVERDRIVE_STEP;
        if (next < OVERDRIVE_MIN_PERCENT) {
            next = 0;
        }
        setOverdrivePercentAndNotify(player, data, next, cap);
    }

    /**
     * Returns true only when a cooldown entry exists, after telling the player the time left. For
     * example, 300 ticks left shows as 15.0s.
     */
    private static boolean notifyIfOnOverdriveCooldown(class_3222 player) {
        Integer cooldown = OVERDRIVE_COOLDOWN.get(player);
        if (cooldown == null) return false;
        float seconds = cooldown / 20.0f;
        player.method_7353(class_2561.method_43470(String.format("§cOverdrive is on cooldown: %.1fs remaining", seconds)), true);
        return true;
    }

    /**
     * Only the percent changes. The cap is passed in so the OFF message can show how far the
     * player could arm.
     */
    private static void setOverdrivePercentAndNotify(class_3222 player, PowerData data, int next, int cap) {
        player.setAttached(ModAttachments.POWER_DATA, withOverdrivePercent(data, next));
        String msg = next == 0
                ? "§7Overdrive: OFF §8(unlocked up to " + cap + "% - raise your total level for more)"
                : "§6Overdrive armed at §l" + next + "%§r§6 - fire a move to unleash it";
        player.method_7353(class_2561.method_43470(msg), true);
    }

    // Scales linearly from 0% at 100 to OVERDRIVE_MAX_HEALTH_COST_PERCENT at 1000.
    private static float overdriveHealthCostPercent(int percent) {
        // For example, 550% costs (450 / 900) × 50 = 25% of max health, and 100% would cost
        // nothing.
        return (percent - 100) / 900.0f * OVERDRIVE_MAX_HEALTH_COST_PERCENT;
    }

    // Only enforces the 4-damage (2 full hearts) floor once the multiplier itself has crossed
    // OVERDRIVE_MIN_DAMAGE_MULTIPLIER_THRESHOLD - at or below that threshold, `damage` is returned unchanged.
    private static float applyOverdriveDamageFloor(float damage, float multiplier) {
        return multiplier > OVERDRIVE_MIN_DAMAGE_MULTIPLIER_THRESHOLD ? Math.max(damage, OVERDRIVE_MIN_DAMAGE) : damage;
    }

    // Shared cost/cooldown side effects for every overdrive move - one place to keep the health cost,
    // stamina lock, cooldown, and speed boost consistent across all powers.
    private static void applyOverdriveCost(class_3222 player, int percent) {
        // For example, at 550% a player with 20 max and 20 current health drops to 15. At 1000%
        // with 8 health, the computed −2 is raised to 1.
        float healthCostPercent = overdriveHealthCostPercent(percent);
        // Leave the player at 1 HP at least, never kill them outright from the cost itself.
        float newHealth = Math.max(1.0f, player.method_6032() - (player.method_6063() * healthCostPercent / 100.0f));
        player.method_6033(newHealth);
        // Each call replaces any running lock and cooldown rather than adding to them.
        STAMINA_LOCK.put(player, overdriveStaminaLockTicks(percent));
        OVERDRIVE_COOLDOWN.put(player, OVERDRIVE_COOLDOWN_TICKS);

        class_1324 instance = player.method_5996(class_5134.field_23719);
        if (instance != null) {
            // Removing before adding keeps at most one boost modifier with this id, so firing
            // again during a boost just restarts it at 100 ticks.
            instance.method_6200(OVERDRIVE_SPEED_MODIFIER_ID);
            instance.method_26835(new class_1322(OVERDRIVE_SPEED_MODIFIER_ID, OVERDRIVE_SPEED_MULTIPLIER - 1.0, class_1322.class_1323.field_6331));
        }
        OVERDRIVE_SPEED_BOOST.put(player, OVERDRIVE_SPEED_DURATION_TICKS);
    }

    private static int overdriveStaminaLockTicks(int percent) {
        // t is the position of percent within 105 to 1000. At 550%, t ≈ 0.497, which gives 100 +
        // round(248.6) = 349 ticks.
        float t = (percent - OVERDRIVE_MIN_PERCENT) / (float) (OVERDRIVE_MAX_PERCENT - OVERDRIVE_MIN_PERCENT);
        return OVERDRIVE_MIN_STAMINA_LOCK_TICKS + Math.round(t * (OVERDRIVE_MAX_STAMINA_LOCK_TICKS - OVERDRIVE_MIN_STAMINA_LOCK_TICKS));
    }

    // Casts a line from `start` to `end` and returns the closest living entity hit within `maxDist`
    // (and its distance), or a null target with `maxDist` if nothing was hit.
    private static RayHit raycastEntities(class_3218 world, class_3222 shooter, class_243 start, class_243 end, double maxDist) {
        // The search box spans start to end, grown by 2 blocks, and each candidate's box is
        // inflated by 0.3 and clipped against the segment. closest starts at maxDist, so an entity
        // counts only if it is nearer than the block the caller already hit.
        class_1309 target = null;
        double closest = maxDist;
        class_238 searchBox = new class_238(start, end).method_1014(2.0);
        for (class_1297 entity : world.method_8333(shooter, searchBox,
                e -> e instanceof class_1309 le
                        && le.method_5805()
        )) {
            Optional<class_243> hitPos = entity.method_5829().method_1014(0.3).method_992(start, end);
            if (hitPos.isPresent()) {
                double d = start.method_1022(hitPos.get());
                if (d < closest) {
                    closest = d;
                    target = (class_1309) entity;
                }
            }
        }
        return new RayHit(target, closest);
    }

    /**
     * One tick of the held eye beam. It traces blocks first, then finds the nearest living entity
     * before that block, then handles damage, mining, boiling, recoil, hunger and XP on their own
     * cadences. It returns a record with stamina lowered by this tick's drain and the active flag
     * kept on.
     */
    private static PowerData useLaser(class_3222 player, PowerData data) {
        int level = data.laserVisionLevel();

        if (player.method_5799()) {
            // Submerging mid-shot switches the beam off.
            MINING.remove(player);
            return withLaserActive(data, false);
        }

        // Drain shrinks with level, down to a minimum.
        float drain = Math.max(MIN_DRAIN_PER_TICK, BASE_DRAIN_PER_TICK - level * DRAIN_REDUCTION_PER_LEVEL);

        // Out of stamina: switch off and clamp stamina at 0.
        if (data.stamina() <= 0.0f) {
            // Stamina is only checked before this tick's drain, so the last tick can leave it
            // slightly negative (0.3 − 0.6 = −0.3). The next call then stores 0 here.
            MINING.remove(player);
            return withStamina(withLaserActive(data, false), 0.0f);
        }

        class_3218 world = player.method_51469();
        // For example, level 10 traces 30 blocks from start along the look vector.
        float range = BASE_RANGE + level * RANGE_PER_LEVEL;
        class_243 start = player.method_5836(1.0f);
        class_243 look = player.method_5828(1.0f);
        class_243 end = start.method_1019(look.method_1021(range));

        class_3965 blockHit = world.method_17742(new class_3959(start, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1345, player));
        // On a miss, the full range becomes the distance limit, so entities are searched out to
        // the beam's end.
        double blockDist = blockHit.method_17783() == class_239.class_240.field_1333 ? range : start.method_1022(blockHit.method_17784());

        // The beam only ever strikes the single closest living entity along its path.
        class_1309 target = null;
        double closest = blockDist;
        // The box is the player's own box stretched along the whole beam and grown by 2. Each
        // candidate is then clipped exactly against the start-to-end segment.
        class_238 searchBox = player.method_5829().method_18804(look.method_1021(range)).method_1014(2.0);
        for (class_1297 entity : world.method_8333(player, searchBox,
                e -> e instanceof class_1309 le
                        && le.method_5805()
        )) {
            Optional<class_243> hitPos = entity.method_5829().method_1014(0.3).method_992(start, end);
            if (hitPos.isPresent()) {
                double d = start.method_1022(hitPos.get());
                if (d < closest) {
                    closest = d;
                    target = (class_1309) entity;
                }
            }
        }

        // The visible beam stops at the entity or block that was hit, or at full range when
        // neither was hit.
        class_243 beamEnd = start.method_1019(look.method_1021(closest));
        spawnBeamParticles(world, start, beamEnd);

        // Dynamic light source at the middle of the beam - refreshed every 4 ticks so the light never
        // visibly flickers between updates (BEAM_LIGHT_TTL_TICKS is longer than this interval).
        if (player.field_6012 % DAMAGE_INTERVAL_TICKS == 0) {
            class_243 lightSpot = start.method_1019(look.method_1021(closest * 0.5));
            placeTempLight(world, player, class_2338.method_49638(lightSpot), BEAM_LIGHT_LEVEL, BEAM_LIGHT_TTL_TICKS);
        }

        float envMultiplier = environmentMultiplier(player, world);

        // Damage lands only when the player's tick counter is a multiple of 4, so this beam hits a
        // target at most five times per 20 ticks. At level 10 in full light at sea level, that is
        // 6 per hit.
        if (target != null && player.field_6012 % DAMAGE_INTERVAL_TICKS == 0) {
            float damage = (BASE_DAMAGE + level * DAMAGE_PER_LEVEL) * envMultiplier;
            target.method_64397(world, world.method_48963().method_48802(player), damage);
        }

        // Mining and boiling apply only when the beam ends on a block rather than an entity. Any
        // other outcome drops mining progress, so a later hit starts again from 0.
        if (target == null && blockHit.method_17783() != class_239.class_240.field_1333) {
            class_2338 hitPos = blockHit.method_17777();
            if (level >= BLOCK_BREAK_UNLOCK_LEVEL) {
                tickBlockBreaking(player, world, level, hitPos);
            } else {
                MINING.remove(player);
            }
            // Boiling is tried at the hit block at 5% per tick, whatever the mining level.
            boilWater(world, hitPos, BOIL_WATER_CHANCE);
        } else {
            MINING.remove(player);
        }

        // Recoil from level 15 on: the further past that threshold, the harder it pushes the player
        // backward along their facing direction.
        if (level >= RECOIL_LEVEL_THRESHOLD && player.field_6012 % DAMAGE_INTERVAL_TICKS == 0) {
            // For example, level 20 gives (20 − 15 + 1) × 0.05 = 0.3, added to the current
            // velocity against the look direction.
            double recoilStrength = Math.min(MAX_RECOIL_STRENGTH, (level - RECOIL_LEVEL_THRESHOLD + 1) * RECOIL_STRENGTH_PER_LEVEL);
            player.method_18799(player.method_18798().method_1019(look.method_1021(-recoilStrength)));
            player.field_64356 = true;
        }

        // A flat trickle of hunger per second of continuous use, on top of the stamina cost.
        if (player.field_6012 % HUNGER_DRAIN_INTERVAL_TICKS == 0) {
            class_1702 hunger = player.method_7344();
            hunger.method_7580(Math.max(0, hunger.method_7586() - 1));
        }

        float xp = data.laserVisionXp() + XP_PER_TICK_OF_USE;
        int newLevel = level;
        // XP grows by 1 per tick. On reaching xpToNextLevel it resets to 0, and the level goes up
        // by one.
        if (xp >= data.xpToNextLevel()) {
            xp = 0.0f;
            newLevel++;
            player.method_7353(class_2561.method_43470("§bLaser Vision is now level §l" + newLevel + "§r§b!"), false);
        }

        // The constructor takes twenty positional arguments in a fixed order. Only the laser
        // level, XP, active flag and stamina differ from the input here.
        return new PowerData(
                data.canGainPowers(), true, newLevel, xp, true,
                data.stamina() - drain, data.maxStamina(),
                data.lookUpTicks(),
                data.giantBlastLevel(), data.giantBlastXp(), data.reflectBeamLevel(), data.reflectBeamXp(), data.reflectBeamActive(), data.overdrivePercent(), data.powerOrder(), data.speedLevel(), data.speedXp(), data.speedActive(), data.speedForceXp(), data.speedForceActive()
        );
    }

    // One-shot overdrive version of the eye beam, fired once when the move is triggered.
    private static void overdriveEyeBeamBurst(class_3222 player, PowerData data, float multiplier) {
        // A single trace with no mining, boiling, recoil, stamina drain or XP. It damages the
        // nearest living entity before the first block hit.
        class_3218 world = player.method_51469();
        int level = data.laserVisionLevel();
        float range = (BASE_RANGE + level * RANGE_PER_LEVEL) * multiplier;
        float envMultiplier = environmentMultiplier(player, world);
        // For example, level 10 at 300% reaches 90 blocks. In the dark at sea level (env 0.5),
        // level 0 at 150% deals 2 × 0.5 × 1.5 = 1.5 with no floor, while at 250% the same shot
        // computes 2.5 and is raised to 4.
        float damage = applyOverdriveDamageFloor((BASE_DAMAGE + level * DAMAGE_PER_LEVEL) * envMultiplier * multiplier, multiplier);

        class_243 start = player.method_5836(1.0f);
        class_243 look = player.method_5828(1.0f);
        class_243 end = start.method_1019(look.method_1021(range));

        class_3965 blockHit = world.method_17742(new class_3959(start, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1345, player));
        double blockDist = blockHit.method_17783() == class_239.class_240.field_1333 ? range : start.method_1022(blockHit.method_17784());

        RayHit hit = raycastEntities(world, player, start, end, blockDist);
        class_243 beamEnd = start.method_1019(look.method_1021(hit.distance()));
        spawnBeamParticles(world, start, beamEnd);

        placeTempLight(world, player, class_2338.method_49638(start.method_1019(look.method_1021(hit.distance() * 0.5))), BEAM_LIGHT_LEVEL, BEAM_LIGHT_TTL_TICKS);

        if (hit.target() != null) {
            hit.target().method_64397(world, world.method_48963().method_48802(player), damage);
        }
    }

    // --- Reflecting Beam --------------------------------------------------------------

    // Same damage/drain/ticking shape as the plain eye beam, but it never mines blocks - instead it
    // reflects off the blocks and entities it hits, up to REFLECT_MAX_BOUNCES times across one shared
    // total-range budget.
    private static PowerData useReflectingBeam(class_3222 player, PowerData data) {
        int level = data.reflectBeamLevel();

        if (player.method_5799()) {
            return withReflectBeamActive(data, false);
        }

        float drain = Math.max(REFLECT_MIN_DRAIN_PER_TICK, REFLECT_BASE_DRAIN_PER_TICK - level * REFLECT_DRAIN_REDUCTION_PER_LEVEL);
        if (data.stamina() <= 0.0f) {
            return withStamina(withReflectBeamActive(data, false), 0.0f);
        }

        class_3218 world = player.method_51469();
        float envMultiplier = environmentMultiplier(player, world);
        // Damage follows the eye beam's 4-tick cadence, but the path is traced every tick for
        // particles and the budget.
        boolean canDamageThisTick = player.field_6012 % DAMAGE_INTERVAL_TICKS == 0;

        double remainingRange = REFLECT_BASE_RANGE + level * REFLECT_RANGE_PER_LEVEL;
        class_243 segmentStart = player.method_5836(1.0f);
        class_243 segmentDir = player.method_5828(1.0f);
        class_243 lastPoint = segmentStart;

        // Each pass traces one segment with what is left of the budget. The loop stops after five
        // segments, once half a block or less remains, or when a segment hits nothing.
        for (int bounce = 0; bounce <= REFLECT_MAX_BOUNCES && remainingRange > 0.5; bounce++) {
            class_243 segmentEnd = segmentStart.method_1019(segmentDir.method_1021(remainingRange));
            class_3965 blockHit = world.method_17742(new class_3959(segmentStart, segmentEnd, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
            double blockDist = blockHit.method_17783() == class_239.class_240.field_1333 ? remainingRange : segmentStart.method_1022(blockHit.method_17784());

            RayHit hit = raycastEntities(world, player, segmentStart, segmentEnd, blockDist);
            class_243 hitPoint = segmentStart.method_1019(segmentDir.method_1021(hit.distance()));
            spawnReflectBeamParticles(world, segmentStart, hitPoint);
            lastPoint = hitPoint;
            // For example, an 18-block budget that meets a wall at 7 blocks leaves 11 blocks for
            // the reflected segment.
            remainingRange -= hit.distance();

            if (hit.target() != null) {
                if (canDamageThisTick) {
                    float damage = (REFLECT_BASE_DAMAGE + level * REFLECT_DAMAGE_PER_LEVEL) * envMultiplier;
                    hit.target().method_64397(world, world.method_48963().method_48802(player), damage);
                }
                // The normal points from the target's box center to the hit point, so the beam
                // bounces off the box as if it were round.
                class_243 normal = hitPoint.method_1020(hit.target().method_5829().method_1005()).method_1029();
                segmentDir = reflect(segmentDir, normal);
                segmentStart = hitPoint.method_1019(segmentDir.method_1021(0.05)); // nudge off the entity so the next ray doesn't re-hit it immediately
            } else if (blockHit.method_17783() != class_239.class_240.field_1333 && hit.distance() == blockDist) {
                // The normal is the hit face's direction, so a beam travelling along +X into a
                // face with normal (−1,0,0) comes back along −X.
                class_243 normal = class_243.method_24954(blockHit.method_17780().method_62675());
                segmentDir = reflect(segmentDir, normal);
                segmentStart = hitPoint.method_1019(segmentDir.method_1021(0.05));
            } else {
                break; // nothing left to hit before running out of range
            }
        }

        // The light is placed where the last segment ended, refreshed on the damage cadence.
        if (canDamageThisTick) {
            placeTempLight(world, player, class_2338.method_49638(lastPoint), BEAM_LIGHT_LEVEL, BEAM_LIGHT_TTL_TICKS);
        }

        if (player.field_6012 % HUNGER_DRAIN_INTERVAL_TICKS == 0) {
            class_1702 hunger = player.method_7344();
            hunger.method_7580(Math.max(0, hunger.method_7586() - 1));
        }

        // Reflecting Beam has its own XP track and threshold (reflectBeamXpToNextLevel), separate
        // from the eye beam's.
        float xp = data.reflectBeamXp() + XP_PER_TICK_OF_USE;
        int newLevel = level;
        if (xp >= data.reflectBeamXpToNextLevel()) {
            xp = 0.0f;
            newLevel++;
            player.method_7353(class_2561.method_43470("§bReflecting Beam is now level §l" + newLevel + "§r§b!"), false);
        }

        // Apart from the laser-vision flag (written as true), only the reflect level, XP, active
        // flag and stamina differ from the input.
        return new PowerData(
                data.canGainPowers(), true, data.laserVisionLevel(), data.laserVisionXp(), data.laserActive(),
                data.stamina() - drain, data.maxStamina(),
                data.lookUpTicks(),
                data.giantBlastLevel(), data.giantBlastXp(), newLevel, xp, true, data.overdrivePercent(), data.powerOrder(), data.speedLevel(), data.speedXp(), data.speedActive(), data.speedForceXp(), data.speedForceActive()
        );
    }

    /**
     * The one-shot counterpart of useReflectingBeam. Range and damage are scaled by the
     * multiplier, and every segment that meets an entity deals damage at once, with no tick
     * cadence, so a target met again after a bounce is hit again. For example, level 5 at 200%
     * gets a 36-block budget.
     */
    private static void overdriveReflectBeamBurst(class_3222 player, PowerData data, float multiplier) {
        class_3218 world = player.method_51469();
        int level = data.reflectBeamLevel();
        float envMultiplier = environmentMultiplier(player, world);
        double remainingRange = (REFLECT_BASE_RANGE + level * REFLECT_RANGE_PER_LEVEL) * multiplier;
        float damage = applyOverdriveDamageFloor((REFLECT_BASE_DAMAGE + level * REFLECT_DAMAGE_PER_LEVEL) * envMultiplier * multiplier, multiplier);

        class_243 segmentStart = player.method_5836(1.0f);
        class_243 segmentDir = player.method_5828(1.0f);
        class_243 lastPoint = segmentStart;

        for (int bounce = 0; bounce <= REFLECT_MAX_BOUNCES && remainingRange > 0.5; bounce++) {
            class_243 segmentEnd = segmentStart.method_1019(segmentDir.method_1021(remainingRange));
            class_3965 blockHit = world.method_17742(new class_3959(segmentStart, segmentEnd, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
            double blockDist = blockHit.method_17783() == class_239.class_240.field_1333 ? remainingRange : segmentStart.method_1022(blockHit.method_17784());

            RayHit hit = raycastEntities(world, player, segmentStart, segmentEnd, blockDist);
            class_243 hitPoint = segmentStart.method_1019(segmentDir.method_1021(hit.distance()));
            spawnReflectBeamParticles(world, segmentStart, hitPoint);
            lastPoint = hitPoint;
            remainingRange -= hit.distance();

            if (hit.target() != null) {
                hit.target().method_64397(world, world.method_48963().method_48802(player), damage);
                class_243 normal = hitPoint.method_1020(hit.target().method_5829().method_1005()).method_1029();
                segmentDir = reflect(segmentDir, normal);
                segmentStart = hitPoint.method_1019(segmentDir.method_1021(0.05));
            } else if (blockHit.method_17783() != class_239.class_240.field_1333 && hit.distance() == blockDist) {
                class_243 normal = class_243.method_24954(blockHit.method_17780().method_62675());
                segmentDir = reflect(segmentDir, normal);
                segmentStart = hitPoint.method_1019(segmentDir.method_1021(0.05));
            } else {
                break;
            }
        }
        placeTempLight(world, player, class_2338.method_49638(lastPoint), BEAM_LIGHT_LEVEL, BEAM_LIGHT_TTL_TICKS);
    }

    private static class_243 reflect(class_243 dir, class_243 normal) {
        // A zero-length normal (e.g. hitting an entity exactly at its center) falls back to
        // sending the beam straight back.
        class_243 n = normal.method_1027() > 1e-6 ? normal.method_1029() : dir.method_1021(-1);
        // Mirror formula d − 2(d·n)n. For example, d = (1,0,0) against n = (−1,0,0) gives
        // (−1,0,0). With the fallback n = −d and a unit d, the result is −d.
        return dir.method_1020(n.method_1021(2 * dir.method_1026(n)));
    }

    /**
     * Spawns about 1.2 particles per block, so a 10-block segment gets 12. Segments no longer than
     * PARTICLE_START_DISTANCE draw nothing, and longer ones are drawn from their start point on.
     */
    private static void spawnReflectBeamParticles(class_3218 world, class_243 start, class_243 end) {
        double distance = start.method_1022(end);
        if (distance <= PARTICLE_START_DISTANCE) return;
        int steps = Math.max(1, (int) (distance * 1.2));
        class_243 step = end.method_1020(start).method_1021(1.0 / steps);
        class_243 pos = start;
        for (int i = 0; i < steps; i++) {
            pos = pos.method_1019(step);
            world.method_65096(REFLECT_BEAM_PARTICLE, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0, 0, 0, 0);
        }
    }

    // --- Giant Blast ------------------------------------------------------------------

    // Dumps the whole stamina bar and requires it to be full, unless overdrive is armed, which skips
    // the full-bar requirement and instead scales the blast's radius, reach, and damage by the overdrive %.
    public static void fireGiantOpticBlast(class_3222 player) {
        // Runs in this order: checks, entity damage, block removal, particles and light, Slow
        // Falling, XP, then the stored record with stamina 0 and overdrive cleared. The overdrive
        // cost comes only after that, using the percent captured beforehand.
        PowerData data = player.getAttachedOrCreate(ModAttachments.POWER_DATA);
        if (!data.canGainPowers() || !data.hasLaserVision()) {
            return;
        }
        if (player.method_5799()) {
            player.method_7353(class_2561.method_43470("§cThe Giant Optic Blast fizzles out underwater."), false);
            return;
        }

        boolean overdrive = data.overdrivePercent() > 0;
        if (!overdrive && data.stamina() < data.maxStamina()) {
            player.method_7353(class_2561.method_43470("§cYour stamina must be completely full for a Giant Optic Blast."), false);
            return;
        }

        // Any in-progress beam mining is dropped, and the record stored below also switches the
        // eye beam off.
        MINING.remove(player);

        class_3218 world = player.method_51469();
        int blastLevel = data.giantBlastLevel();
        // For example, at 300% and blast level 3 the radius is (3 + 0.45) × 3 = 10.35 blocks.
        float multiplier = overdrive ? data.overdrivePercent() / 100.0f : 1.0f;
        // Reach builds on the eye beam's current range; the blast level widens it and raises damage.
        float range = (BASE_RANGE + data.laserVisionLevel() * RANGE_PER_LEVEL + BLAST_RANGE_BONUS) * multiplier;
        float radius = (BLAST_BASE_RADIUS + blastLevel * BLAST_RADIUS_PER_LEVEL) * multiplier;
        float envMultiplier = environmentMultiplier(player, world);
        float damage = applyOverdriveDamageFloor((BLAST_BASE_DAMAGE + blastLevel * BLAST_DAMAGE_PER_LEVEL) * envMultiplier * multiplier, multiplier);

        class_243 start = player.method_5836(1.0f);
        class_243 look = player.method_5828(1.0f);
        class_243 end = start.method_1019(look.method_1021(range));
        // The box around the whole beam, grown by the radius, bounds both the entity query and the
        // block loop. The per-item distance test then trims it to a capsule around the segment.
        class_238 blastBox = new class_238(start, end).method_1014(radius);

        // Entity damage check: distance from each living entity's center to the beam line segment,
        // not just the AABB overlap.
        for (class_1297 entity : world.method_8333(player, blastBox,
                e -> e instanceof class_1309 le
                        && le.method_5805())) {
            // Distance is measured to the nearest point of the segment, endpoints included. With
            // radius 3, a center 2.5 blocks off the line is hit and one 3.5 blocks off is spared.
            if (distanceFromSegment(entity.method_5829().method_1005(), start, end) <= radius) {
                ((class_1309) entity).method_64397(world, world.method_48963().method_48802(player), damage);
            }
        }

        for (class_2338 pos : class_2338.method_10097(
                class_2338.method_49637(blastBox.field_1323, blastBox.field_1322, blastBox.field_1321),
                class_2338.method_49637(blastBox.field_1320, blastBox.field_1325, blastBox.field_1324)
        )) {
            // Only blocks within `radius` of the beam line itself.
            if (distanceFromSegment(class_243.method_24953(pos), start, end) > radius) continue;
            // The loop position is copied before it is handed to boilWater and the block-break
            // call.
            class_2338 immutablePos = pos.method_10062();
            // Water in range is removed every time (chance 1.0), and that position is then not
            // broken as well.
            if (boilWater(world, immutablePos, 1.0f)) continue;
            class_2680 state = world.method_8320(pos);
            // Air and blocks with a negative method_26214 value are left in place;
            // tickBlockBreaking uses the same exclusion.
            if (state.method_26215() || state.method_26214(world, pos) < 0) continue;

            world.method_8651(immutablePos, false, player);
        }

        spawnBlastParticles(world, start, end, radius);
        placeTempLight(world, player, class_2338.method_49638(start.method_1019(end).method_1021(0.5)), BLAST_LIGHT_LEVEL, BLAST_LIGHT_TTL_TICKS);

        player.method_6092(new class_1293(class_1294.field_5906, BLAST_SLOW_FALLING_DURATION, 0, false, true, true));

        // Each blast adds 25 XP, whether or not overdrive was used.
        float xp = data.giantBlastXp() + BLAST_XP_PER_USE;
        int newBlastLevel = blastLevel;
        if (xp >= data.giantBlastXpToNextLevel()) {
            xp = 0.0f;
            newBlastLevel++;
            player.method_7353(class_2561.method_43470("§bGiant Optic Blast is now level §l" + newBlastLevel + "§r§b!"), false);
        }

        // Captured before the record below resets overdrivePercent to 0, because
        // applyOverdriveCost needs the spent value.
        int usedOverdrivePercent = data.overdrivePercent();
        player.setAttached(ModAttachments.POWER_DATA, new PowerData(
                data.canGainPowers(), true, data.laserVisionLevel(), data.laserVisionXp(), false,
                0.0f, data.maxStamina(), // stamina dumped to 0
                data.lookUpTicks(),
                newBlastLevel, xp, data.reflectBeamLevel(), data.reflectBeamXp(), data.reflectBeamActive(), 0, data.powerOrder(), data.speedLevel(), data.speedXp(), data.speedActive(), data.speedForceXp(), data.speedForceActive()
        ));

        if (overdrive) {
            applyOverdriveCost(player, usedOverdrivePercent);
            player.method_7353(class_2561.method_43470("§c§lOVERDRIVE! §r§cGiant Optic Blast unleashed at " + usedOverdrivePercent + "% power!"), false);
        }
    }

    // --- Super Speed ------------------------------------------------------------------

    // Mirrors useLaser() structurally: stats recalculated from level every tick, XP earned while active.
    // Levels 10, 20, and 35 unlock a speed trail, fire behind the player, and lightning behind the player.
    private static PowerData useSuperSpeed(class_3222 player, PowerData data) {
        int level = data.speedLevel();
        float drain = Math.max(SPEED_MIN_DRAIN_PER_TICK, SPEED_BASE_DRAIN_PER_TICK - level * SPEED_DRAIN_REDUCTION_PER_LEVEL);

        if (data.stamina() <= 0.0f) {
            removeStepHeightBoost(player);
            return withStamina(withSpeedActive(data, false), 0.0f);
        }

        int amplifier = SPEED_BASE_AMPLIFIER + level / SPEED_LEVELS_PER_AMPLIFIER;
        // Only re-applied when the amplifier changed or the current effect is about to run out.
        class_1293 current = player.method_6112(class_1294.field_5904);
        // The effect is re-applied only when the amplifier changed or fewer than 15 of its 30
        // ticks remain, so it runs out within 30 ticks once this method stops being called.
        if (current == null || current.method_5578() != amplifier || current.method_5584() < SPEED_EFFECT_DURATION / 2) {
            player.method_6092(new class_1293(class_1294.field_5904, SPEED_EFFECT_DURATION, amplifier, false, false, true));
        }
        int strengthAmplifier = level / SPEED_STRENGTH_LEVELS_PER_AMPLIFIER;
        class_1293 currentStrength = player.method_6112(class_1294.field_5910);
        if (currentStrength == null || currentStrength.method_5578() != strengthAmplifier || currentStrength.method_5584() < SPEED_EFFECT_DURATION / 2) {
            player.method_6092(new class_1293(class_1294.field_5910, SPEED_EFFECT_DURATION, strengthAmplifier, false, false, true));
        }

        // Called every tick, but applyStepHeightBoost checks for the modifier first, so it is only
        // added once.
        applyStepHeightBoost(player);

        class_3218 world = player.method_51469();
        // These side effects need real movement, so standing still with the boost on triggers none
        // of them. Fire (5%) and lightning (1%) are separate random rolls each tick.
        if (isRunning(player)) {
            if (level >= SPEED_TRAIL_LEVEL) spawnSpeedTrail(world, player);
            if (level >= SPEED_FIRE_LEVEL && world.method_8409().method_43057() < SPEED_FIRE_CHANCE) igniteBehindPlayer(world, player);
            if (level >= SPEED_LIGHTNING_LEVEL && world.method_8409().method_43057() < SPEED_LIGHTNING_CHANCE) strikeLightningBehindPlayer(world, player);
        }

        float xp = data.speedXp() + XP_PER_TICK_OF_USE;
        int newLevel = level;
        if (xp >= data.speedXpToNextLevel()) {
            xp = 0.0f;
            newLevel++;
            player.method_7353(class_2561.method_43470("§bSuper Speed is now level §l" + newLevel + "§r§b!"), false);
        }

        // Unlike useLaser, hasLaserVision is copied, since Super Speed can be owned without Laser
        // Vision.
        return new PowerData(
                data.canGainPowers(), data.hasLaserVision(), data.laserVisionLevel(), data.laserVisionXp(), data.laserActive(),
                data.stamina() - drain, data.maxStamina(),
                data.lookUpTicks(),
                data.giantBlastLevel(), data.giantBlastXp(), data.reflectBeamLevel(), data.reflectBeamXp(), data.reflectBeamActive(), data.overdrivePercent(), data.powerOrder(), newLevel, xp, true, data.speedForceXp(), data.speedForceActive()
        );
    }

    private static boolean isRunning(class_3222 player) {
        // True when the velocity's squared length exceeds SPEED_RUNNING_THRESHOLD_SQ, that is,
        // when moving faster than 0.05 per tick.
        return player.method_18798().method_37268() > SPEED_RUNNING_THRESHOLD_SQ;
    }

    private static void spawnSpeedTrail(class_3218 world, class_3222 player) {
        // Four particles around the player's position, lifted 0.2 above it with a small spread.
        class_243 pos = player.method_73189();
        world.method_65096(SPEED_TRAIL_PARTICLE, pos.field_1352, pos.field_1351 + 0.2, pos.field_1350, 4, 0.15, 0.05, 0.15, 0.01);
    }

    private static void igniteBehindPlayer(class_3218 world, class_3222 player) {
        // Only the horizontal part of the velocity defines behind. A squared horizontal speed
        // under 0.0001 skips the placement.
        class_243 horizontalVel = player.method_18798().method_18805(1, 0, 1);
        if (horizontalVel.method_1027() < 1.0E-4) return; // no real direction to "behind" from
        class_243 behind = player.method_73189().method_1020(horizontalVel.method_1029().method_1021(SPEED_FIRE_DISTANCE));
        class_2338 pos = class_2338.method_49638(behind);
        // Fire is placed 1.5 blocks behind along the horizontal motion, only into air that has a
        // non-air block beneath it.
        if (world.method_8320(pos).method_26215() && !world.method_8320(pos.method_10074()).method_26215()) {
            world.method_8501(pos, class_2246.field_10036.method_9564());
        }
    }

    private static void strikeLightningBehindPlayer(class_3218 world, class_3222 player) {
        class_243 horizontalVel = player.method_18798().method_18805(1, 0, 1);
        if (horizontalVel.method_1027() < 1.0E-4) return;
        class_243 behind = player.method_73189().method_1020(horizontalVel.method_1029().method_1021(SPEED_LIGHTNING_DISTANCE));
        class_1538 bolt = new class_1538(class_1299.field_6112, world);
        // The bolt lands 7 blocks behind horizontally, at the player's own height.
        bolt.method_5814(behind.field_1352, player.method_23318(), behind.field_1350);
        world.method_8649(bolt);
    }

    // An attribute modifier kept in place for as long as Super Speed is toggled on.
    private static void applyStepHeightBoost(class_3222 player) {
        class_1324 instance = player.method_5996(class_5134.field_47761);
        // Checked by id so the per-tick call adds the modifier only once.
        if (instance != null && !instance.method_6196(SPEED_STEP_HEIGHT_MODIFIER_ID)) {
            instance.method_26835(new class_1322(SPEED_STEP_HEIGHT_MODIFIER_ID, SPEED_STEP_HEIGHT_BONUS, class_1322.class_1323.field_6328));
        }
    }

    /**
     * Called from every path shown here that ends Super Speed: toggle-off, stamina running out,
     * losing the power and reset.
     */
    private static void removeStepHeightBoost(class_3222 player) {
        class_1324 instance = player.method_5996(class_5134.field_47761);
        if (instance != null) instance.method_6200(SPEED_STEP_HEIGHT_MODIFIER_ID);
    }

    // --- Speed Force ------------------------------------------------------------------

    // Runs until stamina or the activation's tick budget runs out, earning Speed Force XP each tick.
    private static PowerData useSpeedForce(class_3222 player, PowerData data) {
        // The level comes from speedForceLevel(), which reads it from inside the power order
        // rather than from a separate field.
        int level = data.speedForceLevel();
        float drain = Math.max(SPEED_FORCE_MIN_DRAIN_PER_TICK, SPEED_FORCE_BASE_DRAIN_PER_TICK - level * SPEED_FORCE_DRAIN_REDUCTION_PER_LEVEL);

        Integer durationLeft = SPEED_FORCE_DURATION.get(player);
        if (durationLeft == null) durationLeft = 0;
        // Ending here calls stopSpeedForce, which restores the tick rate once no user remains and
        // may start a rebound. Stamina left slightly negative by the last drain is stored as 0.
        if (data.stamina() <= 0.0f || durationLeft <= 0) {
            stopSpeedForce(player);
            return withStamina(withSpeedForceActive(data, false), Math.max(0.0f, data.stamina()));
        }

        // One tick of budget is spent per call, so a 200-tick budget ends on the call that finds
        // it at 0.
        SPEED_FORCE_DURATION.put(player, durationLeft - 1);

        float xp = data.speedForceXp() + XP_PER_TICK_OF_USE;
        int newLevel = level;
        if (xp >= data.speedForceXpToNextLevel()) {
            xp = 0.0f;
            newLevel++;
            player.method_7353(class_2561.method_43470("§bSpeed Force is now level §l" + newLevel + "§r§b!"), false);
        }

        // The Speed Force level is stored packed inside the power order.
        int newPowerOrder = PowerData.packSpeedForceLevel(data.powerOrder(), newLevel);

        // The new XP goes into the speedForceXp slot, and the new level travels inside
        // newPowerOrder.
        return new PowerData(
                data.canGainPowers(), data.hasLaserVision(), data.laserVisionLevel(), data.laserVisionXp(), data.laserActive(),
                data.stamina() - drain, data.maxStamina(),
                data.lookUpTicks(),
                data.giantBlastLevel(), data.giantBlastXp(), data.reflectBeamLevel(), data.reflectBeamXp(), data.reflectBeamActive(), data.overdrivePercent(), newPowerOrder, data.speedLevel(), data.speedXp(), data.speedActive(), xp, true
        );
    }

    /**
     * Only the first user, added to an empty set, changes the tick rate, so a second player
     * starting Speed Force does not set it again. The movement compensation is per player and is
     * added on every start.
     */
    private static void beginGlobalSlowdown(class_3222 player) {
        boolean wasEmpty = SPEED_FORCE_TICK_USERS.isEmpty();
        SPEED_FORCE_TICK_USERS.add(player);
        if (wasEmpty && player.method_51469() instanceof class_3218 world) {
            world.method_8503().method_54833().method_54671(SPEED_FORCE_TICK_RATE);
        }
        // Offsets the slowed tick rate for the user's own movement.
        class_1324 speedInstance = player.method_5996(class_5134.field_23719);
        if (speedInstance != null) {
            // Removing before adding keeps exactly one compensation modifier with this id, even if
            // one was still present.
            speedInstance.method_6200(SPEED_FORCE_COMPENSATION_MODIFIER_ID);
            speedInstance.method_26835(new class_1322(SPEED_FORCE_COMPENSATION_MODIFIER_ID, SPEED_FORCE_COMPENSATION_MULTIPLIER, class_1322.class_1323.field_6331));
        }
    }

    /**
     * A player not in the set returns at once, so the death, reset and disconnect paths can call
     * this whether or not Speed Force was on. The normal rate comes back only when the set becomes
     * empty: if A stops while B is still running, the world stays slowed.
     */
    private static void endGlobalSlowdown(class_3222 player) {
        if (!SPEED_FORCE_TICK_USERS.remove(player)) return;
        class_1324 speedInstance = player.method_5996(class_5134.field_23719);
        if (speedInstance != null) speedInstance.method_6200(SPEED_FORCE_COMPENSATION_MODIFIER_ID);
        if (SPEED_FORCE_TICK_USERS.isEmpty() && player.method_51469() instanceof class_3218 world) {
            world.method_8503().method_54833().method_54671(NORMAL_TICK_RATE);
        }
    }

    // A player disconnecting while Speed Force is active must not leave the world slowed down, and
    // no further tick clears their beam or blast light, so it goes now.
    public static void onPlayerDisconnect(class_3222 player) {
        endGlobalSlowdown(player);
        clearLightIfWorld(player);
    }

    /**
     * Starting resets both the budget and the recorded percent. Stopping writes the inactive flag
     * first, then stopSpeedForce handles the tick rate and any rebound.
     */
    public static void setSpeedForceActive(class_3222 player, boolean active) {
        PowerData data = player.getAttachedOrCreate(ModAttachments.POWER_DATA);
        if (!data.canGainPowers() || !data.hasSuperSpeed()) {
            return;
        }

        if (active) {
            startSpeedForce(player, data);
        } else {
            player.setAttached(ModAttachments.POWER_DATA, withSpeedForceActive(data, false));
            stopSpeedForce(player);
        }
    }

    // An armed overdrive is spent on activation and stretches the duration by the overdrive %.
    private static void startSpeedForce(class_3222 player, PowerData data) {
        int level = data.speedForceLevel();
        int duration = SPEED_FORCE_BASE_DURATION_TICKS + level * SPEED_FORCE_DURATION_PER_LEVEL_TICKS;
        int overdrivePercentUsed = 0;
        PowerData current = data;
        if (current.overdrivePercent() > 0) {
            overdrivePercentUsed = current.overdrivePercent();
            applyOverdriveCost(player, overdrivePercentUsed);
            player.method_7353(class_2561.method_43470("§c§lOVERDRIVE! §r§cSpeed Force unleashed at " + overdrivePercentUsed + "% power!"), false);
            current = withOverdrivePercent(current, 0);
            // For example, level 5 gives 200 ticks; with 250% armed that becomes round(200 × 2.5)
            // = 500 ticks.
            duration = Math.round(duration * (overdrivePercentUsed / 100.0f));
        }

        SPEED_FORCE_DURATION.put(player, duration);
        // 0 is stored when no overdrive was spent, which tells stopSpeedForce not to start a
        // rebound.
        SPEED_FORCE_OVERDRIVE_PERCENT.put(player, overdrivePercentUsed);
        beginGlobalSlowdown(player);
        // Written after the overdrive cost, so the stored record has overdrive 0 when one was
        // spent.
        player.setAttached(ModAttachments.POWER_DATA, withSpeedForceActive(current, true));
    }

    // `SPEED_FORCE_OVERDRIVE_PERCENT` is set at every activation and removed here, so it can never
    // carry over from one activation to the next.
    private static void stopSpeedForce(class_3222 player) {
        // Reached both when stamina or the budget runs out inside tick and on a manual toggle-off.
        // Only an overdriven activation leads to a rebound.
        SPEED_FORCE_DURATION.remove(player);
        endGlobalSlowdown(player);
        Integer usedPercent = SPEED_FORCE_OVERDRIVE_PERCENT.remove(player);
        if (usedPercent != null && usedPercent > 0) {
            // An overdriven activation is followed by a time rebound that lasts longer the higher the %.
            int reboundTicks = SPEED_FORCE_REBOUND_BASE_TICKS + Math.round(usedPercent * SPEED_FORCE_REBOUND_TICKS_PER_PERCENT);
            TIME_REBOUND_TICKS.put(player, reboundTicks);
            TIME_REBOUND_PERCENT.put(player, usedPercent);
            player.method_7353(class_2561.method_43470("§dTime snaps back into place around you..."), false);
        }
    }

    // Shortest distance from `point` to the segment from `segStart` to `segEnd`.
    private static double distanceFromSegment(class_243 point, class_243 segStart, class_243 segEnd) {
        class_243 segVec = segEnd.method_1020(segStart);
        double segLenSq = segVec.method_1027();
        if (segLenSq < 1.0e-6) return point.method_1022(segStart); // degenerate, zero-length segment
        // Projects the point onto the segment and clamps t to 0..1. For example, the segment
        // (0,0,0)–(10,0,0) and the point (12,3,0) give t = 1.2, clamped to 1, so the distance is
        // measured to (10,0,0) and is about 3.61.
        double t = Math.max(0.0, Math.min(1.0, point.method_1020(segStart).method_1026(segVec) / segLenSq));
        return point.method_1022(segStart.method_1019(segVec.method_1021(t)));
    }

    /**
     * One step per whole block of length, with at least one step. Each step emits 6 particles
     * spread by 0.4 × radius, so a 24.5-block blast with radius 3 draws 24 clusters spread 1.2
     * blocks.
     */
    private static void spawnBlastParticles(class_3218 world, class_243 start, class_243 end, float radius) {
        double distance = start.method_1022(end);
        int steps = Math.max(1, (int) distance);
        class_243 step = end.method_1020(start).method_1021(1.0 / steps);
        class_243 pos = start;
        for (int i = 0; i < steps; i++) {
            pos = pos.method_1019(step);
            world.method_65096(BEAM_PARTICLE, pos.field_1352, pos.field_1351, pos.field_1350, 6, radius * 0.4, radius * 0.4, radius * 0.4, 0.02);
        }
    }

    // Damage multiplier from the light level at the player's eyes (half strength in the dark) and
    // height above sea level (up to +50%).
    private static float environmentMultiplier(class_3222 player, class_3218 world) {
        // For example, light level 6 at 64 blocks above sea level gives (0.5 + 6/15 × 0.5) × 1.25
        // = 0.7 × 1.25 = 0.875. Below sea level the height factor stays at 1.
        class_2338 eyePos = class_2338.method_49638(player.method_33571());
        int lightLevel = world.method_22339(eyePos);
        float lightMultiplier = MIN_LIGHT_MULTIPLIER + (lightLevel / 15.0f) * (1.0f - MIN_LIGHT_MULTIPLIER);
        double aboveSeaLevel = Math.max(0.0, player.method_23318() - world.method_8615());
        float heightMultiplier = 1.0f + (float) Math.min(1.0, aboveSeaLevel / HEIGHT_BONUS_DISTANCE) * HEIGHT_BONUS_MAX;
        return lightMultiplier * heightMultiplier;
    }

    /**
     * Returns true only when the position held water and the random roll came in under chance. The
     * water is then replaced and 8 particles appear just above the block's center. A chance of 1.0
     * removes every water block it is given.
     */
    private static boolean boilWater(class_3218 world, class_2338 pos, float chance) {
        class_3610 fluidState = world.method_8316(pos);
        if (fluidState.method_15767(class_3486.field_15517) && world.method_8409().method_43057() < chance) {
            world.method_8501(pos, class_2246.field_10124.method_9564());
            world.method_65096(class_2398.field_11204, pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5, 8, 0.3, 0.2, 0.3, 0.02);
            return true;
        }
        return false;
    }

    /**
     * Advances mining of pos by one tick, starting over when the beam moves to another block. The
     * block breaks when progress reaches the level's break time.
     */
    private static void tickBlockBreaking(class_3222 player, class_3218 world, int level, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        // Air, a block that fails the fluid-state check, or a negative method_26214 value stops
        // mining and forgets the progress.
        if (state.method_26215() || !world.method_8316(pos).method_15769() || state.method_26214(world, pos) < 0) {
            MINING.remove(player);
            return;
        }

        // The 2% fire roll happens on every mining tick, before progress is counted, and only
        // places fire into air above the block.
        if (world.method_8409().method_43057() < IGNITE_CHANCE) {
            class_2338 above = pos.method_10084();
            if (world.method_8320(above).method_26215()) {
                world.method_8501(above, class_2246.field_10036.method_9564());
            }
        }

        MiningState miningState = MINING.get(player);
        if (miningState == null || !miningState.pos().equals(pos)) {
            miningState = new MiningState(pos, 0);
        }

        // For example, level 10 needs 20 ticks, and after 10 of them the overlay shows stage 10 /
        // 20 × 10 = 5.
        int ticksToBreak = Math.max(MIN_BREAK_TICKS, BASE_BREAK_TICKS - (level - BLOCK_BREAK_UNLOCK_LEVEL) * BREAK_TICKS_REDUCTION_PER_LEVEL);
        int progress = miningState.progress() + 1;

        if (progress >= ticksToBreak) {
            world.method_8651(pos, true, player);
            // Stage −1 clears this player's crack overlay once the block is gone.
            world.method_8517(player.method_5628(), pos, -1);
            MINING.remove(player);
        } else {
            // The stage stays within 0..9, because on this branch progress is below ticksToBreak.
            int stage = (int) (((float) progress / ticksToBreak) * 10.0f);
            world.method_8517(player.method_5628(), pos, stage);
            MINING.put(player, new MiningState(pos, progress));
        }
    }

    /**
     * Particle options shared by spawnBeamParticles and spawnBlastParticles.
     */
    private static final class_2390 BEAM_PARTICLE = new class_2390(0xFF0000, 0.7f);

    // The first couple of blocks of the ray get no particles, so they don't cover the player's own view.
    private static final double PARTICLE_START_DISTANCE = 2.5;

    /**
     * About 1.2 steps per block. Each step's distance from start is checked, so only the part
     * beyond PARTICLE_START_DISTANCE is drawn; a 10-block beam computes 12 steps and draws roughly
     * the last ten.
     */
    private static void spawnBeamParticles(class_3218 world, class_243 start, class_243 end) {
        double distance = start.method_1022(end);
        if (distance <= PARTICLE_START_DISTANCE) return;
        int steps = Math.max(1, (int) (distance * 1.2));
        class_243 step = end.method_1020(start).method_1021(1.0 / steps);
        class_243 pos = start;
        for (int i = 0; i < steps; i++) {
            pos = pos.method_1019(step);
            if (start.method_1022(pos) >= PARTICLE_START_DISTANCE) {
                world.method_65096(BEAM_PARTICLE, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0, 0, 0, 0);
            }
        }
    }

    // Dying drops every owned power back by 1 level (1 at minimum, so a player never loses a power
    // entirely by dying - just progress), clears XP and overdrive, and refills stamina.
    public static void onDeath(class_3222 player) {
        // Transient state is cleared before the record is read, so even a player with no power
        // loses mining, light and Speed Force state. The early return below only skips the level
        // loss.
        MINING.remove(player);
        clearLightIfWorld(player);
        SPEED_FORCE_DURATION.remove(player);
        SPEED_FORCE_OVERDRIVE_PERCENT.remove(player);
        TIME_REBOUND_TICKS.remove(player);
        TIME_REBOUND_PERCENT.remove(player);
        endGlobalSlowdown(player);

        PowerData data = player.getAttachedOrCreate(ModAttachments.POWER_DATA);
        if (!data.hasLaserVision() && !data.hasSuperSpeed()) {
            return;
        }

        // For example, level 7 becomes 6 and level 1 stays 1. Levels of a power the player does
        // not own are copied unchanged.
        int newLevel = data.hasLaserVision() ? Math.max(1, data.laserVisionLevel() - 1) : data.laserVisionLevel();
        int newBlastLevel = data.hasLaserVision() ? Math.max(1, data.giantBlastLevel() - 1) : data.giantBlastLevel();
        int newReflectLevel = data.hasLaserVision() ? Math.max(1, data.reflectBeamLevel() - 1) : data.reflectBeamLevel();
        int newSpeedLevel = data.hasSuperSpeed() ? Math.max(1, data.speedLevel() - 1) : data.speedLevel();
        int newSpeedForceLevel = data.hasSuperSpeed() ? Math.max(1, data.speedForceLevel() - 1) : data.speedForceLevel();

        // The lowered Speed Force level has to be packed into the order, since the record has no
        // separate field for it.
        int deathPowerOrder = PowerData.packSpeedForceLevel(data.powerOrder(), newSpeedForceLevel);
        // Stamina is refilled, all XP and active flags are cleared, and overdrive is disarmed.
        player.setAttached(ModAttachments.POWER_DATA, new PowerData(
                data.canGainPowers(), data.hasLaserVision(), newLevel, 0.0f, false,
                data.maxStamina(), data.maxStamina(),
                data.lookUpTicks(),
                newBlastLevel, 0.0f, newReflectLevel, 0.0f, false, 0, deathPowerOrder, newSpeedLevel, 0.0f, false, 0.0f, false
        ));

        List<String> parts = new ArrayList<>();
        if (data.hasLaserVision()) {
            parts.add("Laser Vision is now level §l" + newLevel + "§r§c");
            parts.add("Giant Optic Blast is now level §l" + newBlastLevel + "§r§c");
            parts.add("Reflecting Beam is now level §l" + newReflectLevel + "§r§c");
        }
        if (data.hasSuperSpeed()) {
            parts.add("Super Speed is now level §l" + newSpeedLevel + "§r§c");
            parts.add("Speed Force is now level §l" + newSpeedForceLevel + "§r§c");
        }
        player.method_7353(class_2561.method_43470("§cDying weakened your powers! " + String.join(", ", parts) + "."), false);
    }

    /**
     * Clears mining, light, step-height, Speed Force and rebound state, ends any tick-rate
     * slowdown for this player, then stores a record with powers disabled and stamina at the
     * default maximum.
     */
    public static void resetPowers(class_3222 player) {
        MINING.remove(player);
        clearLightIfWorld(player);
        removeStepHeightBoost(player);
        SPEED_FORCE_DURATION.remove(player);
        SPEED_FORCE_OVERDRIVE_PERCENT.remove(player);
        TIME_REBOUND_TICKS.remove(player);
        TIME_REBOUND_PERCENT.remove(player);
        endGlobalSlowdown(player);
        player.setAttached(ModAttachments.POWER_DATA, new PowerData(
                false, false, 0, 0.0f, false,
                PowerData.DEFAULT.maxStamina(), PowerData.DEFAULT.maxStamina(), 0.0f,
                0, 0.0f, 0, 0.0f, false, 0, 0, 0, 0.0f, false, 0.0f, false
        ));
    }

    /**
     * Only canGainPowers changes. Owned powers, levels and flags are kept as stored, so after
     * resetPowers this enables a zeroed record.
     */
    public static void enablePowers(class_3222 player) {
        PowerData data = player.getAttachedOrCreate(ModAttachments.POWER_DATA);
        player.setAttached(ModAttachments.POWER_DATA, new PowerData(
                true, data.hasLaserVision(), data.laserVisionLevel(), data.laserVisionXp(), data.laserActive(),
                data.stamina(), data.maxStamina(), data.lookUpTicks(),
                data.giantBlastLevel(), data.giantBlastXp(), data.reflectBeamLevel(), data.reflectBeamXp(), data.reflectBeamActive(), data.overdrivePercent(), data.powerOrder(), data.speedLevel(), data.speedXp(), data.speedActive(), data.speedForceXp(), data.speedForceActive()
        ));
    }

    /**
     * With overdrive armed, activating fires one burst instead of starting the held beam, then
     * stores the beam off, overdrive cleared and stamina at 0. Otherwise the flag is stored as
     * given, and switching off also drops mining progress and the crack overlay.
     */
    public static void setLaserActive(class_3222 player, boolean active) {
        PowerData data = player.getAttachedOrCreate(ModAttachments.POWER_DATA);
        if (!data.canGainPowers() || !data.hasLaserVision()) {
            return;
        }
        if (active && data.overdrivePercent() > 0) {
            int percent = data.overdrivePercent();
            overdriveEyeBeamBurst(player, data, percent / 100.0f);
            applyOverdriveCost(player, percent);
            player.method_7353(class_2561.method_43470("§c§lOVERDRIVE! §r§cEye Beam unleashed at " + percent + "% power!"), false);
            PowerData updated = withStamina(withOverdrivePercent(withLaserActive(data, false), 0), 0.0f);
            player.setAttached(ModAttachments.POWER_DATA, updated);
        } else {
            player.setAttached(ModAttachments.POWER_DATA, withLaserActive(data, active));
            if (!active) {
                MINING.remove(player);
                clearBreakingIndicator(player);
            }
        }
    }

    /**
     * Same overdrive handling as setLaserActive. Switching off only clears the flag, since this
     * beam never mines.
     */
    public static void setReflectBeamActive(class_3222 player, boolean active) {
        PowerData data = player.getAttachedOrCreate(ModAttachments.POWER_DATA);
        if (!data.canGainPowers() || !data.hasLaserVision()) {
            return;
        }
        if (active && data.overdrivePercent() > 0) {
            int percent = data.overdrivePercent();
            overdriveReflectBeamBurst(player, data, percent / 100.0f);
            applyOverdriveCost(player, percent);
            player.method_7353(class_2561.method_43470("§c§lOVERDRIVE! §r§cReflecting Beam unleashed at " + percent + "% power!"), false);
            PowerData updated = withStamina(withOverdrivePercent(withReflectBeamActive(data, false), 0), 0.0f);
            player.setAttached(ModAttachments.POWER_DATA, updated);
        } else {
            player.setAttached(ModAttachments.POWER_DATA, withReflectBeamActive(data, active));
        }
    }

    /**
     * Switching off removes the step-height modifier at once. The Speed and Strength effects are
     * left to run out on their 30-tick duration.
     */
    public static void setSuperSpeedActive(class_3222 player, boolean active) {
        PowerData data = player.getAttachedOrCreate(ModAttachments.POWER_DATA);
        if (!data.canGainPowers() || !data.hasSuperSpeed()) {
            return;
        }
        player.setAttached(ModAttachments.POWER_DATA, withSpeedActive(data, active));
        if (!active) removeStepHeightBoost(player);
    }

    private static void clearLightIfWorld(class_3222 player) {
        if (player.method_51469() instanceof class_3218 world) clearLight(world, player);
    }

    /**
     * Adds one stack of six items to the player through method_7270.
     */
    public static void giveMinuteSteak(class_3222 player) {
        class_1799 steak = new class_1799(class_1802.field_8176, 6);
        player.method_7270(steak);
    }

    /**
     * Each with* helper copies all twenty fields and swaps exactly one, so they can be nested, as
     * setLaserActive does with three of them.
     */
    private static PowerData withLaserActive(PowerData data, boolean active) {
        return new PowerData(
                data.canGainPowers(), data.hasLaserVision(), data.laserVisionLevel(), data.laserVisionXp(), active,
                data.stamina(), data.maxStamina(), data.lookUpTicks(),
                data.giantBlastLevel(), data.giantBlastXp(), data.reflectBeamLevel(), data.reflectBeamXp(), data.reflectBeamActive(), data.overdrivePercent(), data.powerOrder(), data.speedLevel(), data.speedXp(), data.speedActive(), data.speedForceXp(), data.speedForceActive()
        );
    }

    private static PowerData withReflectBeamActive(PowerData data, boolean active) {
        return new PowerData(
                data.canGainPowers(), data.hasLaserVision(), data.laserVisionLevel(), data.laserVisionXp(), data.laserActive(),
                data.stamina(), data.maxStamina(), data.lookUpTicks(),
                data.giantBlastLevel(), data.giantBlastXp(), data.reflectBeamLevel(), data.reflectBeamXp(), active, data.overdrivePercent(), data.powerOrder(), data.speedLevel(), data.speedXp(), data.speedActive(), data.speedForceXp(), data.speedForceActive()
        );
    }

    private static PowerData withSpeedActive(PowerData data, boolean active) {
        return new PowerData(
                data.canGainPowers(), data.hasLaserVision(), data.laserVisionLevel(), data.laserVisionXp(), data.laserActive(),
                data.stamina(), data.maxStamina(), data.lookUpTicks(),
                data.giantBlastLevel(), data.giantBlastXp(), data.reflectBeamLevel(), data.reflectBeamXp(), data.reflectBeamActive(), data.overdrivePercent(), data.powerOrder(), data.speedLevel(), data.speedXp(), active, data.speedForceXp(), data.speedForceActive()
        );
    }

    private static PowerData withSpeedForceActive(PowerData data, boolean active) {
        return new PowerData(
                data.canGainPowers(), data.hasLaserVision(), data.laserVisionLevel(), data.laserVisionXp(), data.laserActive(),
                data.stamina(), data.maxStamina(), data.lookUpTicks(),
                data.giantBlastLevel(), data.giantBlastXp(), data.reflectBeamLevel(), data.reflectBeamXp(), data.reflectBeamActive(), data.overdrivePercent(), data.powerOrder(), data.speedLevel(), data.speedXp(), data.speedActive(), data.speedForceXp(), active
        );
    }

    /**
     * Stores the value as given; callers use it to clamp or zero stamina, and it does not check
     * against maxStamina.
     */
    private static PowerData withStamina(PowerData data, float stamina) {
        return new PowerData(
                data.canGainPowers(), data.hasLaserVision(), data.laserVisionLevel(), data.laserVisionXp(), data.laserActive(),
                stamina, data.maxStamina(), data.lookUpTicks(),
                data.giantBlastLevel(), data.giantBlastXp(), data.reflectBeamLevel(), data.reflectBeamXp(), data.reflectBeamActive(), data.overdrivePercent(), data.powerOrder(), data.speedLevel(), data.speedXp(), data.speedActive(), data.speedForceXp(), data.speedForceActive()
        );
    }

    private static PowerData withOverdrivePercent(PowerData data, int percent) {
        return new PowerData(
                data.canGainPowers(), data.hasLaserVision(), data.laserVisionLevel(), data.laserVisionXp(), data.laserActive(),
                data.stamina(), data.maxStamina(), data.lookUpTicks(),
                data.giantBlastLevel(), data.giantBlastXp(), data.reflectBeamLevel(), data.reflectBeamXp(), data.reflectBeamActive(), percent, data.powerOrder(), data.speedLevel(), data.speedXp(), data.speedActive(), data.speedForceXp(), data.speedForceActive()
        );
    }

    /**
     * Keeps one light per player. The previous light is removed only when the position changed and
     * it is still a light block. The new one goes only into air, at the given level and with its
     * TTL restarted. A non-air target leaves ACTIVE_LIGHT and LIGHT_TTL as they were.
     */
    private static void placeTempLight(class_3218 world, class_3222 player, class_2338 pos, int lightLevel, int ttlTicks) {
        class_2338 old = ACTIVE_LIGHT.get(player);
        if (old != null && !old.equals(pos) && world.method_8320(old).method_27852(class_2246.field_31037)) {
            world.method_8501(old, class_2246.field_10124.method_9564());
        }
        // Only placed into air - never overwrites a real block just to put a light source there.
        if (world.method_8320(pos).method_26215()) {
            world.method_8501(pos, class_2246.field_31037.method_9564().method_11657(class_6089.field_31187, lightLevel));
            ACTIVE_LIGHT.put(player, pos);
            LIGHT_TTL.put(player, ttlTicks);
        }
    }

    /**
     * The map entries are removed even if the light is already gone. The block is replaced only if
     * it is still a light block, so anything built there since is kept.
     */
    private static void clearLight(class_3218 world, class_3222 player) {
        class_2338 pos = ACTIVE_LIGHT.remove(player);
        LIGHT_TTL.remove(player);
        if (pos != null && world.method_8320(pos).method_27852(class_2246.field_31037)) {
            world.method_8501(pos, class_2246.field_10124.method_9564());
        }
    }

    /**
     * A TTL of N clears the light on the Nth call. The eye beam's 12-tick TTL is renewed every 4
     * ticks while placements succeed, so it runs out only once those renewals stop.
     */
    private static void tickLightExpiry(class_3218 world, class_3222 player) {
        Integer ttl = LIGHT_TTL.get(player);
        if (ttl == null) return;
        if (ttl <= 1) {
            clearLight(world, player);
        } else {
            LIGHT_TTL.put(player, ttl - 1);
        }
    }

    // Stage -1 removes this player's block-breaking crack overlay.
    private static void clearBreakingIndicator(class_3222 player) {
        // Sends stage −1 at the player's own block position for this player's id, and only when
        // the world is of the expected type.
        if (player.method_51469() instanceof class_3218 world) {
            world.method_8517(player.method_5628(), player.method_24515(), -1);
        }
    }
}
