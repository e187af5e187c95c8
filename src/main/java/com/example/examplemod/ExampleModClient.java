package com.example.examplemod;

import com.example.examplemod.network.AbilitySlotPayload;
import com.example.examplemod.network.CycleOverdriveDownPayload;
import com.example.examplemod.network.CycleOverdrivePayload;
import com.example.examplemod.power.ModAttachments;
import com.example.examplemod.power.PowerData;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_9779;

public class ExampleModClient implements ClientModInitializer {
	// ---- power keys (default R/G/V/F/C) ----
	private static final class_304.class_11900 POWERS_CATEGORY =
			class_304.class_11900.method_74698(
					class_2960.method_60655(ExampleMod.MOD_ID, "powers"));
	/**
	 * Array order sets the slot index sent to the server and the key label shown on each HUD
	 * ability row.
	 */
	private static final class_304[] SLOT_KEYS = {
			new class_304("key.examplemod.power_slot_1",
					class_3675.class_307.field_1668,
					82, POWERS_CATEGORY),
			new class_304("key.examplemod.power_slot_2",
					class_3675.class_307.field_1668,
					71, POWERS_CATEGORY),
			new class_304("key.examplemod.power_slot_3",
					class_3675.class_307.field_1668,
					86, POWERS_CATEGORY),
			new class_304("key.examplemod.power_slot_4",
					class_3675.class_307.field_1668,
					70, POWERS_CATEGORY),
			new class_304("key.examplemod.power_slot_5",
					class_3675.class_307.field_1668,
					67, POWERS_CATEGORY)
	};
	/**
	 * Last sent held state per slot, indexed the same way as the slot keys and the slot numbers in
	 * the packet.
	 */
	private static final boolean[] SLOT_HELD = new boolean[SLOT_KEYS.length];
	// Overdrive cycle keys (default B up, N down).
	private static final class_304 OVERDRIVE_KEY =
			new class_304("key.examplemod.cycle_overdrive",
					class_3675.class_307.field_1668,
					66, POWERS_CATEGORY);
	private static final class_304 OVERDRIVE_DOWN_KEY =
			new class_304("key.examplemod.cycle_overdrive_down",
					class_3675.class_307.field_1668,
					78, POWERS_CATEGORY);

