// Stand-in for the host's API: net.minecraft.world.level.levelgen.placement.PlacedFeature.
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/** A configured feature as a biome places it (placement rules are not modelled). */
public class PlacedFeature {
    public final Holder<ConfiguredFeature<?, ?>> feature;

    public PlacedFeature(Holder<ConfiguredFeature<?, ?>> feature) { this.feature = feature; }
}
