// Stand-in for the host's API: net.minecraft.world.item.context.BlockPlaceContext.
package net.minecraft.world.item.context;

public class BlockPlaceContext {
}
