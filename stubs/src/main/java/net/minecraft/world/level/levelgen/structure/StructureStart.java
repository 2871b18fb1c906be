// Stand-in for the host's API: net.minecraft.world.level.levelgen.structure.StructureStart.
package net.minecraft.world.level.levelgen.structure;

public class StructureStart {
}
