// Stand-in for the host's API: net.minecraft.core.particles.DustParticleOptions.
package net.minecraft.core.particles;

import org.joml.Vector3f;

/** A coloured dust particle of a given scale. */
public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) { this.color = new Vector3f(color); this.scale = scale; }

    @Override public String toString() { return "dust " + color.x + " " + color.y + " " + color.z + " " + scale; }
}
