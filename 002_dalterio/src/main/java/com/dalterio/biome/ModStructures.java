/*
 * Declares the mod's custom structure types and structure piece types through two Forge deferred
 * registers in the "dalterio" namespace. Each structure is paired with the piece type its pieces
 * are saved under. A structure and its piece share a path, which is allowed because they live in
 * different registries.
 */
package com.dalterio.biome;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModStructures {

    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(Registries.f_256938_, "dalterio");

    public static final DeferredRegister<StructurePieceType> STRUCTURE_PIECE_TYPES =
            DeferredRegister.create(Registries.f_256786_, "dalterio");

    /**
     * The outer lambda is the register's supplier. The inner lambda is the StructureType itself,
     * which only hands back the structure's codec for reading and writing its data.
     */
    public static final RegistryObject<StructureType<PsiVoidCraterStructure>> PSI_VOID_CRATER =
            STRUCTURE_TYPES.register("psi_void_crater", () -> () -> PsiVoidCraterStructure.CODEC);

    /**
     * The constructor reference serves as the piece type. The constructor's parameters must
     * therefore match what the piece type passes when it loads a saved piece.
     */
    public static final RegistryObject<StructurePieceType> PSI_VOID_CRATER_PIECE =
            STRUCTURE_PIECE_TYPES.register("psi_void_crater", () -> PsiVoidCraterPiece::new);

    public static final RegistryObject<StructureType<MarkerFeatureStructure>> MARKER_FEATURE =
            STRUCTURE_TYPES.register("marker_feature", () -> () -> MarkerFeatureStructure.CODEC);

    public static final RegistryObject<StructurePieceType> MARKER_FEATURE_PIECE =
            STRUCTURE_PIECE_TYPES.register("marker_feature", () -> MarkerFeaturePiece::new);

    /**
     * The private constructor keeps the class as a static holder only.
     */
    private ModStructures() {}
}
