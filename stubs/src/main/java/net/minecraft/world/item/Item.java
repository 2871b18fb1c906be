// Stand-in for the host's API: net.minecraft.world.item.Item.
package net.minecraft.world.item;

public class Item {
}
