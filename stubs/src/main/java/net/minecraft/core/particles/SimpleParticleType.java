// Stand-in for the host's API: net.minecraft.core.particles.SimpleParticleType.
package net.minecraft.core.particles;

/** A particle kind with no options, known by name. */
public class SimpleParticleType implements ParticleOptions {
    private final String name;

    SimpleParticleType(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
