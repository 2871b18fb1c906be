// Stand-in for the host's API: net.minecraft.world.level.ChunkPos.
package net.minecraft.world.level;

public class ChunkPos {
}
