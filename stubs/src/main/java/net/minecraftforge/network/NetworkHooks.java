// Stand-in for the host's API: net.minecraftforge.network.NetworkHooks.
package net.minecraftforge.network;

public class NetworkHooks {
}
