// Stand-in for Minecraft's EntityAttribute: a named attribute with its base value.
package net.minecraft;

public record class_1320(String name, double base) {
}
