// Stand-in for the host's API: net.minecraft.world.level.biome.BiomeGenerationSettings.
package net.minecraft.world.level.biome;

public class BiomeGenerationSettings {
}
