// Stand-in for the host's API: net.minecraft.world.level.levelgen.structure.StructureStart.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** One generated structure: its pieces, started from one chunk; valid when it has pieces. */
public class StructureStart {
    private final Structure structure;
    private final ChunkPos chunkPos;
    private final BlockPos position;
    private final List<StructurePiece> pieces;

    public StructureStart(Structure structure, ChunkPos chunkPos, BlockPos position, List<StructurePiece> pieces) {
        this.structure = structure; this.chunkPos = chunkPos; this.position = position; this.pieces = List.copyOf(pieces);
    }

    public boolean m_73603_() { return !pieces.isEmpty(); }

    /** The box covering every piece. */
    public BoundingBox m_73601_() {
        int x = chunkPos.f_45578_ << 4, z = chunkPos.f_45579_ << 4;
        if (pieces.isEmpty()) return new BoundingBox(x, position.m_123342_(), z, x, position.m_123342_(), z);
        BoundingBox b = null;
        for (StructurePiece p : pieces) {
            BoundingBox pb = p.boundingBox;
            b = b == null ? new BoundingBox(pb.m_162395_(), pb.m_162396_(), pb.m_162398_(), pb.m_162399_(), pb.m_162400_(), pb.m_162401_())
                    : b.encapsulate(pb);
        }
        return b;
    }

    /** Builds, within chunkBox, every piece that reaches into it. */
    public void placeInChunk(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random,
                             BoundingBox chunkBox, ChunkPos chunk) {
        for (StructurePiece p : pieces) {
            // The last argument is the stored position, where the game passes the bottom centre of
            // the first piece's box; the structure's afterPlace step is also not run here.
            if (p.boundingBox.intersects(chunkBox)) p.m_213694_(level, manager, generator, random, chunkBox, chunk, position);
        }
    }
}
