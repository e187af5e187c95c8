// Stand-in for Fabric API's ClientPlayNetworking: sends a payload to the server player the client is joined to.
package net.fabricmc.fabric.api.client.networking.v1;

import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ClientPlayNetworking {
	private ClientPlayNetworking() {
	}

	/** Encodes the payload with its registered codec, decodes it on the other side and hands it on. */
	@SuppressWarnings("unchecked")
	public static void send(class_8710 payload) {
		class_9139<class_9129, class_8710> codec =
				PayloadTypeRegistry.playC2S().codec((class_8710.class_9154<class_8710>) payload.method_56479());
		class_9129 buf = new class_9129(Unpooled.buffer());
		codec.encode(buf, payload);
		// Handled at once within this call; Fabric sends a packet instead.
		ServerPlayNetworking.receive(codec.decode(buf), class_310.method_1551().serverPlayer());
	}
}
