// Stand-in for the host's API: net.minecraft.nbt.CompoundTag.
package net.minecraft.nbt;

public class CompoundTag {
}
