// Stand-in for the host's API: net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** What saving and loading a piece may need: the template manager. */
public record StructurePieceSerializationContext(StructureTemplateManager templates) {
}
