// Stand-in for the host's API: net.minecraft.world.level.biome.Biome.
package net.minecraft.world.level.biome;

public class Biome {
}
