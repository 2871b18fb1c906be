// Stand-in for the host's API: net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;

/** The empty feature config: features using it hard-code their shape. */
public class NoneFeatureConfiguration {
    public static final NoneFeatureConfiguration INSTANCE = new NoneFeatureConfiguration();
    /** Codec declaration of the empty config (the stand-in's codecs encode nothing). */
    public static final Codec<NoneFeatureConfiguration> f_67815_ = new Codec<>() {
        @Override public String toString() { return "NoneFeatureConfiguration"; }
    };

    private NoneFeatureConfiguration() {}
}
