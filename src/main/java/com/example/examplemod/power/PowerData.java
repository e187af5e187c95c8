package com.example.examplemod.power;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * All power state lives here — one attachment, one source of truth.
 * <p>
 * Transient fields (laserActive, reflectBeamActive, speedActive, speedForceActive) are
 * included in the synced record but never persisted — they decode as false from disk.
 */
public record PowerData(
		boolean canGainPowers,
		boolean hasLaserVision,
		int laserVisionLevel,
		float laserVisionXp,
		boolean laserActive,       // transient — not persisted
		float stamina,
		float maxStamina,
		float lookUpTicks,         // persisted, not synced
		int giantBlastLevel,
		float giantBlastXp,
		int reflectBeamLevel,
		float reflectBeamXp,
		boolean reflectBeamActive, // transient — not persisted
		int overdrivePercent,      // persisted
		int powerOrder,            // packed: bits 0-3 = Power 1, 4-7 = Power 2, 8-11 = Power 3, 12-19 = speedForceLevel; id 0 = NONE, 1 = LASER_VISION, 2 = SUPER_SPEED. 0,0,0 with hasLaserVision → Power 1 defaults to LASER_VISION
		int speedLevel,
		float speedXp,
		boolean speedActive,       // transient — not persisted
		float speedForceXp,        // levels up speedForceLevel() (packed into powerOrder above) — independent of speedLevel
		boolean speedForceActive   // transient — not persisted
) {
	// ── Power IDs stored in powerOrder's 4-bit slots ──────────────────────────

	public static final int LASER_VISION_ID = 1;
	/**
	 * IDs must fit in 4 bits (0-15); 0 means an empty slot, so real IDs start at 1.
	 */
	public static final int SUPER_SPEED_ID = 2;

	/** Maximum number of power slots. */
	public static final int MAX_POWERS = 3;

	// ── Defaults ──────────────────────────────────────────────────────────────
	public static final PowerData DEFAULT = new PowerData(
			false, false, 0, 0f,
			false, 200f, 200f, 0f, // stamina = 200
			0, 0f,                 // giant blast: none
			0, 0f,                 // reflect beam: none
			false,                 // reflect beam NOT active by default
			0,                     // overdrive 0%
			0,                     // powerOrder: 0,0,0 + hasLaserVision → Power 1 = LASER_VISION (see class Javadoc)
			0, 0f, false,          // speed: level 0, no xp, not active
			0f,                    // speed force xp: none
			false                  // speed force not active by default
	);

	// ── Progression ───────────────────────────────────────────────────────────
	public static int xpForLevel(int level) { return level * 100; }
	/**
	 * Cost grows with the current level: at level 3, 300 xp is needed for level 4. Level 0 needs 0
	 * xp.
	 */
	public int xpToNextLevel()              { return xpForLevel(laserVisionLevel); }
	public int giantBlastXpToNextLevel()    { return xpForLevel(giantBlastLevel); }
	public int reflectBeamXpToNextLevel()   { return xpForLevel(reflectBeamLevel); }
	public int speedXpToNextLevel()         { return xpForLevel(speedLevel); }
	/**
	 * Speed force level comes from bits 12-19 of powerOrder, not from speedLevel.
	 */
	public int speedForceXpToNextLevel()    { return xpForLevel(speedForceLevel()); }

	/** Sum of every levelable ability's own level. */
	public int totalPowerLevel() {
		// Unlike the others, speedForceLevel is unpacked from powerOrder rather than stored as a
		// field.
		return laserVisionLevel + giantBlastLevel + reflectBeamLevel + speedLevel + speedForceLevel();
	}

	// ── powerOrder unpacking helpers ──────────────────────────────────────────
	public int power1Id()   { return powerOrder & 0xF; }
	/**
	 * Each slot is one nibble: powerOrder 0x21 gives Power 1 = 1 and Power 2 = 2.
	 */
	public int power2Id()   { return (powerOrder >> 4) & 0xF; }
	public int power3Id()   { return (powerOrder >> 8) & 0xF; }

	/** Bits 12-19: the speed force level (not a member of the Power 1/2/3 order). */
	private static final int SPEED_FORCE_LEVEL_SHIFT = 12;
	private static final int SPEED_FORCE_LEVEL_BITS  = 8;
	/**
	 * Masks to 8 bits, so levels range 0-255; powerOrder 0x3021 gives level 3.
	 */
	public int speedForceLevel() { return (powerOrder >> SPEED_FORCE_LEVEL_SHIFT) & ((1 << SPEED_FORCE_LEVEL_BITS) - 1); }

	/** Returns a new powerOrder with speedForceLevel set to newLevel, the power IDs (bits 0-11) preserved. */
	public static int packSpeedForceLevel(int powerOrder, int newLevel) {
		// Keeps bits 0-11 (the three power IDs) and drops any old level bits.
		int lowerMask = (1 << SPEED_FORCE_LEVEL_SHIFT) - 1;
		// newLevel is masked to 8 bits, so 256 wraps to 0 and 300 becomes 44.
		return (powerOrder & lowerMask) | ((newLevel & ((1 << SPEED_FORCE_LEVEL_BITS) - 1)) << SPEED_FORCE_LEVEL_SHIFT);
	}

	/** True if any power slot holds Super Speed. */
	public boolean hasSuperSpeed() {
		// Reads the raw order, not effectivePowerOrder; the Laser Vision default never affects
		// this check.
		return power1Id() == SUPER_SPEED_ID || power2Id() == SUPER_SPEED_ID || power3Id() == SUPER_SPEED_ID;
	}

	/**
	 * Returns the three packed power IDs. An empty order is treated as
	 * LASER_VISION in Power 1 if the player has hasLaserVision=true.
	 */
	public int effectivePowerOrder() {
		int p1 = power1Id(), p2 = power2Id(), p3 = power3Id();
		// Only an entirely empty order gets the default; a partly filled order is left as stored.
		if (p1 == 0 && p2 == 0 && p3 == 0 && hasLaserVision) p1 = LASER_VISION_ID;
		// The speed force level bits (12+) are dropped; callers get only the three IDs.
		return p1 | (p2 << 4) | (p3 << 8);
	}

	/** Number of powers this player currently holds. Max = MAX_POWERS. */
	public int powerCount() {
		// Uses the effective order so a default Laser Vision counts as one power.
		int po = effectivePowerOrder();
		int count = 0;
		if (((po >> 0) & 0xF) != 0) count++;
		if (((po >> 4) & 0xF) != 0) count++;
		if (((po >> 8) & 0xF) != 0) count++;
		return count;
	}

	/** Abilities granted by the powers. */
	public enum AbilityId { EYE_BEAM, GIANT_BLAST, REFLECT_BEAM, SPEED_BOOST, SPEED_FORCE }

	/**
	 * Ordered list of ability slots. Each held power contributes all of its
	 * abilities in one block, in power order: Laser Vision adds EYE_BEAM,
	 * GIANT_BLAST and REFLECT_BEAM; Super Speed adds SPEED_BOOST and SPEED_FORCE.
	 */
	public List<AbilityId> abilitySlots() {
		List<AbilityId> slots = new ArrayList<>();
		int po = effectivePowerOrder();
		// Visits the nibbles at shifts 0, 4, 8 in slot order; unknown or zero IDs add nothing.
		for (int shift = 0; shift <= 8; shift += 4) {
			switch ((po >> shift) & 0xF) {
				case LASER_VISION_ID -> {
					slots.add(AbilityId.EYE_BEAM);
					slots.add(AbilityId.GIANT_BLAST);
					slots.add(AbilityId.REFLECT_BEAM);
				}
				case SUPER_SPEED_ID -> {
					slots.add(AbilityId.SPEED_BOOST);
					slots.add(AbilityId.SPEED_FORCE);
				}
			}
		}
		// Repeating the same ID in two slots adds its abilities twice; an empty order gives an
		// empty list.
		return slots;
	}

	// ── Codec — NBT persistence ───────────────────────────────────────────────
	// Transient fields are excluded (decoded to false).
	// power_order, speed_level, speed_xp and speed_force_xp are optional and
	// default to 0 when absent from saved data.
	public static final Codec<PowerData> CODEC = RecordCodecBuilder.create(inst -> inst.group(
			Codec.BOOL.fieldOf("can_gain_powers").forGetter(PowerData::canGainPowers),
			Codec.BOOL.fieldOf("has_laser_vision").forGetter(PowerData::hasLaserVision),
			Codec.INT.fieldOf("laser_vision_level").forGetter(PowerData::laserVisionLevel),
			Codec.FLOAT.fieldOf("laser_vision_xp").forGetter(PowerData::laserVisionXp),
			Codec.FLOAT.fieldOf("stamina").forGetter(PowerData::stamina),
			Codec.FLOAT.fieldOf("max_stamina").forGetter(PowerData::maxStamina),
			Codec.FLOAT.fieldOf("look_up_ticks").forGetter(PowerData::lookUpTicks),
			Codec.INT.fieldOf("giant_blast_level").forGetter(PowerData::giantBlastLevel),
			Codec.FLOAT.fieldOf("giant_blast_xp").forGetter(PowerData::giantBlastXp),
			Codec.INT.fieldOf("reflect_beam_level").forGetter(PowerData::reflectBeamLevel),
			Codec.FLOAT.fieldOf("reflect_beam_xp").forGetter(PowerData::reflectBeamXp),
			Codec.INT.fieldOf("overdrive_percent").forGetter(PowerData::overdrivePercent),
			Codec.INT.optionalFieldOf("power_order", 0).forGetter(PowerData::powerOrder),
			Codec.INT.optionalFieldOf("speed_level", 0).forGetter(PowerData::speedLevel),
			Codec.FLOAT.optionalFieldOf("speed_xp", 0f).forGetter(PowerData::speedXp),
			Codec.FLOAT.optionalFieldOf("speed_force_xp", 0f).forGetter(PowerData::speedForceXp)
		).apply(inst, (canGain, laser, level, xp, stamina, maxStamina, lookUp,
				giantLevel, giantXp, reflectLevel, reflectXp, overdrive, powerOrder,
				speedLevel, speedXp, speedForceXp) ->
			new PowerData(canGain, laser, level, xp, false, stamina, maxStamina, lookUp, giantLevel, giantXp, reflectLevel, reflectXp, false, overdrive, powerOrder, speedLevel, speedXp, false, speedForceXp, false)
		));

	// ── Packet codec — includes transient fields; lookUpTicks is not synced ──

	public static final class_9139<class_9129, PowerData> PACKET_CODEC =
			class_9139.method_56438(
			(v, buf) -> {
				// Write order must match the read order below field for field, or every later
				// value misreads.
				buf.method_52964(v.canGainPowers());
				buf.method_52964(v.hasLaserVision());
				buf.method_10804(v.laserVisionLevel());
				buf.method_52941(v.laserVisionXp());
				buf.method_52964(v.laserActive());       // transient
				buf.method_52941(v.stamina());
				buf.method_52941(v.maxStamina());
				buf.method_10804(v.giantBlastLevel());
				buf.method_52941(v.giantBlastXp());
				buf.method_10804(v.reflectBeamLevel());
				buf.method_52941(v.reflectBeamXp());
				buf.method_52964(v.reflectBeamActive()); // transient
				// Varints: negative values take the full 5 bytes but still round-trip.
				buf.method_10804(v.overdrivePercent());
				// The whole packed int is sent, so the speed force level travels in these bits
				// too.
				buf.method_10804(v.powerOrder());
				buf.method_10804(v.speedLevel());
				buf.method_52941(v.speedXp());
				buf.method_52964(v.speedActive());       // transient
				buf.method_52941(v.speedForceXp());
				buf.method_52964(v.speedForceActive());  // transient
			},
			buf -> new PowerData(
					buf.readBoolean(),
					buf.readBoolean(),
					buf.method_10816(),
					buf.readFloat(),
					buf.readBoolean(),
					buf.readFloat(),
					buf.readFloat(),
					0f,                                  // lookUpTicks not synced
					buf.method_10816(),                  // giantBlastLevel
					buf.readFloat(),                     // giantBlastXp
					buf.method_10816(),                  // reflectBeamLevel
					buf.readFloat(),                     // reflectBeamXp
					buf.readBoolean(),                   // reflectBeamActive
					buf.method_10816(),                  // overdrivePercent
					buf.method_10816(),                  // powerOrder — power IDs and speed force level, packed
					buf.method_10816(),                  // speedLevel
					buf.readFloat(),                     // speedXp
					buf.readBoolean(),                   // speedActive
					buf.readFloat(),                     // speedForceXp
					buf.readBoolean()                    // speedForceActive
			)
	);
}
