// Stand-in for the host's API: net.minecraftforge.event.server.ServerStoppingEvent.
package net.minecraftforge.event.server;

public class ServerStoppingEvent {
}
