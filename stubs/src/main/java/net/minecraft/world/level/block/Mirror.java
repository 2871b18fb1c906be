// Stand-in for the host's API: net.minecraft.world.level.block.Mirror.
package net.minecraft.world.level.block;

public enum Mirror { NONE, LEFT_RIGHT, FRONT_BACK }
