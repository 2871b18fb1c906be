// Stand-in for the host's API: net.minecraft.world.level.chunk.ChunkStatus (only FULL is asked for).
package net.minecraft.world.level.chunk;

public class ChunkStatus {
    public static final ChunkStatus f_62317_ = new ChunkStatus("full");

    private final String name;

    private ChunkStatus(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
