// Stand-in for Minecraft's RegistryByteBuf: the packet buffer that play packets use.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public class class_9129 extends class_2540 {
	public class_9129(ByteBuf bytes) {
		super(bytes);
	}
}
