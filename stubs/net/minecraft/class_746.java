// Stand-in for Minecraft's ClientPlayerEntity: holds the attachments the server synced.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;

public final class class_746 implements AttachmentTarget {
	private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

	@Override
	public Map<AttachmentType<?>, Object> attachments() {
		return attachments;
	}
}
