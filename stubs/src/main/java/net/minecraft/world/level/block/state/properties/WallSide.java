// Stand-in for the host's API: net.minecraft.world.level.block.state.properties.WallSide.
package net.minecraft.world.level.block.state.properties;

public enum WallSide {
}
