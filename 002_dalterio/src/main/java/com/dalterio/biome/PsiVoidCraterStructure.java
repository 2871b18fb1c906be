/*
 * Places a Void Crater at a chunk: it takes the column that the chunk position gives at y 0, asks
 * the chunk generator for the worldgen surface height there, and returns a stub whose builder adds
 * one PsiVoidCraterPiece centered at that point.
 */
package com.dalterio.biome;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * The Void Crater: a single crater piece centered on the surface at the
 * chunk's origin column.
 */
public class PsiVoidCraterStructure extends Structure {
    /**
     * The codec carries only the shared structure settings, since the crater's shape is decided
     * later inside the piece.
     */
    public static final Codec<PsiVoidCraterStructure> CODEC = m_226607_(PsiVoidCraterStructure::new);

    public PsiVoidCraterStructure(Structure.StructureSettings settings) {
        super(settings);
    }

    @Override
    public Optional<Structure.GenerationStub> m_214086_(Structure.GenerationContext context) {
        BlockPos columnXZ = context.f_226628_().m_151394_(0);
        int surfaceY = context.f_226622_().m_214096_(columnXZ.m_123341_(), columnXZ.m_123343_(),
                Heightmap.Types.WORLD_SURFACE_WG, context.f_226629_(), context.f_226624_());
        BlockPos center = new BlockPos(columnXZ.m_123341_(), surfaceY, columnXZ.m_123343_());
        return Optional.of(new Structure.GenerationStub(center,
                builder -> builder.m_142679_(new PsiVoidCraterPiece(center))));
    }

    @Override
    public StructureType<?> m_213658_() {
        // Returns the registered structure type that pairs with CODEC.
        return ModStructures.PSI_VOID_CRATER.get();
    }
}
