// Stand-in for the host's API: net.minecraft.world.level.levelgen.placement.PlacedFeature.
package net.minecraft.world.level.levelgen.placement;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/** A configured feature as a biome places it: the placement modifiers pick the positions. */
public class PlacedFeature {
    /** A placed feature written out: {"feature": configured feature, "placement": [modifiers]}. */
    public static final Codec<PlacedFeature> DIRECT_CODEC = (json, registries) -> {
        JsonObject obj = json.getAsJsonObject();
        List<PlacementModifier> placement = new ArrayList<>();
        if (obj.has("placement")) for (JsonElement m : obj.getAsJsonArray("placement")) placement.add(PlacementModifier.CODEC.decodeJson(m, registries));
        return new PlacedFeature(ConfiguredFeature.f_65374_.decodeJson(obj.get("feature"), registries), placement);
    };

    public final Holder<ConfiguredFeature<?, ?>> feature;
    private final List<PlacementModifier> placement;

    public PlacedFeature(Holder<ConfiguredFeature<?, ?>> feature) { this(feature, List.of()); }

    public PlacedFeature(Holder<ConfiguredFeature<?, ?>> feature, List<PlacementModifier> placement) {
        this.feature = feature;
        this.placement = placement;
    }

    /** Runs the modifiers in order from origin and places the feature at each position they leave; returns how many placed. */
    public int place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        PlacementModifier.PlacementContext context = new PlacementModifier.PlacementContext(level, generator, this);
        Stream<BlockPos> positions = Stream.of(origin);
        for (PlacementModifier m : placement) positions = positions.flatMap(p -> m.getPositions(context, random, p));
        // All positions are computed before any placing, and a count is returned; Minecraft places
        // each as it streams and returns a boolean.
        return (int) positions.toList().stream().filter(p -> feature.m_203334_().m_224953_(level, generator, random, p)).count();
    }
}
