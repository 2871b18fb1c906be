// Stand-in for the host's API: net.minecraftforge.client.event.RenderGuiOverlayEvent.
package net.minecraftforge.client.event;

public class RenderGuiOverlayEvent {
}
