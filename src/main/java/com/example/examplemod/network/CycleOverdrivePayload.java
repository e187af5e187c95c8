/*
 * Signals a fieldless request to cycle overdrive; it has the same shape as the step-down message,
 * and its ID differs from that message's only in the path.
 */
package com.example.examplemod.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * C2S: the player asked to cycle overdrive. Carries no data.
 */
public record CycleOverdrivePayload() implements class_8710 {
	public static final CycleOverdrivePayload INSTANCE = new CycleOverdrivePayload();

	public static final class_8710.class_9154<CycleOverdrivePayload> ID =
			new class_8710.class_9154<>(class_2960.method_60655("examplemod", "cycle_overdrive"));

	/**
	 * Needs no field getters because the record is empty.
	 */
	public static final class_9139<class_9129, CycleOverdrivePayload> CODEC = class_9139.method_56431(INSTANCE);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
