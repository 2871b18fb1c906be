// Stand-in for the host's API: net.minecraft.world.entity.Mob.
package net.minecraft.world.entity;

public class Mob {
}
