// Stand-in for the host's API: net.minecraft.world.level.levelgen.SurfaceRules.
package net.minecraft.world.level.levelgen;

public class SurfaceRules {
}
