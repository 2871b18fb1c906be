// Stand-in for the host's API: net.minecraft.client.renderer.RenderType.
package net.minecraft.client.renderer;

public class RenderType {
}
