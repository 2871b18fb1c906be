// Stand-in for the host's API: net.minecraft.world.level.chunk.ChunkAccess; the stand-in keeps blocks in the level, so a chunk is its position.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public class ChunkAccess {
    protected final ChunkPos chunkPos;

    public ChunkAccess(ChunkPos pos) { this.chunkPos = pos; }

    @Override public String toString() { return getClass().getSimpleName() + chunkPos; }
}
