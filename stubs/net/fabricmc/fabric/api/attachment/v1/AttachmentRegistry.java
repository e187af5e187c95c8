// Stand-in for Fabric API's AttachmentRegistry: creates attachment types and finds them by id.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_2960;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class AttachmentRegistry {
	private static final Map<String, AttachmentType<?>> TYPES = new HashMap<>();

	private AttachmentRegistry() {
	}

	public static <A> AttachmentType<A> create(class_2960 id, Consumer<Builder<A>> setup) {
		Builder<A> builder = new Builder<>();
		setup.accept(builder);
		AttachmentType<A> type = new AttachmentType<>(id, builder.codec, builder.initializer, builder.syncCodec, builder.syncPredicate);
		if (TYPES.putIfAbsent(id.toString(), type) != null) throw new IllegalArgumentException("Attachment type already registered: " + id);
		return type;
	}

	public static AttachmentType<?> get(String id) {
		return TYPES.get(id);
	}

	public static final class Builder<A> {
		private Codec<A> codec;
		private Supplier<A> initializer;
		private class_9139<? super class_9129, A> syncCodec;
		private AttachmentSyncPredicate syncPredicate;

		public Builder<A> persistent(Codec<A> codec) {
			this.codec = codec;
			return this;
		}

		public Builder<A> initializer(Supplier<A> initializer) {
			this.initializer = initializer;
			return this;
		}

		/** Death keeps the same player object here, so its attachments stay without a copy. */
		public Builder<A> copyOnDeath() {
			// Unlike Fabric API, where this marks the type to be copied onto the respawned player,
			// this stub records nothing.
			return this;
		}

		public Builder<A> syncWith(class_9139<? super class_9129, A> codec, AttachmentSyncPredicate predicate) {
			this.syncCodec = codec;
			this.syncPredicate = predicate;
			return this;
		}
	}
}
