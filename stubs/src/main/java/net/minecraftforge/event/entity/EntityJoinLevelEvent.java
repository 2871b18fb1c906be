// Stand-in for the host's API: net.minecraftforge.event.entity.EntityJoinLevelEvent.
package net.minecraftforge.event.entity;

public class EntityJoinLevelEvent {
}
