// Stand-in for DataFixerUpper's RecordCodecBuilder: only what Chimera Craft calls.
// A field with its getter. group(...) overloads exist for the arities used (2 and 11); each only
// adapts its typed constructor function to the one record codec built from the field list.
package com.mojang.serialization.codecs;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) { return builder.apply(new Instance<>()); }

    private void encodeField(O value, JsonObject object) { field.encode(getter.apply(value), object); }

    public static final class Instance<O> {
        public <T1, T2> Group<O, BiFunction<T1, T2, O>> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) {
            return new Group<>(List.of(f1, f2), (fn, a) -> fn.apply(cast(a[0]), cast(a[1])));
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11>
        Group<O, Function11<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, O>> group(
                RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3,
                RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6,
                RecordCodecBuilder<O, T7> f7, RecordCodecBuilder<O, T8> f8, RecordCodecBuilder<O, T9> f9,
                RecordCodecBuilder<O, T10> f10, RecordCodecBuilder<O, T11> f11) {
            return new Group<>(List.of(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11),
                    (fn, a) -> fn.apply(cast(a[0]), cast(a[1]), cast(a[2]), cast(a[3]), cast(a[4]), cast(a[5]),
                            cast(a[6]), cast(a[7]), cast(a[8]), cast(a[9]), cast(a[10])));
        }
    }

    public interface Function11<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9, T10 t10, T11 t11);
    }

    /** The grouped fields, and how to call the constructor function F with the decoded values. */
    public static final class Group<O, F> {
        private final List<RecordCodecBuilder<O, ?>> fields;
        private final BiFunction<F, Object[], O> call;

        private Group(List<RecordCodecBuilder<O, ?>> fields, BiFunction<F, Object[], O> call) {
            this.fields = fields;
            this.call = call;
        }

        /** A JSON object with one member per field. */
        public Codec<O> apply(Instance<O> instance, F constructor) {
            // The instance argument is not used here; the field list and the call adapter alone
            // build the codec, whereas in DataFixerUpper the instance drives the applicative build
            // that create turns into a codec.
            return Codec.of(value -> {
                JsonObject object = new JsonObject();
                for (RecordCodecBuilder<O, ?> f : fields) f.encodeField(value, object);
                return object;
            }, json -> {
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++) values[i] = fields.get(i).field.decode(json.getAsJsonObject());
                return call.apply(constructor, values);
            });
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object value) { return (T) value; }
}
