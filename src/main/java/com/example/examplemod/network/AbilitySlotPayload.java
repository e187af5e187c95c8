/*
 * Carries an ability slot index and an on/off flag as one network message, sent under ID and
 * encoded by CODEC; method_56479 returns ID so the message is matched to its type.
 */
package com.example.examplemod.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * C2S: sets an ability slot's "active" state.
 * <p>
 * UNTRUSTED INPUT: {@code slot} comes from the client.
 */
public record AbilitySlotPayload(int slot, boolean active) implements class_8710 {
	public static final class_8710.class_9154<AbilitySlotPayload> ID =
			new class_8710.class_9154<>(class_2960.method_60655("examplemod", "ability_slot"));

	/**
	 * The wire order is slot then active, so both sides must keep these two pairs in the same
	 * order to agree on the byte layout.
	 */
	public static final class_9139<class_9129, AbilitySlotPayload> CODEC = class_9139.method_56435(
			class_9135.field_48550, AbilitySlotPayload::slot,
			class_9135.field_48547, AbilitySlotPayload::active,
			AbilitySlotPayload::new);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
