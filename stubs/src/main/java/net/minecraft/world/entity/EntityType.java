// Stand-in for the host's API: net.minecraft.world.entity.EntityType.
package net.minecraft.world.entity;

public class EntityType<T> {
}
