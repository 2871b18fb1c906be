// Stand-in for the host's API: net.minecraft.world.entity.PathfinderMob.
package net.minecraft.world.entity;

public class PathfinderMob {
}
