// Stand-in for the host's API: net.minecraftforge.client.event.RenderGuiEvent.
package net.minecraftforge.client.event;

public class RenderGuiEvent {
}
