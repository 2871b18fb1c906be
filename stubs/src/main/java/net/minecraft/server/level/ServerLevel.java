// Stand-in for the host's API: net.minecraft.server.level.ServerLevel, a level the server owns and ticks.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final StructureManager structureManager = new StructureManager();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, RegistryAccess registryAccess,
                       int minY, int height, ResourceKey<Biome> defaultBiome) {
        super(dimension, registryAccess, minY, height, defaultBiome);
        this.server = server;
        this.chunkSource = new ServerChunkCache(new ChunkGenerator(this));
    }

    @Override public MinecraftServer m_7654_() { return server; }
    public ServerLevel m_6018_() { return this; }
    public ServerChunkCache m_7726_() { return chunkSource; }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    public StructureManager m_215010_() { return structureManager; }
    public StructureTemplateManager m_215082_() { return server.m_236738_(); }
    /**
     * The position is ignored here; the host derives local difficulty from the world difficulty,
     * day time, moon phase and the chunk's inhabited time.
     */
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); }

    /** A player arriving in this level (login or teleport). */
    public void addPlayer(ServerPlayer player) { m_7967_(player); }

    /** A player leaving this level. */
    public void removePlayer(ServerPlayer player) { removeEntity(player); }

    public Entity m_8791_(UUID uuid) {
        for (Entity e : getAllEntities()) if (e.m_20148_().equals(uuid)) return e;
        return null;
    }

    /** The server's view distance in chunks (the host's default). */
    public static final int VIEW_DISTANCE = 10;

    /** A chunk is loaded while a ticket holds it or a player of this level stands within the view distance of it. */
    @Override
    public boolean m_7232_(int chunkX, int chunkZ) {
        // Whether a chunk is loaded is computed here from tickets and a square of view distance
        // around players; the host asks its chunk map.
        if (chunkSource.forcedChunks().contains(new ChunkPos(chunkX, chunkZ))) return true;
        for (ServerPlayer p : m_6907_()) {
            BlockPos at = p.m_20183_();
            if (Math.abs((at.m_123341_() >> 4) - chunkX) <= VIEW_DISTANCE && Math.abs((at.m_123343_() >> 4) - chunkZ) <= VIEW_DISTANCE) return true;
        }
        return false;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof ServerPlayer p && !p.m_213877_()) out.add(p);
        return out;
    }

    /** One server tick of this level: block-entity tickers, then every non-player entity (removed ones dropped), then time. */
    public void tick() {
        tickBlockEntities();
        for (Entity e : getAllEntities()) {
            if (e instanceof ServerPlayer || e.m_213877_() || e.m_9236_() != this) continue;
            e.m_8119_();
        }
        for (Entity e : getAllEntities()) if (e.m_213877_() && !(e instanceof ServerPlayer)) removeEntity(e);
        advanceTime();
    }

    @Override public String toString() { return "ServerLevel[" + dimension.m_135782_() + "]"; }
}
