// Stand-in for the host's API: net.minecraft.world.item.Rarity.
package net.minecraft.world.item;

public enum Rarity {
}
