// Stand-in for the host's API: net.minecraft.world.level.block.state.properties.Property.
package net.minecraft.world.level.block.state.properties;

public class Property<T extends Comparable<T>> {
}
