// Stand-in for the host's API: net.minecraft.world.entity.MoverType.
package net.minecraft.world.entity;

/**
 * This stub has only SELF of Minecraft's mover types.
 */
public enum MoverType { SELF }
