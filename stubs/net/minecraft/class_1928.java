// Stand-in for Minecraft's GameRules: the boolean rules the mod reads and sets.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public final class class_1928 {
	public static final Rule field_19389 = new Rule("keepInventory", false);
	public static final Rule field_19390 = new Rule("doMobSpawning", true);
	public static final Rule field_62436 = new Rule("spawnMonsters", true);

	private final Map<Rule, Boolean> values = new HashMap<>();

	public boolean method_76185(Rule rule) {
		return values.getOrDefault(rule, rule.defaultValue());
	}

	public void method_76186(Rule rule, boolean value, MinecraftServer server) {
		// The server argument is unused in this stub, whereas Minecraft uses it to act on the rule
		// change.
		values.put(rule, value);
	}

	public record Rule(String name, boolean defaultValue) {
	}
}
