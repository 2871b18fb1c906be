// Stand-in for the host's API: net.minecraft.world.level.block.BaseEntityBlock.
package net.minecraft.world.level.block;

public class BaseEntityBlock {
}
