// Stand-in for the host's API: net.minecraft.world.level.levelgen.structure.StructureType.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;

/** A kind of structure: the codec its structures are read from data with. */
public interface StructureType<S extends Structure> {
    Codec<S> codec();
}
