// Stand-in for the host's API: net.minecraft.world.entity.LivingEntity.
package net.minecraft.world.entity;

public class LivingEntity {
}
