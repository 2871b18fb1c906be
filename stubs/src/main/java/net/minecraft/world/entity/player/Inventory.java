// Stand-in for the host's API: net.minecraft.world.entity.player.Inventory.
package net.minecraft.world.entity.player;

public class Inventory {
}
