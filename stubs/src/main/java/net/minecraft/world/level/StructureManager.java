// Stand-in for the host's API: net.minecraft.world.level.StructureManager.
package net.minecraft.world.level;

public class StructureManager {
}
