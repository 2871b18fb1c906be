// Stand-in for the host's API: net.minecraft.server.level.ServerChunkCache: the level's chunk tickets, generator and noise state.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

public class ServerChunkCache {
    private final ChunkGenerator generator;
    private final RandomState randomState = new RandomState();
    /** Forced chunks and how many region tickets hold each. */
    private final Map<ChunkPos, Integer> tickets = new HashMap<>();

    public ServerChunkCache(ChunkGenerator generator) { this.generator = generator; }

    public ChunkGenerator m_8481_() { return generator; }
    public RandomState m_214994_() { return randomState; }

    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value, boolean forceTicks) {
        // Counts tickets per chunk only; type, distance, value and forceTicks are ignored here.
        tickets.merge(pos, 1, Integer::sum);
    }

    public <T> void removeRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value, boolean forceTicks) {
        tickets.computeIfPresent(pos, (p, n) -> n > 1 ? n - 1 : null);
    }

    /** The chunks some ticket currently holds. */
    public Set<ChunkPos> forcedChunks() { return tickets.keySet(); }
}
