// Stand-in for the host's API: net.minecraft.world.level.block.RailBlock.
package net.minecraft.world.level.block;

public class RailBlock {
}
