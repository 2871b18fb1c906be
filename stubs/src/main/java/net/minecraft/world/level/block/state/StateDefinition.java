// Stand-in for the host's API: net.minecraft.world.level.block.state.StateDefinition.
package net.minecraft.world.level.block.state;

public class StateDefinition<O, S> {
}
