// Stand-in for the host's API: com.mojang.serialization.MapCodec.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.BiFunction;
import java.util.function.Function;
import net.minecraft.core.RegistryAccess;

/** Reads a value from some members of a JSON object (one named field, or several for a record). */
public class MapCodec<A> {
    private final BiFunction<JsonObject, RegistryAccess, A> decoder;

    public MapCodec(BiFunction<JsonObject, RegistryAccess, A> decoder) { this.decoder = decoder; }

    public A decodeJson(JsonObject obj, RegistryAccess registries) { return decoder.apply(obj, registries); }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }

    /** The codec of a whole JSON object read by this map codec. */
    public Codec<A> codec() { return (json, registries) -> decodeJson(json.getAsJsonObject(), registries); }
}
