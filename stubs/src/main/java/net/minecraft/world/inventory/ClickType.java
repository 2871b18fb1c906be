// Stand-in for the host's API: net.minecraft.world.inventory.ClickType.
package net.minecraft.world.inventory;

public enum ClickType {
}
