// Stand-in for the host's API: net.minecraft.world.level.block.CrossCollisionBlock.
package net.minecraft.world.level.block;

public class CrossCollisionBlock {
}
