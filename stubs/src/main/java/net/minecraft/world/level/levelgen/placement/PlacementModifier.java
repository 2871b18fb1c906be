// Stand-in for the host's API: net.minecraft.world.level.levelgen.placement.PlacementModifier and the placement types data names.
package net.minecraft.world.level.levelgen.placement;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import java.util.Locale;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;

/** One step of a placed feature's placement: turns a position into none, one or several positions. */
public interface PlacementModifier {
    Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos);

    /** What a modifier may look at: the level, its generator and the placed feature being placed. */
    record PlacementContext(WorldGenLevel level, ChunkGenerator generator, PlacedFeature topFeature) {}

    /** {"type": ...} with the members of that type: count, rarity_filter, in_square, heightmap, biome. */
    Codec<PlacementModifier> CODEC = (json, registries) -> {
        JsonObject obj = json.getAsJsonObject();
        String type = obj.get("type").getAsString().replaceFirst("^minecraft:", "");
        switch (type) {
            case "count": {
                // Here count must be a plain integer; the game also accepts an int provider object
                // in this field.
                int count = obj.get("count").getAsInt();
                return (context, random, pos) -> IntStream.range(0, count).mapToObj(i -> pos);
            }
            case "rarity_filter": {
                int chance = obj.get("chance").getAsInt();
                return (context, random, pos) -> random.m_188501_() < 1.0F / chance ? Stream.of(pos) : Stream.empty();
            }
            case "in_square":
                return (context, random, pos) -> Stream.of(pos.m_7918_(random.m_188503_(16), 0, random.m_188503_(16)));
            case "heightmap": {
                Heightmap.Types heightmap = Heightmap.Types.valueOf(obj.get("heightmap").getAsString().toUpperCase(Locale.ROOT));
                return (context, random, pos) -> {
                    int y = context.level().m_6924_(heightmap, pos.m_123341_(), pos.m_123343_());
                    return y > context.level().m_141937_() ? Stream.of(new BlockPos(pos.m_123341_(), y, pos.m_123343_())) : Stream.empty();
                };
            }
            case "biome":
                // Only where the biome at the position decorates with the feature being placed.
                return (context, random, pos) -> context.generator().generationSettings(context.level().m_204166_(pos))
                        .hasFeature(context.topFeature()) ? Stream.of(pos) : Stream.empty();
            // Other types, such as height_range, throw here, although the game reads them.
            default:
                throw new IllegalArgumentException("Unknown placement modifier " + type);
        }
    };
}
