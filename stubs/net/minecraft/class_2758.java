// Stand-in for Minecraft's IntProperty: the name of a block state's number.
package net.minecraft;

public record class_2758(String name) {
}
