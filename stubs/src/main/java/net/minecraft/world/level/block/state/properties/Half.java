// Stand-in for the host's API: net.minecraft.world.level.block.state.properties.Half.
package net.minecraft.world.level.block.state.properties;

public enum Half {
}
