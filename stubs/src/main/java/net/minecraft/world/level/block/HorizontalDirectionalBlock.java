// Stand-in for the host's API: net.minecraft.world.level.block.HorizontalDirectionalBlock.
package net.minecraft.world.level.block;

public class HorizontalDirectionalBlock {
}
