// Stand-in for the host's API: net.minecraftforge.items.IItemHandlerModifiable.
package net.minecraftforge.items;

public interface IItemHandlerModifiable {
}
