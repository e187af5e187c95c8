// Small replacement for DataFixerUpper's MapCodec: one named field of a record.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.function.Function;

public final class MapCodec<A> {
	private final Codec<A> codec;
	private final String name;
	private final boolean optional;
	private final A defaultValue;

	MapCodec(Codec<A> codec, String name, boolean optional, A defaultValue) {
		this.codec = codec;
		this.name = name;
		this.optional = optional;
		this.defaultValue = defaultValue;
	}

	public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
		return new RecordCodecBuilder<>(this, getter);
	}

	public void encode(A value, Map<String, Object> map) {
		map.put(name, codec.encode(value));
	}

	/**
	 * A missing required key throws here; the library reports an error result instead.
	 */
	public A decode(Map<?, ?> map) {
		Object value = map.get(name);
		if (value != null) return codec.decode(value);
		if (optional) return defaultValue;
		throw new IllegalArgumentException("No key " + name + " in " + map);
	}
}
