// Stand-in for the host's API: net.minecraftforge.client.event.ViewportEvent.
package net.minecraftforge.client.event;

public class ViewportEvent {
}
