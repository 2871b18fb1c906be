// Stand-in for the host's API: net.minecraft.network.syncher.EntityDataSerializer.
package net.minecraft.network.syncher;

/** The kind of value a synched entity data slot holds. */
public interface EntityDataSerializer<T> {
    T m_7020_(T value);
}
