// Stand-in for the host's API: net.minecraft.world.level.levelgen.GenerationStep.
package net.minecraft.world.level.levelgen;

public class GenerationStep {
    public enum Decoration { SURFACE_STRUCTURES, VEGETAL_DECORATION }
}
