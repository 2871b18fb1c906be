// Stand-in for the host's API: net.minecraft.server.level.ServerPlayer.
package net.minecraft.server.level;

public class ServerPlayer {
}
