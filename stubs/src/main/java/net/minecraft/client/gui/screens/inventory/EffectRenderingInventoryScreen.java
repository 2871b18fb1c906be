// Stand-in for the host's API: net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen.
package net.minecraft.client.gui.screens.inventory;

public class EffectRenderingInventoryScreen {
}
