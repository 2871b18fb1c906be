// Stand-in for the host's API: net.minecraft.world.level.levelgen.Noises.
package net.minecraft.world.level.levelgen;

/** Noise names the surface rules refer to; kept as plain names since no terrain noise is sampled. */
public class Noises {
    public static final String f_189266_ = "f_189266_";
    public static final String f_189274_ = "f_189274_";
}
