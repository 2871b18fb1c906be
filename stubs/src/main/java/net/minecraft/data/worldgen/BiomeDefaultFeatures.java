// Stand-in for the host's API: net.minecraft.data.worldgen.BiomeDefaultFeatures.
package net.minecraft.data.worldgen;

public class BiomeDefaultFeatures {
}
