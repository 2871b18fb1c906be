// Stand-in for the host's API: net.minecraft.client.renderer.ItemBlockRenderTypes.
package net.minecraft.client.renderer;

public class ItemBlockRenderTypes {
}
