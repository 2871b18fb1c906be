// Stand-in for the host's API: net.minecraft.world.level.biome.AmbientParticleSettings.
package net.minecraft.world.level.biome;

public class AmbientParticleSettings {
}
