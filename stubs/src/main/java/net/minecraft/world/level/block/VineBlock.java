// Stand-in for the host's API: net.minecraft.world.level.block.VineBlock.
package net.minecraft.world.level.block;

public class VineBlock {
}
