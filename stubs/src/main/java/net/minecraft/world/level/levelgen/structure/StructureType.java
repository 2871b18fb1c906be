// Stand-in for the host's API: net.minecraft.world.level.levelgen.structure.StructureType.
package net.minecraft.world.level.levelgen.structure;

public class StructureType<S> {
}
