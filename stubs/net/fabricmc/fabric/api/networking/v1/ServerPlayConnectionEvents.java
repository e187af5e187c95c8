// Stand-in for Fabric API's ServerPlayConnectionEvents: a player left the game.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayConnectionEvents {
	public static final Event<Disconnect> DISCONNECT = new Event<>(listeners -> (handler, server) -> {
		for (Disconnect listener : listeners) listener.onPlayDisconnect(handler, server);
	});

	private ServerPlayConnectionEvents() {
	}

	public interface Disconnect {
		void onPlayDisconnect(class_3244 handler, MinecraftServer server);
	}
}
