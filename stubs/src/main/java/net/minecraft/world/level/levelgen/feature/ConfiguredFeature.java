// Stand-in for the host's API: net.minecraft.world.level.levelgen.feature.ConfiguredFeature.
package net.minecraft.world.level.levelgen.feature;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraftforge.registries.ForgeRegistries;

/** A feature together with its config, as data names it. */
public class ConfiguredFeature<FC, F extends Feature<FC>> {
    /** A configured feature written out: {"type": feature id, "config": {...}} read by that feature's config codec. */
    public static final Codec<ConfiguredFeature<?, ?>> DIRECT_CODEC = (json, registries) -> {
        JsonObject obj = json.getAsJsonObject();
        ResourceLocation type = new ResourceLocation(obj.get("type").getAsString());
        Feature<?> feature = ForgeRegistries.FEATURES.getValue(type);
        if (feature == null) throw new IllegalArgumentException("Unknown feature " + type);
        // A missing "config" reads as {} here, while Minecraft's codec fails on the required
        // field.
        return configure(feature, obj.has("config") ? obj.get("config") : new JsonObject(), registries);
    };

    /** A configured feature by its id in the configured-feature registry, or written out in place. */
    public static final Codec<Holder<ConfiguredFeature<?, ?>>> f_65374_ = (json, registries) -> {
        if (!json.isJsonPrimitive()) return Holder.m_205709_(DIRECT_CODEC.decodeJson(json, registries));
        ResourceKey<ConfiguredFeature<?, ?>> key = ResourceKey.m_135785_(Registries.f_256911_, new ResourceLocation(json.getAsString()));
        Registry<ConfiguredFeature<?, ?>> registry = registries.m_175515_(Registries.f_256911_);
        return registry.m_203636_(key).orElseThrow(() -> new IllegalArgumentException("Unknown configured feature " + key.m_135782_()));
    };

    private static <C> ConfiguredFeature<?, ?> configure(Feature<C> feature, JsonElement config, RegistryAccess registries) {
        return new ConfiguredFeature<>(feature, feature.configCodec().decodeJson(config, registries));
    }

    private final F feature;
    private final FC config;

    public ConfiguredFeature(F feature, FC config) { this.feature = feature; this.config = config; }

    /** Places the feature with its config at origin. */
    public boolean m_224953_(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        return feature.place(config, level, generator, random, origin);
    }
}
