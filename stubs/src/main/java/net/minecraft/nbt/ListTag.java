// Stand-in for the host's API: net.minecraft.nbt.ListTag.
package net.minecraft.nbt;

public class ListTag {
}
