// Stand-in for the host's API: net.minecraftforge.event.TickEvent.
package net.minecraftforge.event;

public class TickEvent {
}
