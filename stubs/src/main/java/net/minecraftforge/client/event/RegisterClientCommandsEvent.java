// Stand-in for the host's API: net.minecraftforge.client.event.RegisterClientCommandsEvent.
package net.minecraftforge.client.event;

public class RegisterClientCommandsEvent {
}
