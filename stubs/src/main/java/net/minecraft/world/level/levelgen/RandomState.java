// Stand-in for the host's API: net.minecraft.world.level.levelgen.RandomState.
package net.minecraft.world.level.levelgen;

public class RandomState {
}