	@Override
	public void onInitializeClient() {
		for (class_304 key : SLOT_KEYS) {
			KeyBindingHelper.registerKeyBinding(key);
		}
		KeyBindingHelper.registerKeyBinding(OVERDRIVE_KEY);
		KeyBindingHelper.registerKeyBinding(OVERDRIVE_DOWN_KEY);

		// Client tick: send ability-slot press/release transitions + the overdrive cycle keys.
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// Without a player in a world there is no connection to send on; skipping also leaves
			// the held state unchanged until play resumes.
			if (client.field_1724 == null) return;
			for (int i = 0; i < SLOT_KEYS.length; i++) {
				boolean held = SLOT_KEYS[i].method_1434();
				// Sends only on a change, so holding a key produces one press packet and one
				// release packet rather than one per tick.
				if (held != SLOT_HELD[i]) {
					// The stored state is updated before sending, so the same transition is never
					// sent twice.
					SLOT_HELD[i] = held;
					ClientPlayNetworking.send(new AbilitySlotPayload(i, held));
				}
			}
			// Draining every queued press keeps fast taps from being lost when several land within
			// one tick.
			while (OVERDRIVE_KEY.method_1436()) {
				ClientPlayNetworking.send(CycleOverdrivePayload.INSTANCE);
			}
			while (OVERDRIVE_DOWN_KEY.method_1436()) {
				ClientPlayNetworking.send(CycleOverdriveDownPayload.INSTANCE);
			}
		});

		HudRenderCallback.EVENT.register(ExampleModClient::renderHud);
	}

	/**
	 * HUD overlay, hidden with the HUD. For a player who has powers or can still gain them it shows:
	 *  - the power title top-center ("Power: None yet" while no power is owned);
	 *  - "OVERDRIVE ARMED: N%" if overdrive is set above zero;
	 *  - a thin stamina bar above the hotbar;
	 *  - the equipped abilities, one row each: the move's key, name and level.
	 */
	private static void renderHud(class_332 context, class_9779 tickCounter) {
		class_310 client = class_310.method_1551();
		// The overlay stays hidden while the HUD is hidden.
		if (client.field_1724 == null || client.field_1690.field_1842) {
			return;
		}

		PowerData data = client.field_1724.getAttachedOrCreate(ModAttachments.POWER_DATA);
		boolean hasAnyPower = data.hasLaserVision() || data.hasSuperSpeed();

		// Nothing is drawn for a player who has no power and can no longer gain one.
		if (!data.canGainPowers() && !hasAnyPower) {
			return;
		}

		int screenWidth = context.method_51421();
		int screenHeight = context.method_51443();

		// Title line: with powers it names them; without, it shows that none is owned yet.
		String powerTitle = hasAnyPower ? powerTitleFor(data) : "Power: None yet";
		int titleWidth = client.field_1772.method_1727(powerTitle);
		context.method_51433(client.field_1772, powerTitle, (screenWidth - titleWidth) / 2, 6, 0xFF55DDFF, true);
		// Without a power only the title is shown; overdrive, stamina and abilities are skipped.
		if (!hasAnyPower) {
			return;
		}
		if (data.overdrivePercent() > 0) {
			String overdriveText = "OVERDRIVE ARMED: " + data.overdrivePercent() + "%";
			int odWidth = client.field_1772.method_1727(overdriveText);
			context.method_51433(client.field_1772, overdriveText, (screenWidth - odWidth) / 2, 18, 0xFFFF5555, true);
		}

		// 5px-thin stamina bar centered above the hotbar: dark background, light blue fill.
		int barWidth = 182;
		int barHeight = 5;
		int barX = (screenWidth - barWidth) / 2;
		// 39 pixels clears the hotbar area and 2 more leave a gap; on a 240-high screen the bar
		// spans rows 194 to 199.
		int barY = screenHeight - 39 - 2 - barHeight;
		// Guards against dividing by a zero max and clamps to 0..1, so stamina above the max still
		// fills at most the full 182 pixels.
		float staminaPct = data.maxStamina() <= 0 ? 0 : Math.max(0f, Math.min(1f, data.stamina() / data.maxStamina()));
		context.method_25294(barX, barY, barX + barWidth, barY + barHeight, 0xFF2B2B2B);
		context.method_25294(barX, barY, barX + (int)(barWidth * staminaPct), barY + barHeight, 0xFF33CFFF);

		// Abilities listed to the left of the stamina bar, ending just above the bottom.
		// "[Key] Name  Lv. N": the key sits in brackets like a chat prefix.
		int rowGap = 10;
		List<PowerData.AbilityId> abilities = data.abilitySlots();
		int movesX = barX - 100;
		// Rows grow upward from 34 pixels above the bottom; three abilities at a 10-pixel gap
		// start 64 pixels up.
		int movesY = screenHeight - 34 - abilities.size() * rowGap;
		for (int i = 0; i < abilities.size(); i++) {
			PowerData.AbilityId ability = abilities.get(i);
			// A slot beyond the bound keys shows empty brackets instead of indexing past the
			// array.
			String keyLabel = i < SLOT_KEYS.length ? SLOT_KEYS[i].method_16007().getString() : "";
			drawMoveRow(context, client, keyLabel, abilityName(ability), abilityLevel(data, ability),
					movesX, movesY + i * rowGap);
		}

	}

	/** Title text: which powers the player has, with the total level. */
	private static String powerTitleFor(PowerData data) {
		List<String> names = new ArrayList<>();
		if (data.hasLaserVision()) names.add("Laser Vision");
		if (data.hasSuperSpeed()) names.add("Super Speed");
		// The plural label is used only when both powers are owned.
		String label = names.size() > 1 ? "Powers: " : "Power: ";
		return label + String.join(", ", names) + " (Total Lv. " + data.totalPowerLevel() + ")";
	}

	/** Display name of one ability move, as shown in the on-screen list. */
	private static String abilityName(PowerData.AbilityId ability) {
		// The switch covers every constant, so adding an ability means adding a case here and in
		// abilityLevel.
		return switch (ability) {
			case EYE_BEAM -> "Eye Beam";
			case SPEED_BOOST -> "Super Speed";
			case SPEED_FORCE -> "Speed Force";
			case GIANT_BLAST -> "Giant Optic Blast";
			case REFLECT_BEAM -> "Reflecting Beam";
		};
	}

	/** Level of one ability move — every row shows this as "Lv. N". */
	private static int abilityLevel(PowerData data, PowerData.AbilityId ability) {
		return switch (ability) {
			case EYE_BEAM -> data.laserVisionLevel();
			case SPEED_BOOST -> data.speedLevel();
			case SPEED_FORCE -> data.speedForceLevel();
			case GIANT_BLAST -> data.giantBlastLevel();
			case REFLECT_BEAM -> data.reflectBeamLevel();
		};
	}

	/** One move row: "[Key] Name  Lv. N" — key in gray brackets like a chat prefix, name in white,
	 *  level in yellow. */
	private static void drawMoveRow(class_332 context, class_310 client,
									String keyLabel, String name, int level, int x, int y) {
		// Each part is drawn with a drop shadow so it stays readable.
		String keyText = "[" + keyLabel + "]";
		String levelText = "Lv. " + level;
		context.method_51433(client.field_1772, keyText, x, y, 0xFF888888, true);
		// Each part is placed after the measured width of the one before it, with 4 and 6 pixel
		// gaps, so the row adjusts to key label and name length.
		int nameX = x + client.field_1772.method_1727(keyText) + 4;
		context.method_51433(client.field_1772, name, nameX, y, 0xFFFFFFFF, true);
		context.method_51433(client.field_1772, levelText, nameX + client.field_1772.method_1727(name) + 6, y,
				0xFFFFDD55, true);
	}

}
