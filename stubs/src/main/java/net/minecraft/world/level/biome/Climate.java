// Stand-in for the host's API: net.minecraft.world.level.biome.Climate.
package net.minecraft.world.level.biome;

public class Climate {
}
