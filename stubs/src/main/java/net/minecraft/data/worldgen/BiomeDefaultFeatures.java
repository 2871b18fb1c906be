// Stand-in for the host's API: net.minecraft.data.worldgen.BiomeDefaultFeatures.
package net.minecraft.data.worldgen;

import net.minecraft.world.level.biome.BiomeGenerationSettings;

/** The host's stock decoration groups; the stand-in has no stock placed features, so these add nothing. */
public class BiomeDefaultFeatures {
    public static void m_194720_(BiomeGenerationSettings.Builder builder) {}

    public static void m_126814_(BiomeGenerationSettings.Builder builder) {}

    public static void m_126822_(BiomeGenerationSettings.Builder builder) {}
}
