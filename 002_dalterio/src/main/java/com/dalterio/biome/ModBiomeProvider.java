/*
 * Adds four biomes to TerraBlender as one overworld region of weight 1, each tied to a box of
 * climate ranges. addBiomes hands the consumer one climate point and biome key per call to
 * addBiomeEntry, which packs six ranges and an offset into a Climate.ParameterPoint. Depth is
 * fixed at the point 0 for all four, so they are placed at the surface. The offset is an extra
 * distance term in the climate match, so of two otherwise equal matches the one with the smaller
 * offset wins.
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

public class ModBiomeProvider extends Region {
    /**
     * Region id, dimension type and weight; the weight sets how often this region is chosen
     * relative to the others.
     */
    public ModBiomeProvider() {
        super(
                new ResourceLocation("dalterio", "overworld"),
                RegionType.OVERWORLD,
                1
        );
    }

    @Override
    public void addBiomes(Registry<Biome> registry, Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> mapper) {
        // Argument order is temperature, humidity, continentalness, erosion, depth, weirdness and
        // offset. BIO_ZONE takes warm, humid climates with weirdness near zero and offset 0.
        addBiomeEntry(
                mapper,
                Climate.Parameter.m_186822_(0.20F, 0.60F),
                Climate.Parameter.m_186822_(0.50F, 1.00F),
                Climate.Parameter.m_186822_(0.42F, 0.68F),
                Climate.Parameter.m_186822_(0.33F, 0.58F),
                Climate.Parameter.m_186820_(0.0F),
                Climate.Parameter.m_186822_(-0.10F, 0.10F),
                0.0F,
                ModBiomes.BIO_ZONE
        );

        // THERMO_ZONE takes the hottest and driest climates, with wide erosion and weirdness
        // ranges and offset 0.1.
        addBiomeEntry(
                mapper,
                Climate.Parameter.m_186822_(0.70F, 1.00F),
                Climate.Parameter.m_186822_(-1.00F, -0.30F),
                Climate.Parameter.m_186822_(0.45F, 0.70F),
                Climate.Parameter.m_186822_(-0.80F, 0.80F),
                Climate.Parameter.m_186820_(0.0F),
                Climate.Parameter.m_186822_(-0.80F, 0.80F),
                0.1F,
                ModBiomes.THERMO_ZONE
        );

        // PSI_ZONE takes the coldest climates with near-zero erosion, and only weirdness from 0.66
        // to 0.89.
        addBiomeEntry(
                mapper,
                Climate.Parameter.m_186822_(-1.00F, -0.60F),
                Climate.Parameter.m_186822_(-0.30F, 0.30F),
                Climate.Parameter.m_186822_(0.52F, 0.80F),
                Climate.Parameter.m_186822_(-0.10F, 0.10F),
                Climate.Parameter.m_186820_(0.0F),
                Climate.Parameter.m_186822_(0.66F, 0.89F),
                0.2F,
                ModBiomes.PSI_ZONE
        );

        // RED_FOREST takes cool to mild climates with low to mid humidity, near-zero erosion and
        // weirdness, and offset 0.15.
        addBiomeEntry(
                mapper,
                Climate.Parameter.m_186822_(-0.60F, 0.20F),
                Climate.Parameter.m_186822_(0.00F, 0.50F),
                Climate.Parameter.m_186822_(0.42F, 0.80F),
                Climate.Parameter.m_186822_(-0.15F, 0.15F),
                Climate.Parameter.m_186820_(0.0F),
                Climate.Parameter.m_186822_(-0.15F, 0.15F),
                0.15F,
                ModBiomes.RED_FOREST
        );
    }

    private void addBiomeEntry(
            Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> mapper,
            Climate.Parameter temperature,
            Climate.Parameter humidity,
            Climate.Parameter continentalness,
            Climate.Parameter erosion,
            Climate.Parameter depth,
            Climate.Parameter weirdness,
            float offset,
            ResourceKey<Biome> biome
    ) {
        // Climate's parameter factory takes the six ranges in this order followed by the offset.
        mapper.accept(Pair.of(
                Climate.m_186798_(
                        temperature,
                        humidity,
                        continentalness,
                        erosion,
                        depth,
                        weirdness,
                        offset
                ),
                biome
        ));
    }
}
