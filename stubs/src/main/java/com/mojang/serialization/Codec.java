// Stand-in for the host's API: com.mojang.serialization.Codec.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import net.minecraft.core.RegistryAccess;

/** Reads a value from JSON; ids inside it are looked up in the given registries. */
public interface Codec<A> {
    A decodeJson(JsonElement json, RegistryAccess registries);

    /** The value of this codec stored under one member of a JSON object (an error when absent). */
    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>((obj, registries) -> {
            // Throws; the host gives DataResult errors.
            if (!obj.has(name)) throw new IllegalArgumentException("No key " + name + " in " + obj);
            return decodeJson(obj.get(name), registries);
        });
    }
}
