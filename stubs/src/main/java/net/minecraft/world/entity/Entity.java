// Stand-in for the host's API: net.minecraft.world.entity.Entity.
package net.minecraft.world.entity;

public class Entity {
}
