// Stand-in for the host's API: net.minecraftforge.client.event.EntityRenderersEvent.
package net.minecraftforge.client.event;

public class EntityRenderersEvent {
}
