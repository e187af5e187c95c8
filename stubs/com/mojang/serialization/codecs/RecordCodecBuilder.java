// Small replacement for DataFixerUpper's RecordCodecBuilder: a record codec of 16 fields, one map key a field.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
	private final MapCodec<F> field;
	private final Function<O, F> getter;

	public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
		this.field = field;
		this.getter = getter;
	}

	public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
		return builder.apply(new Instance<>());
	}

	private void encodeInto(O value, Map<String, Object> map) {
		field.encode(getter.apply(value), map);
	}

	public static final class Instance<O> {
		public <F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12, F13, F14, F15, F16> Group16<O, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12, F13, F14, F15, F16> group(
				RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4,
				RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6, RecordCodecBuilder<O, F7> f7, RecordCodecBuilder<O, F8> f8,
				RecordCodecBuilder<O, F9> f9, RecordCodecBuilder<O, F10> f10, RecordCodecBuilder<O, F11> f11, RecordCodecBuilder<O, F12> f12,
				RecordCodecBuilder<O, F13> f13, RecordCodecBuilder<O, F14> f14, RecordCodecBuilder<O, F15> f15, RecordCodecBuilder<O, F16> f16) {
			// Only a 16-field group exists here, while the library also has group overloads for
			// fewer fields.
			return new Group16<>(List.of(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12, f13, f14, f15, f16));
		}
	}

	public static final class Group16<O, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12, F13, F14, F15, F16> {
		private final List<RecordCodecBuilder<O, ?>> fields;

		private Group16(List<RecordCodecBuilder<O, ?>> fields) {
			this.fields = fields;
		}

		@SuppressWarnings("unchecked")
		public Codec<O> apply(Instance<O> instance, Function16<F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12, F13, F14, F15, F16, O> function) {
			return Codec.of(value -> {
				Map<String, Object> map = new LinkedHashMap<>();
				fields.forEach(f -> f.encodeInto(value, map));
				return map;
			}, saved -> {
				// A missing field throws here, where the library returns an error result.
				Object[] v = fields.stream().map(f -> f.field.decode((Map<?, ?>) saved)).toArray();
				return function.apply((F1) v[0], (F2) v[1], (F3) v[2], (F4) v[3],
						(F5) v[4], (F6) v[5], (F7) v[6], (F8) v[7],
						(F9) v[8], (F10) v[9], (F11) v[10], (F12) v[11],
						(F13) v[12], (F14) v[13], (F15) v[14], (F16) v[15]);
			});
		}
	}

	@FunctionalInterface
	public interface Function16<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16, R> {
		R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9, T10 t10, T11 t11, T12 t12, T13 t13, T14 t14, T15 t15, T16 t16);
	}
}
