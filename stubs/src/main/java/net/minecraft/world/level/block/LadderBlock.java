// Stand-in for the host's API: net.minecraft.world.level.block.LadderBlock.
package net.minecraft.world.level.block;

public class LadderBlock {
}
