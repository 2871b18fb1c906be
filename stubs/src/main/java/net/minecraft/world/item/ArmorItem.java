// Stand-in for the host's API: net.minecraft.world.item.ArmorItem.
package net.minecraft.world.item;

public class ArmorItem {
}
