// Stand-in for DataFixerUpper: RecordCodecBuilder, written for this mod from its callers.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * One field of a record codec (its map codec and its getter), or a whole record once a group of fields is
 * applied to the record's constructor.
 */
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    /** The record codec built by builder. */
    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return record.codec.codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return record.codec;
    }

    private <T> DataResult<Map<String, T>> encodeFrom(O record, DynamicOps<T> ops, Map<String, T> output) {
        return codec.encode(getter.apply(record), ops, output);
    }

    /** Starts a record codec: group the fields (of a record type P within O), then apply the constructor. */
    public static final class Instance<O> {
        /**
         * Only the group sizes below exist here; DataFixerUpper's Instance offers group for every
         * field count from one to sixteen.
         */
        private Instance() {
        }

        public <P extends O, F1> P1<P, F1> group(RecordCodecBuilder<P, F1> f1) {
            return new P1<>(List.of(f1));
        }

        public <P extends O, F1, F2> P2<P, F1, F2> group(
                RecordCodecBuilder<P, F1> f1, RecordCodecBuilder<P, F2> f2) {
            return new P2<>(List.of(f1, f2));
        }

        public <P extends O, F1, F2, F3> P3<P, F1, F2, F3> group(
                RecordCodecBuilder<P, F1> f1, RecordCodecBuilder<P, F2> f2, RecordCodecBuilder<P, F3> f3) {
            return new P3<>(List.of(f1, f2, f3));
        }

        public <P extends O, F1, F2, F3, F4> P4<P, F1, F2, F3, F4> group(
                RecordCodecBuilder<P, F1> f1, RecordCodecBuilder<P, F2> f2, RecordCodecBuilder<P, F3> f3,
                RecordCodecBuilder<P, F4> f4) {
            return new P4<>(List.of(f1, f2, f3, f4));
        }

        public <P extends O, F1, F2, F3, F4, F5, F6> P6<P, F1, F2, F3, F4, F5, F6> group(
                RecordCodecBuilder<P, F1> f1, RecordCodecBuilder<P, F2> f2, RecordCodecBuilder<P, F3> f3,
                RecordCodecBuilder<P, F4> f4, RecordCodecBuilder<P, F5> f5, RecordCodecBuilder<P, F6> f6) {
            return new P6<>(List.of(f1, f2, f3, f4, f5, f6));
        }

        public <P extends O, F1, F2, F3, F4, F5, F6, F7, F8> P8<P, F1, F2, F3, F4, F5, F6, F7, F8> group(
                RecordCodecBuilder<P, F1> f1, RecordCodecBuilder<P, F2> f2, RecordCodecBuilder<P, F3> f3,
                RecordCodecBuilder<P, F4> f4, RecordCodecBuilder<P, F5> f5, RecordCodecBuilder<P, F6> f6,
                RecordCodecBuilder<P, F7> f7, RecordCodecBuilder<P, F8> f8) {
            return new P8<>(List.of(f1, f2, f3, f4, f5, f6, f7, f8));
        }

        public <P extends O, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12, F13>
                P13<P, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12, F13> group(
                RecordCodecBuilder<P, F1> f1, RecordCodecBuilder<P, F2> f2, RecordCodecBuilder<P, F3> f3,
                RecordCodecBuilder<P, F4> f4, RecordCodecBuilder<P, F5> f5, RecordCodecBuilder<P, F6> f6,
                RecordCodecBuilder<P, F7> f7, RecordCodecBuilder<P, F8> f8, RecordCodecBuilder<P, F9> f9,
                RecordCodecBuilder<P, F10> f10, RecordCodecBuilder<P, F11> f11, RecordCodecBuilder<P, F12> f12,
                RecordCodecBuilder<P, F13> f13) {
            return new P13<>(List.of(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12, f13));
        }

        public <P extends O, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12, F13, F14, F15>
                P15<P, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12, F13, F14, F15> group(
                RecordCodecBuilder<P, F1> f1, RecordCodecBuilder<P, F2> f2, RecordCodecBuilder<P, F3> f3,
                RecordCodecBuilder<P, F4> f4, RecordCodecBuilder<P, F5> f5, RecordCodecBuilder<P, F6> f6,
                RecordCodecBuilder<P, F7> f7, RecordCodecBuilder<P, F8> f8, RecordCodecBuilder<P, F9> f9,
                RecordCodecBuilder<P, F10> f10, RecordCodecBuilder<P, F11> f11, RecordCodecBuilder<P, F12> f12,
                RecordCodecBuilder<P, F13> f13, RecordCodecBuilder<P, F14> f14, RecordCodecBuilder<P, F15> f15) {
            return new P15<>(List.of(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12, f13, f14, f15));
        }
    }

    /** Grouped fields waiting for the record's constructor. */
    public static class Product<O> {
        private final List<RecordCodecBuilder<O, ?>> fields;

        Product(List<RecordCodecBuilder<O, ?>> fields) {
            this.fields = fields;
        }

        /** Decodes every field (all errors reported together), then builds the record from the values. */
        @SuppressWarnings("unchecked")
        <R> RecordCodecBuilder<O, R> build(Function<Object[], R> make) {
            MapCodec<R> record = new MapCodec<>() {
                public <T> DataResult<R> decode(DynamicOps<T> ops, Map<String, T> input) {
                    Object[] values = new Object[fields.size()];
                    List<String> errors = new ArrayList<>();
                    for (int i = 0; i < values.length; i++) {
                        DataResult<?> field = fields.get(i).codec.decode(ops, input);
                        field.error().ifPresent(e -> errors.add(e.message()));
                        values[i] = field.result().orElse(null);
                    }
                    if (!errors.isEmpty()) return DataResult.error(() -> String.join("; ", errors));
                    return DataResult.success(make.apply(values));
                }

                public <T> DataResult<Map<String, T>> encode(R input, DynamicOps<T> ops, Map<String, T> output) {
                    for (RecordCodecBuilder<O, ?> field : fields) {
                        DataResult<Map<String, T>> result = field.encodeFrom((O) input, ops, output);
                        // Returns the first failing field's error, with the fields before it
                        // already written into output; DataFixerUpper's record encoding goes on
                        // and collects the errors of all fields.
                        if (result.error().isPresent()) return result;
                    }
                    return DataResult.success(output);
                }
            };
            return new RecordCodecBuilder<>(o -> (R) o, record);
        }
    }

    public static final class P1<O, F1> extends Product<O> {
        P1(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        @SuppressWarnings("unchecked")
        public <R> RecordCodecBuilder<O, R> apply(Instance<?> instance, Function<F1, R> function) {
            // The instance argument is ignored here, since build already binds the fields; in
            // DataFixerUpper the instance performs the combining.
            return build(a -> function.apply((F1) a[0]));
        }
    }

    public static final class P2<O, F1, F2> extends Product<O> {
        P2(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        @SuppressWarnings("unchecked")
        public <R> RecordCodecBuilder<O, R> apply(Instance<?> instance, BiFunction<F1, F2, R> function) {
            return build(a -> function.apply((F1) a[0], (F2) a[1]));
        }
    }

    public static final class P3<O, F1, F2, F3> extends Product<O> {
        P3(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        @SuppressWarnings("unchecked")
        public <R> RecordCodecBuilder<O, R> apply(Instance<?> instance, Function3<F1, F2, F3, R> function) {
            return build(a -> function.apply((F1) a[0], (F2) a[1], (F3) a[2]));
        }
    }

    public static final class P4<O, F1, F2, F3, F4> extends Product<O> {
        P4(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        @SuppressWarnings("unchecked")
        public <R> RecordCodecBuilder<O, R> apply(Instance<?> instance, Function4<F1, F2, F3, F4, R> function) {
            return build(a -> function.apply((F1) a[0], (F2) a[1], (F3) a[2], (F4) a[3]));
        }
    }

    public static final class P6<O, F1, F2, F3, F4, F5, F6> extends Product<O> {
        P6(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        @SuppressWarnings("unchecked")
        public <R> RecordCodecBuilder<O, R> apply(Instance<?> instance,
                Function6<F1, F2, F3, F4, F5, F6, R> function) {
            return build(a -> function.apply((F1) a[0], (F2) a[1], (F3) a[2], (F4) a[3], (F5) a[4], (F6) a[5]));
        }
    }

    public static final class P8<O, F1, F2, F3, F4, F5, F6, F7, F8> extends Product<O> {
        P8(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        @SuppressWarnings("unchecked")
        public <R> RecordCodecBuilder<O, R> apply(Instance<?> instance,
                Function8<F1, F2, F3, F4, F5, F6, F7, F8, R> function) {
            return build(a -> function.apply(
                    (F1) a[0], (F2) a[1], (F3) a[2], (F4) a[3], (F5) a[4], (F6) a[5], (F7) a[6], (F8) a[7]));
        }
    }

    public static final class P13<O, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12, F13> extends Product<O> {
        P13(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        @SuppressWarnings("unchecked")
        public <R> RecordCodecBuilder<O, R> apply(Instance<?> instance,
                Function13<F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12, F13, R> function) {
            return build(a -> function.apply(
                    (F1) a[0], (F2) a[1], (F3) a[2], (F4) a[3], (F5) a[4], (F6) a[5], (F7) a[6], (F8) a[7],
                    (F9) a[8], (F10) a[9], (F11) a[10], (F12) a[11], (F13) a[12]));
        }
    }

    public static final class P15<O, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12, F13, F14, F15>
            extends Product<O> {
        P15(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        @SuppressWarnings("unchecked")
        public <R> RecordCodecBuilder<O, R> apply(Instance<?> instance,
                Function15<F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12, F13, F14, F15, R> function) {
            return build(a -> function.apply(
                    (F1) a[0], (F2) a[1], (F3) a[2], (F4) a[3], (F5) a[4], (F6) a[5], (F7) a[6], (F8) a[7],
                    (F9) a[8], (F10) a[9], (F11) a[10], (F12) a[11], (F13) a[12], (F14) a[13], (F15) a[14]));
        }
    }

    /**
     * DataFixerUpper declares Function3 and its kin in com.mojang.datafixers.util, not inside this
     * class.
     */
    public interface Function3<F1, F2, F3, R> {
        R apply(F1 f1, F2 f2, F3 f3);
    }

    public interface Function4<F1, F2, F3, F4, R> {
        R apply(F1 f1, F2 f2, F3 f3, F4 f4);
    }

    public interface Function6<F1, F2, F3, F4, F5, F6, R> {
        R apply(F1 f1, F2 f2, F3 f3, F4 f4, F5 f5, F6 f6);
    }

    public interface Function8<F1, F2, F3, F4, F5, F6, F7, F8, R> {
        R apply(F1 f1, F2 f2, F3 f3, F4 f4, F5 f5, F6 f6, F7 f7, F8 f8);
    }

    public interface Function13<F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12, F13, R> {
        R apply(F1 f1, F2 f2, F3 f3, F4 f4, F5 f5, F6 f6, F7 f7, F8 f8, F9 f9, F10 f10, F11 f11, F12 f12, F13 f13);
    }

    public interface Function15<F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, F11, F12, F13, F14, F15, R> {
        R apply(F1 f1, F2 f2, F3 f3, F4 f4, F5 f5, F6 f6, F7 f7, F8 f8, F9 f9, F10 f10, F11 f11, F12 f12, F13 f13,
                F14 f14, F15 f15);
    }
}
