// Stand-in for the host's API: net.minecraftforge.client.event.RegisterColorHandlersEvent.
package net.minecraftforge.client.event;

public class RegisterColorHandlersEvent {
}
