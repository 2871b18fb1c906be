// Stand-in for the host's API: net.minecraft.client.multiplayer.ClientLevel.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

/** The client's view of the level the player is in: the same blocks, entities, biomes and time, with isClientSide set. */
public class ClientLevel extends Level {
    public final Level serverLevel;

    public ClientLevel(Level serverLevel) {
        super(serverLevel, true);
        this.serverLevel = serverLevel;
    }
}
