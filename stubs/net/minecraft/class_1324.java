// Stand-in for Minecraft's EntityAttributeInstance: a base value and modifiers by id.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1324 {
	private final class_1320 attribute;
	private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();

	public class_1324(class_1320 attribute) {
		this.attribute = attribute;
	}

	public boolean method_6196(class_2960 id) {
		return modifiers.containsKey(id);
	}

	public boolean method_6200(class_2960 id) {
		return modifiers.remove(id) != null;
	}

	public void method_26835(class_1322 modifier) {
		if (modifiers.containsKey(modifier.id())) {
			throw new IllegalArgumentException("Modifier is already applied on this attribute: " + modifier.id());
		}
		modifiers.put(modifier.id(), modifier);
	}

	/** The base plus the added values, times (1 + v) for each multiplied-total modifier. */
	public double value() {
		double value = attribute.base();
		for (class_1322 modifier : modifiers.values()) {
			if (modifier.operation() == class_1322.class_1323.field_6328) value += modifier.value();
		}
		for (class_1322 modifier : modifiers.values()) {
			if (modifier.operation() == class_1322.class_1323.field_6331) value *= 1 + modifier.value();
		}
		// Unlike Minecraft, this stub does not clamp the result to the attribute's allowed range.
		return value;
	}
}
