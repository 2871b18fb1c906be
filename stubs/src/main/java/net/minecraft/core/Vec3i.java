// Stand-in for the host's API: net.minecraft.core.Vec3i.
package net.minecraft.core;

public class Vec3i {
}
