// Stand-in for the host's API: net.minecraft.world.level.biome.BiomeSource.
package net.minecraft.world.level.biome;

public class BiomeSource {
}
