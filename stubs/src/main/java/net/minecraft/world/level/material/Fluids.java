// Stand-in for the host's API: net.minecraft.world.level.material.Fluids.
package net.minecraft.world.level.material;

public class Fluids {
}
