// Stand-in for the host's API: net.minecraftforge.client.event.ScreenEvent.
package net.minecraftforge.client.event;

public class ScreenEvent {
}
