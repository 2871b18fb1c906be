/*
 * Declares the overworld region TerraBlender uses to place the three dalterio biomes. When
 * TerraBlender calls addBiomes with a consumer, the method makes three addBiomeEntry calls, for
 * BIO_ZONE, THERMO_ZONE and PSI_ZONE in that order. Each call packs six Climate.Parameter values
 * and an offset into one Climate.ParameterPoint and passes it, paired with the biome key, to the
 * consumer. The keys come from ModBiomes, and ModSurfaceRules picks blocks for THERMO_ZONE and
 * PSI_ZONE using those same keys.
 */
package com.dalterio.biome;

import com.mojang.datafixers.util.Pair;

import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

import terrablender.api.Region;
import terrablender.api.RegionType;

/**
 * TerraBlender region for the "dalterio" overworld biomes, with weight 1 against other regions.
 * It only places the three zone biomes by climate.
 */
public class ModBiomeProvider extends Region {

    /**
     * ModBiomeRegistration creates one instance during common setup and passes it to
     * Regions.register; the id dalterio:overworld names the region.
     */
    public ModBiomeProvider() {
        super(ResourceLocation.fromNamespaceAndPath("dalterio", "overworld"), RegionType.OVERWORLD, 1);
    }

    @Override
    public void addBiomes(Registry<Biome> registry, Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> mapper) {
        // Arguments bind by position to addBiomeEntry's parameters: temperature is built from 0.2f
        // and 0.6f, humidity from 0.5f and 1.0f, and so on. Depth is the only one built with the
        // one-argument m_186820_(0.0f), and all three entries do this.
        addBiomeEntry(mapper,
                Climate.Parameter.m_186822_(0.2f, 0.6f),
                Climate.Parameter.m_186822_(0.5f, 1.0f),
                Climate.Parameter.m_186822_(0.3f, 0.65f),
                Climate.Parameter.m_186822_(0.33f, 0.58f),
                Climate.Parameter.m_186820_(0.0f),
                Climate.Parameter.m_186822_(-0.1f, 0.1f),
                0.0f,
                ModBiomes.BIO_ZONE);

        addBiomeEntry(mapper,
                Climate.Parameter.m_186822_(0.7f, 1.0f),
                Climate.Parameter.m_186822_(-1.0f, -0.3f),
                Climate.Parameter.m_186822_(0.32f, 0.6f),
                Climate.Parameter.m_186822_(-0.8f, 0.8f),
                Climate.Parameter.m_186820_(0.0f),
                Climate.Parameter.m_186822_(-0.8f, 0.8f),
                0.1f,
                ModBiomes.THERMO_ZONE);

        addBiomeEntry(mapper,
                Climate.Parameter.m_186822_(-1.0f, -0.6f),
                Climate.Parameter.m_186822_(-0.3f, 0.3f),
                Climate.Parameter.m_186822_(0.4f, 0.75f),
                Climate.Parameter.m_186822_(-0.1f, 0.1f),
                Climate.Parameter.m_186820_(0.0f),
                Climate.Parameter.m_186822_(0.66f, 0.89f),
                0.2f,
                ModBiomes.PSI_ZONE);
    }

    private void addBiomeEntry(Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> mapper,
                               Climate.Parameter temperature,
                               Climate.Parameter humidity,
                               Climate.Parameter continentalness,
                               Climate.Parameter erosion,
                               Climate.Parameter depth,
                               Climate.Parameter weirdness,
                               float offset,
                               ResourceKey<Biome> biome) {
        // m_186798_ receives temperature, humidity, continentalness, erosion, depth, weirdness,
        // then offset. All six parameters share the Climate.Parameter type, so if two arguments
        // are swapped at a call site, the code still compiles but the biome claims a different
        // climate.
        mapper.accept(Pair.of(Climate.m_186798_(temperature, humidity, continentalness, erosion, depth, weirdness, offset), biome));
    }
}
