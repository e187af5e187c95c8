// Stand-in for the game's client main class: single player on the console. It loads the mods named in
// fabric.mod.json, starts a server with its overworld, joins one player with the client joined to it,
// and plays typed lines: commands, keys, ticks, world changes, the HUD and a status report.
package net.minecraft.client.main;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1267;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1538;
import net.minecraft.class_1928;
import net.minecraft.class_2168;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_332;
import net.minecraft.class_3730;
import net.minecraft.class_9779;
import net.minecraft.server.MinecraftServer;

public final class Main {
	private static final Path SAVE = Path.of("run", "player.json");
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Set<class_304> TAPPED = new HashSet<>();
	private static boolean modsLoaded;

	private Main() {
	}

	/**
	 * Ignores its arguments, which the game's Main parses as launch options, and reads console
	 * lines instead of opening a game window.
	 */
	public static void main(String[] args) throws IOException {
		class_3222 player = start();
		load(player, SAVE);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
			if (line.isBlank()) continue;
			try {
				run(player, line.trim(), System.out);
			} catch (RuntimeException e) {
				System.out.println("Cannot do that: " + e.getMessage());
			}
			player.takeMessages().forEach(System.out::println);
		}
		leave(player, SAVE);
	}

	/** Loads the mods once, starts a new server with its overworld, and joins a new player to it and the client. */
	public static class_3222 start() {
		if (!modsLoaded) {
			loadEntrypoints();
			modsLoaded = true;
		}
		MinecraftServer server = new MinecraftServer();
		ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
		class_3222 player = new class_3222(server.method_30002());
		player.method_5814(0.5, 64, 0.5);
		server.method_30002().method_8649(player);
		server.method_3760().method_14571().add(player);
		class_310.method_1551().join(player);
		return player;
	}

	/**
	 * Reads only the main and client entrypoint lists and runs them in order; in the game, Fabric
	 * Loader does this before Main and also supports other entrypoint kinds.
	 */
	private static void loadEntrypoints() {
		JsonObject entrypoints;
		try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
			entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read fabric.mod.json", e);
		}
		for (JsonElement name : entrypoints.getAsJsonArray("main")) {
			create(name.getAsString(), ModInitializer.class).onInitialize();
		}
		for (JsonElement name : entrypoints.getAsJsonArray("client")) {
			create(name.getAsString(), ClientModInitializer.class).onInitializeClient();
		}
	}

	/**
	 * Only a plain class name with a no-argument constructor works here; Fabric's default language
	 * adapter also accepts Class::field and Class::method references.
	 */
	private static <T> T create(String className, Class<T> type) {
		try {
			return type.cast(Class.forName(className).getDeclaredConstructor().newInstance());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create entrypoint " + className, e);
		}
	}

	/** Loads the player's persistent attachments, when the save exists. */
	@SuppressWarnings("unchecked")
	public static void load(class_3222 player, Path save) throws IOException {
		// Attachments are kept in a separate JSON file here, whereas in the game Fabric stores
		// persistent attachments in the player's saved NBT data.
		if (Files.exists(save)) {
			player.readAttachments(GSON.fromJson(Files.readString(save), Map.class));
		}
	}

	/** The player leaves: DISCONNECT fires, then its persistent attachments are saved. */
	public static void leave(class_3222 player, Path save) throws IOException {
		ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_3244(player), player.method_51469().method_8503());
		Files.createDirectories(save.toAbsolutePath().getParent());
		Files.writeString(save, GSON.toJson(player.writeAttachments()));
	}

	/** N times: the client's tick, then one server tick, with a dead player respawned first. A tapped key is let go
	 *  after the first client tick. */
	public static void tick(class_3222 player, int count) {
		for (int i = 0; i < count; i++) {
			ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(class_310.method_1551());
			TAPPED.forEach(class_304::release);
			TAPPED.clear();
			// Respawns a dead player at once at a fixed point, where the game waits for the player
			// to choose to respawn.
			if (!player.method_5805()) player.respawn(0.5, 64, 0.5);
			player.method_51469().method_8503().tick();
		}
	}

	/** A registered key by the letter it is bound to. */
	public static class_304 key(String letter) {
		return KeyBindingHelper.keys().stream()
				.filter(key -> key.method_16007().getString().equalsIgnoreCase(letter))
				.findFirst().orElseThrow(() -> new IllegalArgumentException("No key " + letter));
	}

	/** Plays one typed line. */
	public static void run(class_3222 player, String line, PrintStream out) {
		class_3218 world = player.method_51469();
		String[] w = line.split("\\s+");
		if (line.startsWith("/")) {
			command(line.substring(1), new class_2168(player), world, out);
			return;
		}
		switch (w[0]) {
			case "console" -> command(line.substring("console".length()).trim(), new class_2168(null), world, out);
			case "press" -> key(w[1]).press();
			case "release" -> key(w[1]).release();
			case "tap" -> {
				class_304 key = key(w[1]);
				key.press();
				TAPPED.add(key);
			}
			case "tick" -> tick(player, w.length > 1 ? Integer.parseInt(w[1]) : 1);
			case "tp" -> player.method_5814(num(w[1]), num(w[2]), num(w[3]));
			case "look" -> player.setRotation((float) num(w[1]), (float) num(w[2]));
			case "velocity" -> player.method_18799(new class_243(num(w[1]), num(w[2]), num(w[3])));
			case "food" -> player.method_7344().method_7580(Integer.parseInt(w[1]));
			case "damage" -> player.method_64397(world, world.method_48963().generic(), (float) num(w[1]));
			case "lightning" -> {
				class_1538 bolt = new class_1538(class_1299.field_6112, world);
				class_243 pos = player.method_73189();
				bolt.method_5814(pos.field_1352, pos.field_1351, pos.field_1350);
				world.method_8649(bolt);
			}
			case "setblock" -> world.method_8501(class_2338.method_49637(num(w[2]), num(w[3]), num(w[4])), block(w[1]).method_9564());
			case "spawn" -> {
				class_1299<?> type = class_1299.byName(w[1]);
				if (type == null || type == class_1299.field_6112) throw new IllegalArgumentException("No mob " + w[1]);
				class_1297 mob = type.method_47821(world, class_2338.method_49637(num(w[2]), num(w[3]), num(w[4])), class_3730.field_16459);
				out.println("Spawned " + type + " #" + mob.method_5628());
			}
			case "hud" -> HudRenderCallback.EVENT.invoker().onHudRender(new class_332(out), new class_9779());
			case "status" -> status(player, out);
			default -> out.println("Unknown input: " + line);
		}
	}

	private static void command(String command, class_2168 source, class_3218 world, PrintStream out) {
		try {
			world.method_8503().commands().execute(command, source);
		} catch (CommandSyntaxException e) {
			out.println("Command failed: " + e.getMessage());
		}
	}

	private static double num(String text) {
		return Double.parseDouble(text);
	}

	private static class_2248 block(String name) {
		return switch (name) {
			case "air" -> class_2246.field_10124;
			case "stone" -> class_2246.STONE;
			case "bedrock" -> class_2246.BEDROCK;
			case "water" -> class_2246.WATER;
			default -> throw new IllegalArgumentException("No block " + name);
		};
	}

	private static void status(class_3222 player, PrintStream out) {
		class_3218 world = player.method_51469();
		MinecraftServer server = world.method_8503();
		out.printf("position: %s (pitch %.1f)%n", player.method_73189(), player.method_36455());
		out.printf("health: %.1f/%.1f, food: %d%n", player.method_6032(), player.method_6063(), player.method_7344().method_7586());
		out.println("effects: " + player.effects());
		player.attributes().forEach((attribute, instance) -> out.printf("%s: %.3f%n", attribute.name(), instance.value()));
		out.println("inventory: " + player.inventory());
		out.println("tick rate: " + server.method_54833().tickRate() + ", server ticks: " + server.method_3780());
		out.println("keepInventory: " + world.method_64395().method_76185(class_1928.field_19389)
				+ ", difficulty: " + (world.method_8401().method_207() == class_1267.field_5801 ? "peaceful" : world.method_8401().method_207()));
		player.attachments().forEach((type, value) -> out.println(type.identifier() + ": " + value));
		for (class_1297 entity : world.entities()) {
			if (entity instanceof class_1308 mob) {
				out.printf("%s #%d at %s, health %.1f%n", mob.type(), mob.method_5628(), mob.method_73189(), ((class_1309) mob).method_6032());
			}
		}
		out.println("particles: " + world.particles());
		out.println("block breaking: " + world.breaking());
	}
}
