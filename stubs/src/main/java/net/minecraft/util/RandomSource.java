// Stand-in for the host's API: net.minecraft.util.RandomSource.
package net.minecraft.util;

public interface RandomSource {
}
