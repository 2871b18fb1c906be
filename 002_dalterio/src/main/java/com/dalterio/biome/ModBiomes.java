package com.dalterio.biome;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

/**
 * Resource keys for the mod's four biomes. Each id lives in the "dalterio" namespace, so
 * surface rules and data files must use the same paths.
 */
public class ModBiomes {
    /**
     * A key only names a biome; the biome itself must exist in the biome registry under this exact
     * path.
     */
    public static final ResourceKey<Biome> BIO_ZONE = ResourceKey.m_135785_(Registries.f_256952_,
            new ResourceLocation("dalterio", "bio_zone"));
    public static final ResourceKey<Biome> THERMO_ZONE = ResourceKey.m_135785_(Registries.f_256952_,
            new ResourceLocation("dalterio", "thermo_zone"));
    public static final ResourceKey<Biome> PSI_ZONE = ResourceKey.m_135785_(Registries.f_256952_,
            new ResourceLocation("dalterio", "psi_zone"));
    public static final ResourceKey<Biome> RED_FOREST = ResourceKey.m_135785_(Registries.f_256952_,
            new ResourceLocation("dalterio", "red_forest"));
}
