// Stand-in for Minecraft's TagKey: a named group.
package net.minecraft;

public record class_6862(class_2960 id) {
}
