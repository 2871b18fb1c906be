// Stand-in for the host's API: net.minecraft.world.level.block.Rotation.
package net.minecraft.world.level.block;

public enum Rotation { NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90 }
