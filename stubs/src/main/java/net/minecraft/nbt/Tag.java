// Stand-in for the host's API: net.minecraft.nbt.Tag.
package net.minecraft.nbt;

/** A compound or list node of the stand-in's NBT tree. */
public interface Tag {
    byte m_7060_();
    Tag m_6426_();
}
