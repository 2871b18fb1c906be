// Stand-in for the host's API: net.minecraft.world.level.block.WallBlock.
package net.minecraft.world.level.block;

public class WallBlock {
}
