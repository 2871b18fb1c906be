// Stand-in for the host's API: net.minecraftforge.event.server.ServerStoppingEvent.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

/**
 * Unlike Forge's, this event carries no server, so there is no getServer.
 */
public class ServerStoppingEvent extends Event {
}
