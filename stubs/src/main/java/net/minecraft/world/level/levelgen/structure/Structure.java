// Stand-in for the host's API: net.minecraft.world.level.levelgen.structure.Structure.
package net.minecraft.world.level.levelgen.structure;

import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

/** A kind of structure as configured in data: finds where it starts in a chunk and which pieces it has. */
public abstract class Structure {
    private final StructureSettings settings;

    /** The settings every structure carries, read from the structure's own JSON object: "step" (default surface_structures)
     *  and "biomes" (a biome id or a list of them: where it may start in world generation). */
    private static final MapCodec<StructureSettings> SETTINGS_CODEC = new MapCodec<>((obj, registries) -> {
        // Biomes are read here as plain ids only. The game also takes a biome tag such as "#...",
        // which fails here. The game also reads terrain_adaptation and spawn_overrides, which this
        // stub ignores.
        List<ResourceLocation> biomes = new ArrayList<>();
        if (obj.has("biomes")) {
            JsonElement b = obj.get("biomes");
            for (JsonElement id : b.isJsonArray() ? b.getAsJsonArray() : List.of(b)) biomes.add(new ResourceLocation(id.getAsString()));
        }
        return new StructureSettings(obj.has("step")
                ? GenerationStep.Decoration.valueOf(obj.get("step").getAsString().toUpperCase(java.util.Locale.ROOT))
                : GenerationStep.Decoration.SURFACE_STRUCTURES, biomes);
    });

    protected Structure(StructureSettings settings) { this.settings = settings; }

    /** The settings field, for a structure's record codec. */
    public static <S extends Structure> RecordCodecBuilder<S, StructureSettings> m_226567_(RecordCodecBuilder.Instance<S> instance) {
        return SETTINGS_CODEC.forGetter(s -> ((Structure) s).settings);
    }

    /** The codec of a structure that has only settings: reads them and builds the structure with factory. */
    public static <S extends Structure> Codec<S> m_226607_(Function<StructureSettings, S> factory) {
        return (json, registries) -> factory.apply(SETTINGS_CODEC.decodeJson(json.getAsJsonObject(), registries));
    }

    public abstract Optional<GenerationStub> m_214086_(GenerationContext context);

    public abstract StructureType<?> m_213658_();

    /** The step the structure is built in, and the biomes it may start in. */
    public record StructureSettings(GenerationStep.Decoration step, List<ResourceLocation> biomes) {}

    /** What a structure looks at when deciding where (and whether) it starts in a chunk. */
    public record GenerationContext(ChunkGenerator f_226622_, RandomState f_226624_, ChunkPos f_226628_,
                                    LevelHeightAccessor f_226629_) {}

    /** Where a structure starts, and how it adds its pieces. */
    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {}

    /**
     * Generates this structure in the chunk holding pos and builds it, chunk by chunk, in every chunk its
     * pieces reach (as the host's /place structure does). Returns the start; it is not valid if the
     * structure declined the chunk. A valid start is recorded in the level's StructureManager.
     */
    public StructureStart place(WorldGenLevel level, BlockPos pos) { return place(level, pos, false); }

    /** As place, for world generation: the structure starts only if the biome at its start is one of its biomes. */
    public StructureStart generate(WorldGenLevel level, ChunkPos chunk) { return place(level, chunk.m_151394_(0), true); }

    private StructureStart place(WorldGenLevel level, BlockPos pos, boolean checkBiome) {
        ChunkGenerator generator = level.m_6018_().m_7726_().m_8481_();
        ChunkPos chunk = new ChunkPos(pos);
        RandomState randomState = level.m_6018_().m_7726_().m_214994_();
        Optional<GenerationStub> stub = m_214086_(new GenerationContext(generator, randomState, chunk, level));
        if (stub.isPresent() && checkBiome && !level.m_204166_(stub.get().position()).m_203543_()
                .map(key -> settings.biomes().contains(key.m_135782_())).orElse(false)) stub = Optional.empty();
        if (stub.isEmpty()) return new StructureStart(this, chunk, pos, List.of());
        StructurePiecesBuilder builder = new StructurePiecesBuilder();
        stub.get().generator().accept(builder);
        StructureStart start = new StructureStart(this, chunk, stub.get().position(), builder.pieces());
        if (!start.m_73603_()) return start;
        BoundingBox box = start.m_73601_();
        StructureManager manager = level.m_6018_().m_215010_();
        manager.addStart(this, start);
        // Pieces are placed in the features step, as features are: the worldgen heightmaps keep the ground as it was.
        Runnable pieces = () -> {
            for (int cx = box.m_162395_() >> 4; cx <= box.m_162399_() >> 4; cx++) {
                for (int cz = box.m_162398_() >> 4; cz <= box.m_162401_() >> 4; cz++) {
                    // The clip box here spans only the structure's own heights. The game's /place
                    // structure uses the level's full build height.
                    BoundingBox chunkBox = new BoundingBox(cx << 4, box.m_162396_(), cz << 4, (cx << 4) + 15, box.m_162400_(), (cz << 4) + 15);
                    start.placeInChunk(level, manager, generator, level.m_213780_(), chunkBox, new ChunkPos(cx, cz));
                }
            }
        };
        if (level instanceof net.minecraft.world.level.Level l) l.placingFeature(() -> { pieces.run(); return true; });
        else pieces.run();
        return start;
    }
}
