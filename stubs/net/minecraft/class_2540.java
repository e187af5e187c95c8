// Stand-in for Minecraft's PacketByteBuf: a netty ByteBuf with VarInts, booleans and floats.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public class class_2540 {
	private final ByteBuf bytes;

	public class_2540(ByteBuf bytes) {
		this.bytes = bytes;
	}

	public boolean readBoolean() {
		return bytes.readBoolean();
	}

	public float readFloat() {
		return bytes.readFloat();
	}

	public class_2540 method_52964(boolean value) {
		bytes.writeBoolean(value);
		return this;
	}

	public class_2540 method_52941(float value) {
		bytes.writeFloat(value);
		return this;
	}

	/** VarInt: 7 bits a byte, low bits first; the top bit says more follow. A negative takes 5 bytes. */
	public class_2540 method_10804(int value) {
		while ((value & ~0x7F) != 0) {
			bytes.writeByte((value & 0x7F) | 0x80);
			value >>>= 7;
		}
		bytes.writeByte(value);
		return this;
	}

	public int method_10816() {
		int value = 0;
		for (int shift = 0; ; shift += 7) {
			if (shift >= 35) throw new IllegalStateException("VarInt too big");
			byte b = bytes.readByte();
			value |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) return value;
		}
	}
}
