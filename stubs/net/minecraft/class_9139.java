// Stand-in for Minecraft's PacketCodec: encodes a value to a buffer and decodes it back.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Function;

public interface class_9139<B, V> extends class_9141<B, V> {
	void encode(B buf, V value);

	/** Writes no bytes and always decodes to the value. */
	static <B, V> class_9139<B, V> method_56431(V value) {
		// Encoding accepts any value; the game's unit codec throws unless the value equals the one
		// given.
		return method_56438((v, buf) -> { }, buf -> value);
	}

	/** Two fields, written in order, read back in the same order. */
	static <B, C, T1, T2> class_9139<B, C> method_56435(class_9139<? super B, T1> codec1, Function<C, T1> from1,
			class_9139<? super B, T2> codec2, Function<C, T2> from2, BiFunction<T1, T2, C> to) {
		return method_56438((value, buf) -> {
			codec1.encode(buf, from1.apply(value));
			codec2.encode(buf, from2.apply(value));
		}, buf -> to.apply(codec1.decode(buf), codec2.decode(buf)));
	}

	static <B, V> class_9139<B, V> method_56438(class_9143<B, V> encoder, class_9141<B, V> decoder) {
		return new class_9139<>() {
			@Override
			public void encode(B buf, V value) {
				encoder.encode(value, buf);
			}

			@Override
			public V decode(B buf) {
				return decoder.decode(buf);
			}
		};
	}
}
