/*
 * A structure type built from data through CODEC. Its only job is to put a MarkerFeaturePiece
 * carrying one configured feature at the surface of each chunk its placement selects. The
 * generation-point method takes a position in the chunk, reads the generator's worldgen surface
 * height there, and returns a stub that adds the piece at that point. For the feature registered
 * as dalterio:red_forest_zgrls it first asks RedForestZgrlsFeature whether the site is pure and
 * flat enough, and returns no stub when it is not.
 */
package com.dalterio.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

public class MarkerFeatureStructure extends Structure {
    /**
     * Combines the standard structure settings with a "feature" field holding the configured
     * feature holder, which the constructor receives.
     */
    public static final Codec<MarkerFeatureStructure> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Structure.m_226567_(instance),
            ConfiguredFeature.f_65374_.fieldOf("feature").forGetter(structure -> structure.feature)
    ).apply(instance, MarkerFeatureStructure::new));

    private final Holder<ConfiguredFeature<?, ?>> feature;

    public MarkerFeatureStructure(StructureSettings settings, Holder<ConfiguredFeature<?, ?>> feature) {
        super(settings);
        this.feature = feature;
    }

    @Override
    public Optional<GenerationStub> m_214086_(GenerationContext context) {
        // A position inside the generation chunk at y 0; only its x and z are used.
        BlockPos columnXZ = context.f_226628_().m_151394_(0);

        // The height comes from the generator's noise, since no blocks exist yet when a generation
        // point is chosen.
        int surfaceY = context.f_226622_().m_214096_(
                columnXZ.m_123341_(),
                columnXZ.m_123343_(),
                Heightmap.Types.WORLD_SURFACE_WG,
                context.f_226629_(),
                context.f_226624_()
        );

        BlockPos origin = new BlockPos(
                columnXZ.m_123341_(),
                surfaceY,
                columnXZ.m_123343_()
        );

        ResourceLocation featureId = feature.m_203543_()
                .map(key -> key.m_135782_())
                .orElse(null);

        // The red forest feature needs a biome-pure, reasonably flat site.
        if (featureId != null
                && featureId.m_135827_().equals("dalterio")
                && featureId.m_135815_().equals("red_forest_zgrls")) {

            // Both checks read the biome source, noise and height accessor at the origin; failing
            // either returns empty, so no structure starts in this chunk.
            boolean pure = RedForestZgrlsFeature.isPureEnoughAt(
                    context.f_226622_().m_62218_(),
                    context.f_226624_(),
                    origin
            );

            if (!pure) {
                return Optional.empty();
            }

            boolean flat = RedForestZgrlsFeature.isTerrainReasonablyFlatAt(
                    context.f_226622_(),
                    context.f_226629_(),
                    context.f_226624_(),
                    origin
            );

            if (!flat) {
                return Optional.empty();
            }
        }

        // The piece is added only when the stub's builder runs, and it carries the same origin and
        // holder as the stub.
        return Optional.of(new GenerationStub(
                origin,
                builder -> builder.m_142679_(new MarkerFeaturePiece(origin, feature))
        ));
    }

    @Override
    public StructureType<?> m_213658_() {
        return ModStructures.MARKER_FEATURE.get();
    }
}
