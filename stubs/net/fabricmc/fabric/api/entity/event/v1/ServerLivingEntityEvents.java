// Stand-in for Fabric API's ServerLivingEntityEvents: after a living entity took damage, and after it died.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1282;
import net.minecraft.class_1309;

public final class ServerLivingEntityEvents {
	public static final Event<AfterDeath> AFTER_DEATH = new Event<>(listeners -> (entity, source) -> {
		for (AfterDeath listener : listeners) listener.afterDeath(entity, source);
	});
	public static final Event<AfterDamage> AFTER_DAMAGE = new Event<>(listeners -> (entity, source, base, taken, blocked) -> {
		for (AfterDamage listener : listeners) listener.afterDamage(entity, source, base, taken, blocked);
	});

	private ServerLivingEntityEvents() {
	}

	public interface AfterDeath {
		void afterDeath(class_1309 entity, class_1282 damageSource);
	}

	public interface AfterDamage {
		void afterDamage(class_1309 entity, class_1282 source, float baseDamageTaken, float damageTaken, boolean blocked);
	}
}
