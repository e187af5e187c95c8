package com.example.examplemod;

import com.example.examplemod.power.ModAttachments;
import com.example.examplemod.power.PowerData;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_304;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Each test plays a fresh game: the mod loaded by the host, a new server and a new player joined to the client. */
abstract class GameTest {
	/**
	 * Tests that give player a new value without calling joinGame keep the world and server of the
	 * earlier game.
	 */
	protected class_3222 player;
	protected class_3218 world;
	protected MinecraftServer server;

	@BeforeEach
	void joinGame() {
		player = Main.start();
		world = player.method_51469();
		server = world.method_8503();
	}

	/** Keys are the client's: let go of them and let the client see it before the next test. */
	@AfterEach
	void letGoOfKeys() {
		KeyBindingHelper.keys().forEach(class_304::release);
		Main.tick(player, 1);
	}

	/** Plays typed lines as the console host does; returns what it printed and the messages that came. */
	protected String play(String... lines) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrintStream out = new PrintStream(bytes, true, StandardCharsets.UTF_8);
		for (String line : lines) {
			Main.run(player, line, out);
			// Messages are printed after each line, so the output keeps the order of the lines.
			player.takeMessages().forEach(out::println);
		}
		return bytes.toString(StandardCharsets.UTF_8);
	}

	protected PowerData data() {
		return player.getAttachedOrCreate(ModAttachments.POWER_DATA);
	}

	/** Sets one saved field of the power data, as a loaded save would hold it. */
	@SuppressWarnings("unchecked")
	protected void set(String field, Object value) {
		// Going through the save codec also resets every field the codec does not save, such as
		// the active flags, as a reload would.
		Map<String, Object> saved = (Map<String, Object>) PowerData.CODEC.encode(data());
		saved.put(field, value);
		player.setAttached(ModAttachments.POWER_DATA, PowerData.CODEC.decode(saved));
	}

	protected class_1309 mob(int index) {
		// index counts only class_1308 entities, in the world's order; an index past the end
		// throws IndexOutOfBoundsException.
		return (class_1309) world.entities().stream().filter(e -> e instanceof class_1308).toList().get(index);
	}

	protected long mobs(String type) {
		// type is matched on its toString, as in "zombie".
		return world.entities().stream().filter(e -> e instanceof class_1308 m && m.type().toString().equals(type)).count();
	}

	protected String block(int x, int y, int z) {
		return world.method_8320(new class_2338(x, y, z)).toString();
	}

	protected double speed() {
		return player.method_5996(class_5134.field_23719).value();
	}
}
