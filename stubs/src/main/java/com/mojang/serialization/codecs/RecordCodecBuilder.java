// Stand-in for the host's API: com.mojang.serialization.codecs.RecordCodecBuilder.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import java.util.function.BiFunction;
import java.util.function.Function;

/** One field of a record (its name and getter), or, once applied, the whole record's constructor. */
public class RecordCodecBuilder<O, F> {
    private final String name;
    private final Function<O, F> getter;

    public RecordCodecBuilder(String name, Function<O, F> getter) { this.name = name; this.getter = getter; }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> built = builder.apply(new Instance<>());
        return new Codec<>() {
            @Override public String toString() { return "RecordCodec[" + built.name + "]"; }
        };
    }

    public static class Instance<O> {
        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) { return new P2<>(f1, f2); }
    }

    public record P2<O, T1, T2>(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<T1, T2, O> constructor) {
            return new RecordCodecBuilder<>(f1.name + "," + f2.name, o -> o);
        }
    }
}
