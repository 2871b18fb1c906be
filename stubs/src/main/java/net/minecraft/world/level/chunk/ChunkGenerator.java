// Stand-in for the host's API: net.minecraft.world.level.chunk.ChunkGenerator.
package net.minecraft.world.level.chunk;

public class ChunkGenerator {
}
