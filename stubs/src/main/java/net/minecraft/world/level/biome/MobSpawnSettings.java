// Stand-in for the host's API: net.minecraft.world.level.biome.MobSpawnSettings.
package net.minecraft.world.level.biome;

public class MobSpawnSettings {
}
