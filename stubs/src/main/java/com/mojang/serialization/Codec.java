// Stand-in for the host's API: com.mojang.serialization.Codec.
package com.mojang.serialization;

public interface Codec<A> {
}
