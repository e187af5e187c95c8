// Stand-in for Minecraft's LivingEntity: health, status effects, attributes and taking damage.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public class class_1309 extends class_1297 {
	private float health = 20.0f;
	private final Map<class_1291, class_1293> effects = new LinkedHashMap<>();
	private final Map<class_1320, class_1324> attributes = new LinkedHashMap<>();

	public class_1309(class_3218 world, float width, float height) {
		super(world, width, height);
		attributes.put(class_5134.field_23719, new class_1324(class_5134.field_23719));
		attributes.put(class_5134.field_47761, new class_1324(class_5134.field_47761));
	}

	public float method_6032() {
		return health;
	}

	public void method_6033(float health) {
		this.health = Math.max(0, Math.min(method_6063(), health));
	}

	public float method_6063() {
		// This stub fixes the maximum at 20, whereas Minecraft reads the max-health attribute, so
		// modifiers on that attribute have no effect here.
		return 20.0f;
	}

	@Override
	public boolean method_5805() {
		return super.method_5805() && health > 0;
	}

	public boolean method_6092(class_1293 effect) {
		effects.put(effect.effect(), effect);
		return true;
	}

	public class_1293 method_6112(class_1291 effect) {
		return effects.get(effect);
	}

	public boolean method_6016(class_1291 effect) {
		return effects.remove(effect) != null;
	}

	public Collection<class_1293> effects() {
		return effects.values();
	}

	public class_1324 method_5996(class_1320 attribute) {
		return attributes.get(attribute);
	}

	public Map<class_1320, class_1324> attributes() {
		return attributes;
	}

	/** Lowers health and fires AFTER_DAMAGE; reaching 0 fires AFTER_DEATH. */
	public boolean method_64397(class_3218 world, class_1282 source, float amount) {
		if (!method_5805() || amount <= 0) return false;
		method_6033(health - amount);
		// Base and taken damage are always equal and blocked is always false here, since no armor,
		// shield or invulnerability reduces the amount as in Minecraft.
		ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, source, amount, amount, false);
		if (health <= 0) {
			onDeath();
			ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
		}
		return true;
	}

	/** A dead mob leaves the world. */
	protected void onDeath() {
		removed = true;
		world.entities.remove(this);
	}

	/** Effects count down each world tick and end at 0. */
	void tickEffects() {
		effects.values().removeIf(effect -> --effect.duration <= 0);
	}
}
