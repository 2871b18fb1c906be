// Stand-in for the host's API: net.minecraft.core.BlockPos.
package net.minecraft.core;

public class BlockPos {
}
