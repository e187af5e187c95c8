// Stand-in for Minecraft's ServerPlayerEntity: messages, hunger, inventory, and attachments synced to its client.
package net.minecraft;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;

public class class_3222 extends class_1309 {
	private final List<String> messages = new ArrayList<>();
	private final class_1702 hunger = new class_1702();
	private final Map<class_1792, Integer> inventory = new LinkedHashMap<>();
	private AttachmentTarget client;

	public class_3222(class_3218 world) {
		super(world, 0.6f, 1.8f);
	}

	public void method_7353(class_2561 message, boolean actionBar) {
		messages.add((actionBar ? "[action bar] " : "") + message.getString());
	}

	/** The messages that came since the last call. */
	public List<String> takeMessages() {
		List<String> taken = new ArrayList<>(messages);
		messages.clear();
		return taken;
	}

	public class_1702 method_7344() {
		return hunger;
	}

	/**
	 * Always true with no stack limit; the game returns false when the inventory is full.
	 */
	public boolean method_7270(class_1799 stack) {
		inventory.merge(stack.item(), stack.count(), Integer::sum);
		return true;
	}

	public Map<class_1792, Integer> inventory() {
		return inventory;
	}

	public class_3218 method_51469() {
		return world;
	}

	/** The client player that this player's synced attachments go to. */
	public void syncTo(AttachmentTarget client) {
		this.client = client;
	}

	@Override
	public <A> A setAttached(AttachmentType<A> type, A value) {
		A previous = super.setAttached(type, value);
		if (client != null && type.syncCodec() != null && type.syncPredicate().test(this, this)) {
			class_9129 buf = new class_9129(Unpooled.buffer());
			type.syncCodec().encode(buf, value);
			client.attachments().put(type, type.syncCodec().decode(buf));
		}
		return previous;
	}

	/**
	 * Back at the spawn point at full health and food, with its effects cleared. As in the game,
	 * where a respawned player is a new entity, the temporary attribute modifiers are not carried
	 * over; the base values stay.
	 */
	public void respawn(double x, double y, double z) {
		method_5814(x, y, z);
		attributes().replaceAll((attribute, instance) -> new class_1324(attribute));
		method_6033(method_6063());
		hunger.method_7580(20);
		effects().clear();
	}

	/** On death the inventory empties unless KEEP_INVENTORY is on. */
	@Override
	protected void onDeath() {
		if (!world.method_64395().method_76185(class_1928.field_19389)) {
			// Items vanish here; in the game they drop into the world.
			inventory.clear();
		}
	}
}
