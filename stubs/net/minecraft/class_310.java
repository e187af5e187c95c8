// Stand-in for Minecraft's MinecraftClient: the one client, its player, options and text renderer.
package net.minecraft;

public final class class_310 {
	private static final class_310 INSTANCE = new class_310();

	public class_746 field_1724;
	public final class_315 field_1690 = new class_315();
	public final class_327 field_1772 = new class_327();
	private class_3222 serverPlayer;

	private class_310() {
	}

	public static class_310 method_1551() {
		return INSTANCE;
	}

	/** Joins the client to a server player: a new client player receives that player's synced attachments. */
	public void join(class_3222 player) {
		serverPlayer = player;
		field_1724 = new class_746();
		player.syncTo(field_1724);
	}

	public class_3222 serverPlayer() {
		return serverPlayer;
	}
}
