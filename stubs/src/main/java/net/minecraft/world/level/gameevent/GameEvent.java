// Stand-in for the host's API: net.minecraft.world.level.gameevent.GameEvent, a named vibration event.
package net.minecraft.world.level.gameevent;

public class GameEvent {
    /** Something ate. */
    public static final GameEvent f_223704_ = new GameEvent("eat");

    private final String name;

    public GameEvent(String name) { this.name = name; }

    @Override public String toString() { return "GameEvent{" + name + "}"; }
}
