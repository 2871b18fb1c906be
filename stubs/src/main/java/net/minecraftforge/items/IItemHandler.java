// Stand-in for the host's API: net.minecraftforge.items.IItemHandler.
package net.minecraftforge.items;

public interface IItemHandler {
}
