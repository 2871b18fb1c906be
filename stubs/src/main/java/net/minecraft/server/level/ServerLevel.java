// Stand-in for the host's API: net.minecraft.server.level.ServerLevel.
package net.minecraft.server.level;

public class ServerLevel {
}
