// Stand-in for the host's API: net.minecraft.core.particles.ParticleOptions.
package net.minecraft.core.particles;

/** What a particle looks like; the stand-in draws none. */
public interface ParticleOptions {
}
