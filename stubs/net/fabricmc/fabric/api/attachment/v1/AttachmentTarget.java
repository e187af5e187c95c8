// Stand-in for Fabric API's AttachmentTarget: something that holds attachments, saved to a map (NBT's stand-in).
package net.fabricmc.fabric.api.attachment.v1;

import java.util.LinkedHashMap;
import java.util.Map;

public interface AttachmentTarget {
	Map<AttachmentType<?>, Object> attachments();

	/** Sets the initial value when there is none. */
	@SuppressWarnings("unchecked")
	default <A> A getAttachedOrCreate(AttachmentType<A> type) {
		if (!attachments().containsKey(type)) setAttached(type, type.initializer().get());
		return (A) attachments().get(type);
	}

	@SuppressWarnings("unchecked")
	default <A> A setAttached(AttachmentType<A> type, A value) {
		// A null value stays stored under the type here; Fabric removes the attachment instead.
		return (A) attachments().put(type, value);
	}

	/** The persistent attachments, each written with its codec under its id. */
	default Map<String, Object> writeAttachments() {
		Map<String, Object> saved = new LinkedHashMap<>();
		attachments().forEach((type, value) -> {
			if (type.persistenceCodec() != null) saved.put(type.identifier().toString(), encode(type, value));
		});
		return saved;
	}

	default void readAttachments(Map<String, ?> saved) {
		saved.forEach((id, value) -> {
			AttachmentType<?> type = AttachmentRegistry.get(id);
			if (type != null && type.persistenceCodec() != null) read(type, value);
		});
	}

	@SuppressWarnings("unchecked")
	private static <A> Object encode(AttachmentType<A> type, Object value) {
		return type.persistenceCodec().encode((A) value);
	}

	private <A> void read(AttachmentType<A> type, Object value) {
		setAttached(type, type.persistenceCodec().decode(value));
	}
}
