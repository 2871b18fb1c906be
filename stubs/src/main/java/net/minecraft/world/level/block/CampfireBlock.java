// Stand-in for the host's API: net.minecraft.world.level.block.CampfireBlock.
package net.minecraft.world.level.block;

public class CampfireBlock {
}
