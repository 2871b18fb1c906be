// Stand-in for the host's API: net.minecraft.world.entity.MobSpawnType.
package net.minecraft.world.entity;

/**
 * This stub has only two of Minecraft's spawn types.
 */
public enum MobSpawnType { STRUCTURE, COMMAND }
