// Small replacement for DataFixerUpper's Codec: encodes a value to a plain value (Boolean, Integer, Float, Map) and back.
package com.mojang.serialization;

import java.util.function.Function;

public interface Codec<A> {
	Codec<Boolean> BOOL = of(value -> value, value -> (Boolean) value);
	Codec<Integer> INT = of(value -> value, value -> ((Number) value).intValue());
	Codec<Float> FLOAT = of(value -> value, value -> ((Number) value).floatValue());

	/**
	 * No DynamicOps or DataResult here, unlike DataFixerUpper's Codec.
	 */
	Object encode(A value);

	A decode(Object value);

	static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
		return new Codec<>() {
			@Override
			public Object encode(A value) {
				return encoder.apply(value);
			}

			@Override
			public A decode(Object value) {
				return decoder.apply(value);
			}
		};
	}

	default MapCodec<A> fieldOf(String name) {
		return new MapCodec<>(this, name, false, null);
	}

	/** A missing key decodes to the default. */
	default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
		return new MapCodec<>(this, name, true, defaultValue);
	}
}
