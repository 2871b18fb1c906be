// Stand-in for the host's API: net.minecraft.world.level.levelgen.placement.PlacedFeature.
package net.minecraft.world.level.levelgen.placement;

public class PlacedFeature {
}
