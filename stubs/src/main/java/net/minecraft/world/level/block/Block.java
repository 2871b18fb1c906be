// Stand-in for the host's API: net.minecraft.world.level.block.Block.
package net.minecraft.world.level.block;

public class Block {
}
