// Stand-in for the host's API: net.minecraftforge.event.level.LevelEvent.
package net.minecraftforge.event.level;

public class LevelEvent {
}
