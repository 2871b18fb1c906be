// Stand-in for the host's API: net.minecraft.world.Containers.
package net.minecraft.world;

public class Containers {
}
