// Stand-in for the host's API: net.minecraft.world.level.block.Mirror.
package net.minecraft.world.level.block;

public enum Mirror {
}
