// Stand-in for the host's API: net.minecraft.client.Minecraft.
package net.minecraft.client;

public class Minecraft {
}
