// Stand-in for the host's API: net.minecraft.world.level.chunk.ChunkGenerator, answering from the level's own blocks and biomes.
package net.minecraft.world.level.chunk;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.WorldgenData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;

/** The stand-in world has no noise terrain: heights come from the level's blocks, biomes from its columns. */
public class ChunkGenerator {
    /** The world seed: where structure sets start and how each chunk's features roll. */
    public static final long SEED = 1201L;

    private final Level level;
    private final BiomeSource biomeSource;
    private static final BiomeGenerationSettings NO_FEATURES = new BiomeGenerationSettings.Builder(null, null).m_255380_();

    private final Set<ChunkPos> generated = new HashSet<>();

    public ChunkGenerator(Level level) {
        this.level = level;
        this.biomeSource = new BiomeSource((qx, qy, qz) -> level.biomeAt(qx << 2, qz << 2));
    }

    public BiomeSource m_62218_() { return biomeSource; }

    /** The first free height above the column's blocks of the given kind. */
    public int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor heightAccessor, RandomState randomState) {
        return level.m_6924_(type, x, z);
    }

    /** The placed features the biome decorates with (none for a biome without data). */
    public BiomeGenerationSettings generationSettings(Holder<Biome> biome) {
        return biome.m_203543_().map(key -> WorldgenData.BIOME_GENERATION.get(key.m_135782_())).orElse(NO_FEATURES);
    }

    /**
     * Generates the chunk as when it is first made, once: each structure set that picks the chunk starts its first
     * structure whose own checks and biomes allow it (its pieces are built at once), then, step by step, the placed
     * features of the biomes in the chunk run their placement from the chunk's corner. Returns what started or was
     * placed, by id, or null when the chunk was generated before.
     */
    public Map<ResourceLocation, Integer> generate(WorldGenLevel level, ChunkPos chunk) {
        if (!generated.add(chunk)) return null;
        Map<ResourceLocation, Integer> placed = new TreeMap<>();
        for (StructureSet set : WorldgenData.STRUCTURE_SETS.values()) {
            if (!set.isStartChunk(SEED, chunk)) continue;
            for (Holder<Structure> structure : set.structures()) {
                if (!structure.m_203334_().generate(level, chunk).m_73603_()) continue;
                placed.merge(structure.m_203543_().get().m_135782_(), 1, Integer::sum);
                break;
            }
        }
        Set<BiomeGenerationSettings> biomes = new LinkedHashSet<>();
        // This samples only this chunk; Minecraft gathers biomes from the surrounding 3x3 chunks.
        for (int x = 0; x < 16; x += 4) for (int z = 0; z < 16; z += 4)
            biomes.add(generationSettings(this.level.biomeAt((chunk.f_45578_ << 4) + x, (chunk.f_45579_ << 4) + z)));
        BlockPos origin = new BlockPos(chunk.f_45578_ << 4, level.m_141937_(), chunk.f_45579_ << 4);
        for (GenerationStep.Decoration step : GenerationStep.Decoration.values()) {
            Set<Holder<PlacedFeature>> features = new LinkedHashSet<>();
            for (BiomeGenerationSettings b : biomes) features.addAll(b.features.getOrDefault(step, java.util.List.of()));
            for (Holder<PlacedFeature> feature : features) {
                ResourceLocation id = feature.m_203543_().get().m_135782_();
                // The seed here uses only the chunk and the feature id; Minecraft seeds each
                // feature from the decoration seed, its index and the step.
                RandomSource random = RandomSource.m_216335_(SEED ^ chunk.m_45588_() * 0x9E3779B97F4A7C15L ^ id.hashCode());
                int n = feature.m_203334_().place(level, this, random, origin);
                if (n > 0) placed.merge(id, n, Integer::sum);
            }
        }
        return placed;
    }
}
