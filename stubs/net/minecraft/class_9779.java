// Stand-in for Minecraft's RenderTickCounter: handed to the HUD, unused by the mod.
package net.minecraft;

public final class class_9779 {
}
