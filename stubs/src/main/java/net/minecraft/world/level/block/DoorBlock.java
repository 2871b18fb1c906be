// Stand-in for the host's API: net.minecraft.world.level.block.DoorBlock.
package net.minecraft.world.level.block;

public class DoorBlock {
}
