/*
 * Signals a fieldless request to step overdrive down, so only its ID tells it apart from other
 * messages; the codec is built around one shared INSTANCE.
 */
package com.example.examplemod.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * C2S: the player asked to step overdrive down. Carries no data.
 */
public record CycleOverdriveDownPayload() implements class_8710 {
	public static final CycleOverdriveDownPayload INSTANCE = new CycleOverdriveDownPayload();

	public static final class_8710.class_9154<CycleOverdriveDownPayload> ID =
			new class_8710.class_9154<>(class_2960.method_60655("examplemod", "cycle_overdrive_down"));

	/**
	 * Built from INSTANCE alone, since the record has no fields to encode.
	 */
	public static final class_9139<class_9129, CycleOverdriveDownPayload> CODEC = class_9139.method_56431(INSTANCE);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
