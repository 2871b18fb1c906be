// Stand-in for the host's API: net.minecraft.world.level.block.Blocks.
package net.minecraft.world.level.block;

public class Blocks {
}
