// Stand-in for the host's API: net.minecraftforge.items.SlotItemHandler.
package net.minecraftforge.items;

public class SlotItemHandler {
}
