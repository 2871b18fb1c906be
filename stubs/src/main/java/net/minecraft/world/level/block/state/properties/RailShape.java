// Stand-in for the host's API: net.minecraft.world.level.block.state.properties.RailShape.
package net.minecraft.world.level.block.state.properties;

public enum RailShape {
}
