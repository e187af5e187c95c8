// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each client-to-server payload id.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry {
	private static final PayloadTypeRegistry PLAY_C2S = new PayloadTypeRegistry();

	private final Map<class_8710.class_9154<?>, class_9139<? super class_9129, ?>> codecs = new HashMap<>();

	private PayloadTypeRegistry() {
	}

	public static PayloadTypeRegistry playC2S() {
		return PLAY_C2S;
	}

	public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super class_9129, T> codec) {
		if (codecs.putIfAbsent(id, codec) != null) throw new IllegalArgumentException("Payload type already registered: " + id.id());
	}

	/** The registered codec of a payload id; throws for an id with none. */
	@SuppressWarnings("unchecked")
	public <T extends class_8710> class_9139<class_9129, T> codec(class_8710.class_9154<T> id) {
		class_9139<? super class_9129, ?> codec = codecs.get(id);
		if (codec == null) throw new IllegalArgumentException("No codec registered for payload " + id.id());
		return (class_9139<class_9129, T>) codec;
	}
}
