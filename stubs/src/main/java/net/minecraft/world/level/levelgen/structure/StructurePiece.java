// Stand-in for the host's API: net.minecraft.world.level.levelgen.structure.StructurePiece.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/** One part of a structure: a box of the world it builds in, chunk by chunk, in m_213694_ (postProcess). */
public abstract class StructurePiece {
    protected final StructurePieceType type;
    protected int genDepth;
    protected BoundingBox boundingBox;

    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox boundingBox) {
        this.type = type; this.genDepth = genDepth; this.boundingBox = boundingBox;
    }

    /** Reads the part of a saved piece this class wrote in createTag. */
    protected StructurePiece(StructurePieceType type, CompoundTag tag) {
        this(type, tag.m_128451_("GD"), new BoundingBox(tag.m_128451_("BBMinX"), tag.m_128451_("BBMinY"),
                tag.m_128451_("BBMinZ"), tag.m_128451_("BBMaxX"), tag.m_128451_("BBMaxY"), tag.m_128451_("BBMaxZ")));
    }

    /** Saves the piece: depth and box here, the rest through the subclass's m_183620_. */
    public CompoundTag createTag(StructurePieceSerializationContext context) {
        // The game saves the box as a single "BB" entry and adds the piece type's "id" and the
        // orientation "O". This stub writes six BB keys and neither of the others.
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("GD", genDepth);
        tag.m_128405_("BBMinX", boundingBox.m_162395_()); tag.m_128405_("BBMinY", boundingBox.m_162396_());
        tag.m_128405_("BBMinZ", boundingBox.m_162398_()); tag.m_128405_("BBMaxX", boundingBox.m_162399_());
        tag.m_128405_("BBMaxY", boundingBox.m_162400_()); tag.m_128405_("BBMaxZ", boundingBox.m_162401_());
        m_183620_(context, tag);
        return tag;
    }

    protected abstract void m_183620_(StructurePieceSerializationContext context, CompoundTag tag);

    public abstract void m_213694_(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                                   RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pos);
}
