// Stand-in for the host's API: net.minecraft.world.phys.shapes.VoxelShape.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

/** A block's shape: one box in block coordinates, or none. */
public class VoxelShape {
    private final AABB box;

    VoxelShape(AABB box) { this.box = box; }

}
