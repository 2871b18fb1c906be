/*
 * A structure piece that places one configured feature at a fixed origin during post-processing
 * and survives saving and loading. Its bounding box is a square 321 blocks wide around the origin
 * over the full -64 to 320 height, so post-processing is offered in every chunk the box covers,
 * but the feature is placed only from the chunk whose box contains the origin. A new piece holds
 * the feature holder directly. A piece loaded from NBT holds only the feature's registry id and
 * looks the holder up in the level's registry on first use, then caches it.
 */
package com.dalterio.biome;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public class MarkerFeaturePiece extends StructurePiece {
    /**
     * Half-width in blocks; with inclusive corners the box spans 2 * 160 + 1 = 321 blocks on each
     * horizontal axis.
     */
    private static final int HALF_SIZE = 160;

    private final BlockPos origin;
    private final ResourceLocation featureId;
    private Holder<ConfiguredFeature<?, ?>> feature;

    public MarkerFeaturePiece(BlockPos origin, Holder<ConfiguredFeature<?, ?>> feature) {
        super(
                ModStructures.MARKER_FEATURE_PIECE.get(),
                0,
                makeBoundingBox(origin)
        );

        this.origin = origin;
        this.feature = feature;
        // A holder with no registry key leaves featureId null; then nothing is saved under
        // "Feature", and a reloaded piece places nothing.
        this.featureId = feature.m_203543_()
                .map(key -> key.m_135782_())
                .orElse(null);
    }

    public MarkerFeaturePiece(StructurePieceSerializationContext context, CompoundTag tag) {
        super(ModStructures.MARKER_FEATURE_PIECE.get(), tag);

        // These keys must match the ones written in the save method below.
        this.origin = new BlockPos(
                tag.m_128451_("OriginX"),
                tag.m_128451_("OriginY"),
                tag.m_128451_("OriginZ")
        );

        this.featureId = tag.m_128441_("Feature")
                ? new ResourceLocation(tag.m_128461_("Feature"))
                : null;

        // Resolved lazily from the registry on first placement.
        this.feature = null;
    }

    private static BoundingBox makeBoundingBox(BlockPos origin) {
        return new BoundingBox(
                origin.m_123341_() - HALF_SIZE,
                -64,
                origin.m_123343_() - HALF_SIZE,
                origin.m_123341_() + HALF_SIZE,
                320,
                origin.m_123343_() + HALF_SIZE
        );
    }

    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        // Written under the same keys the load constructor reads.
        tag.m_128405_("OriginX", origin.m_123341_());
        tag.m_128405_("OriginY", origin.m_123342_());
        tag.m_128405_("OriginZ", origin.m_123343_());

        if (featureId != null) {
            tag.m_128359_("Feature", featureId.toString());
        }
    }

    @Override
    public void m_213694_(
            WorldGenLevel level,
            StructureManager structureManager,
            ChunkGenerator generator,
            RandomSource random,
            BoundingBox chunkBox,
            ChunkPos chunkPos,
            BlockPos pos
    ) {
        // The feature is placed only once, from the chunk containing the origin.
        if (!chunkBox.m_71051_(origin)) {
            return;
        }

        // An id that no longer resolves in the registry makes the piece skip placement without
        // error.
        Holder<ConfiguredFeature<?, ?>> resolved = resolveFeature(level);

        if (resolved == null) {
            return;
        }

        resolved.m_203334_().m_224953_(
                level,
                generator,
                random,
                origin
        );
    }

    private Holder<ConfiguredFeature<?, ?>> resolveFeature(WorldGenLevel level) {
        if (feature != null) {
            return feature;
        }

        if (featureId == null) {
            return null;
        }

        // The result is cached in feature. A failed lookup leaves it null, so the lookup runs
        // again on each later call.
        feature = level.m_9598_()
                .m_175515_(Registries.f_256911_)
                .m_203636_(ResourceKey.m_135785_(Registries.f_256911_, featureId))
                .orElse(null);

        return feature;
    }
}
