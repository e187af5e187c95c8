// Stand-in for Minecraft's StatusEffect: a named effect.
package net.minecraft;

public record class_1291(String name) {
}
