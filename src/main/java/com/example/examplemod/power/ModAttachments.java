/*
 * Registers the power_data attachment that holds each player's PowerData; saving uses
 * PowerData.CODEC, which drops the transient active flags, and syncing uses PACKET_CODEC, which
 * carries those flags but not lookUpTicks.
 */
package com.example.examplemod.power;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.class_2960;

public final class ModAttachments {
	/** Player power state: persisted, kept on death and synced to the owning player only. */
	public static final AttachmentType<PowerData> POWER_DATA = AttachmentRegistry.create(
			class_2960.method_60655("examplemod", "power_data"),
			builder -> builder
					.persistent(PowerData.CODEC)
					.initializer(() -> PowerData.DEFAULT)
					.copyOnDeath()
					.syncWith(PowerData.PACKET_CODEC, AttachmentSyncPredicate.targetOnly())
	);

	private ModAttachments() {
	}

	/**
	 * Calling this loads the class, so its static initializer registers POWER_DATA.
	 */
	public static void init() {
	}
}
