// Stand-in for the host's API: net.minecraft.world.item.BlockItem.
package net.minecraft.world.item;

public class BlockItem {
}
