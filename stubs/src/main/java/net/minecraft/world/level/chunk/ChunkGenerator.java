// Stand-in for the host's API: net.minecraft.world.level.chunk.ChunkGenerator, answering from the level's own blocks and biomes.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

/** The stand-in world has no noise terrain: heights come from the level's blocks, biomes from its columns. */
public class ChunkGenerator {
    private final Level level;
    private final BiomeSource biomeSource;

    public ChunkGenerator(Level level) {
        this.level = level;
        this.biomeSource = new BiomeSource((qx, qy, qz) -> level.biomeAt(qx << 2, qz << 2));
    }

    public BiomeSource m_62218_() { return biomeSource; }

    /** The first free height above the column's blocks of the given kind. */
    public int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor heightAccessor, RandomState randomState) {
        return level.m_6924_(type, x, z);
    }
}
