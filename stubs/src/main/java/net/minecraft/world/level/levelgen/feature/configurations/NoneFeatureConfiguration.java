// Stand-in for the host's API: net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;

/** The empty feature config: features using it hard-code their shape. */
public class NoneFeatureConfiguration {
    public static final NoneFeatureConfiguration INSTANCE = new NoneFeatureConfiguration();
    /** The empty config is written as an empty object; whatever it holds is ignored. */
    public static final Codec<NoneFeatureConfiguration> f_67815_ = (json, registries) -> INSTANCE;

    private NoneFeatureConfiguration() {}
}
