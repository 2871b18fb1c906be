/*
 * Holds two Forge deferred registers, one for structure types and one for structure piece types,
 * each with a single psi_void_crater entry.
 */
package com.dalterio.biome;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Forge registries for the mod's structure types and structure piece types.
 * Only the void crater structure is registered here.
 */
public class ModStructures {

    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(Registries.f_256938_, "dalterio");

    public static final DeferredRegister<StructurePieceType> STRUCTURE_PIECE_TYPES =
            DeferredRegister.create(Registries.f_256786_, "dalterio");

    /**
     * The outer lambda is the registration supplier, and the inner lambda is the StructureType
     * itself, returning PsiVoidCraterStructure.CODEC.
     */
    public static final RegistryObject<StructureType<PsiVoidCraterStructure>> PSI_VOID_CRATER =
            STRUCTURE_TYPES.register("psi_void_crater", () -> () -> PsiVoidCraterStructure.CODEC);

    /**
     * This entry reuses the path psi_void_crater without a clash because it sits in a different
     * registry.
     */
    public static final RegistryObject<StructurePieceType> PSI_VOID_CRATER_PIECE =
            STRUCTURE_PIECE_TYPES.register("psi_void_crater", () -> PsiVoidCraterPiece::new);

    private ModStructures() {}
}
