// Stand-in for the host's API: net.minecraft.world.level.LevelReader, read access to blocks, heights, biomes and chunks.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    int m_6924_(Heightmap.Types type, int x, int z);

    Holder<Biome> m_204166_(BlockPos pos);

    boolean m_5776_();

    boolean m_7232_(int chunkX, int chunkZ);

    ChunkAccess m_6522_(int chunkX, int chunkZ, ChunkStatus status, boolean load);

    RegistryAccess m_9598_();

    default boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }

    boolean m_45527_(BlockPos pos);
}
