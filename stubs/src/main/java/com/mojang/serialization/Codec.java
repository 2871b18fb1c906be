// Stand-in for the host's API: com.mojang.serialization.Codec.
package com.mojang.serialization;

/** A codec declaration; the stand-in keeps how records are built but encodes nothing. */
public interface Codec<A> {
    default MapCodec<A> fieldOf(String name) { return new MapCodec<>(name, this); }
}
