// Stand-in for the host's API: net.minecraft.world.item.Items.
package net.minecraft.world.item;

public class Items {
}
