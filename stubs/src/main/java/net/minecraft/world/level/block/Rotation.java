// Stand-in for the host's API: net.minecraft.world.level.block.Rotation.
package net.minecraft.world.level.block;

public enum Rotation {
}
