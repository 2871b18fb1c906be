// Stand-in for the host's API: net.minecraftforge.event.level.BlockEvent.
package net.minecraftforge.event.level;

public class BlockEvent {
}
