// Stand-in for the host's API: net.minecraftforge.network.NetworkEvent.
package net.minecraftforge.network;

public class NetworkEvent {
}
