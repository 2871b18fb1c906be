// Stand-in for the host's API: net.minecraftforge.items.ItemStackHandler.
package net.minecraftforge.items;

public class ItemStackHandler {
}
