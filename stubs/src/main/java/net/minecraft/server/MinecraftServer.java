// Stand-in for the host's API: net.minecraft.server.MinecraftServer.
package net.minecraft.server;

public class MinecraftServer {
}
