// Stand-in for the host's API: net.minecraft.world.item.UseAnim.
package net.minecraft.world.item;

public enum UseAnim {
}
