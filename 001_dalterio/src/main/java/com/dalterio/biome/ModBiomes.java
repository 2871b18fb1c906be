package com.dalterio.biome;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

/**
 * Resource keys for the three biomes. The biome data itself must exist under these ids
 * ("dalterio:bio_zone", and so on). The same keys are used by the region and by the surface
 * rules.
 */
public class ModBiomes {

    public static final ResourceKey<Biome> BIO_ZONE = ResourceKey.m_135785_(
            Registries.f_256952_, ResourceLocation.fromNamespaceAndPath("dalterio", "bio_zone")
    );

    public static final ResourceKey<Biome> THERMO_ZONE = ResourceKey.m_135785_(
            Registries.f_256952_, ResourceLocation.fromNamespaceAndPath("dalterio", "thermo_zone")
    );

    public static final ResourceKey<Biome> PSI_ZONE = ResourceKey.m_135785_(
            Registries.f_256952_, ResourceLocation.fromNamespaceAndPath("dalterio", "psi_zone")
    );
}
