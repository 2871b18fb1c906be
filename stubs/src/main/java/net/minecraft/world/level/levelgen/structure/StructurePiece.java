// Stand-in for the host's API: net.minecraft.world.level.levelgen.structure.StructurePiece.
package net.minecraft.world.level.levelgen.structure;

public class StructurePiece {
}
