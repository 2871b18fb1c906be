// Stand-in for the host's API: net.minecraft.world.level.levelgen.Noises.
package net.minecraft.world.level.levelgen;

public class Noises {
}
