// Stand-in for the host's API: net.minecraft.tags.BlockTags.
package net.minecraft.tags;

public class BlockTags {
}
