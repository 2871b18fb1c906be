// Stand-in for the host's API: net.minecraftforge.network.NetworkDirection.
package net.minecraftforge.network;

public enum NetworkDirection {
    /**
     * Forge also has the two login directions, absent here.
     */
    PLAY_TO_SERVER, PLAY_TO_CLIENT
}
