// Stand-in for the host's API: net.minecraft.world.level.biome.BiomeGenerationSettings.
package net.minecraft.world.level.biome;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/** The placed features a biome decorates with, by generation step. */
public class BiomeGenerationSettings {
    public final Map<GenerationStep.Decoration, List<Holder<PlacedFeature>>> features;

    private BiomeGenerationSettings(Map<GenerationStep.Decoration, List<Holder<PlacedFeature>>> features) {
        this.features = features;
    }

    /** A biome's "features": one list of placed-feature ids per decoration step, in step order. */
    public static BiomeGenerationSettings fromJson(JsonArray steps, RegistryAccess registries) {
        Registry<PlacedFeature> placed = registries.m_175515_(Registries.f_256988_);
        Builder builder = new Builder(null, null);
        for (int i = 0; i < steps.size(); i++) {
            for (JsonElement id : steps.get(i).getAsJsonArray()) {
                ResourceKey<PlacedFeature> key = ResourceKey.m_135785_(Registries.f_256988_, new ResourceLocation(id.getAsString()));
                builder.m_255419_(GenerationStep.Decoration.values()[i],
                        placed.m_203636_(key).orElseThrow(() -> new IllegalArgumentException("Unknown placed feature " + id.getAsString())));
            }
        }
        return builder.m_255380_();
    }

    public boolean hasFeature(PlacedFeature feature) {
        return features.values().stream().anyMatch(list -> list.stream().anyMatch(h -> h.m_203334_() == feature));
    }

    public static class Builder {
        private final Map<GenerationStep.Decoration, List<Holder<PlacedFeature>>> features =
                new EnumMap<>(GenerationStep.Decoration.class);

        /**
         * Both getters are ignored and no carvers are kept here, while vanilla's builder stores
         * them and can add features and carvers by key.
         */
        public Builder(HolderGetter<PlacedFeature> placedFeatures, HolderGetter<ConfiguredWorldCarver<?>> carvers) {}

        public Builder m_255419_(GenerationStep.Decoration step, Holder<PlacedFeature> feature) {
            features.computeIfAbsent(step, s -> new ArrayList<>()).add(feature);
            return this;
        }

        /**
         * Hands over the builder's own mutable map, keyed only by steps that got a feature;
         * vanilla fills every earlier step with an empty list.
         */
        public BiomeGenerationSettings m_255380_() { return new BiomeGenerationSettings(features); }
    }
}
