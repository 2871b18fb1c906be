// Stand-in for the host's API: net.minecraft.world.level.Level, a world held in maps: blocks, block entities, entities, biomes, time.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

public class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));
    public static final ResourceKey<Biome> PLAINS = ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("minecraft", "plains"));

    /** What the server level and its client views share. */
    protected static class World {
        final Map<Long, BlockState> blocks = new HashMap<>();
        /** Per column (x,z): the heights that hold a non-air block. */
        final Map<Long, TreeSet<Integer>> columns = new HashMap<>();
        /** Per column (x,z): what each height held before a feature first changed it (the worldgen heightmaps read these). */
        final Map<Long, Map<Integer, BlockState>> groundBeforeFeatures = new HashMap<>();
        int placingFeatures;
        final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
        final Map<Long, BlockEntityTicker<?>> tickers = new LinkedHashMap<>();
        final List<Entity> entities = new ArrayList<>();
        final Map<Long, ResourceKey<Biome>> biomes = new HashMap<>();
        final Map<ResourceKey<Biome>, Holder<Biome>> biomeHolders = new HashMap<>();
        ResourceKey<Biome> defaultBiome = PLAINS;
        RegistryAccess registryAccess;
        long gameTime;
        int minY = -64, maxY = 320;
    }

    public record PlayedSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public record AddedParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}

    protected final World world;
    public final boolean f_46443_;
    protected final ResourceKey<Level> dimension;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final DamageSources damageSources = new DamageSources();
    /** Sounds and particles this view was asked to play, in order. */
    public final List<PlayedSound> sounds = new ArrayList<>();
    public final List<AddedParticle> particles = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, int minY, int height, ResourceKey<Biome> defaultBiome) {
        this.world = new World();
        this.f_46443_ = false;
        this.dimension = dimension;
        world.registryAccess = registryAccess;
        world.minY = minY;
        world.maxY = minY + height;
        if (defaultBiome != null) world.defaultBiome = defaultBiome;
    }

    /** A view of the same world (blocks, block entities, entities, biomes, time), e.g. the client's. */
    protected Level(Level shared, boolean clientSide) {
        this.world = shared.world;
        this.f_46443_ = clientSide;
        this.dimension = shared.dimension;
    }

    private static long column(int x, int z) { return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32; }

    // ---- blocks ----
    public int m_141937_() { return world.minY; }
    public int m_151558_() { return world.maxY; }

    public BlockState m_8055_(BlockPos pos) {
        // Outside the height range this still gives plain air; the game gives void air there.
        BlockState s = world.blocks.get(pos.m_121878_());
        return s != null ? s : Blocks.f_50016_.m_49966_();
    }

    public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }

    public BlockEntity m_7702_(BlockPos pos) { return world.blockEntities.get(pos.m_121878_()); }

    public boolean m_7731_(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }

    /**
     * Stores the state; on the server calls the old state's onRemove and the new one's onPlace, drops the old
     * block entity when the block changes, creates the new block's entity and ticker. Flag 1 posts the
     * neighbour notification; without flag 16 the six neighbours re-check their shape against the new state.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        int y = pos.m_123342_();
        if (y < world.minY || y >= world.maxY) return false;
        pos = pos.m_7949_();
        long key = pos.m_121878_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        boolean moving = (flags & 64) != 0;
        long col = column(pos.m_123341_(), pos.m_123343_());
        if (world.placingFeatures > 0) world.groundBeforeFeatures.computeIfAbsent(col, c -> new HashMap<>()).putIfAbsent(y, old);
        else if (world.groundBeforeFeatures.containsKey(col)) world.groundBeforeFeatures.get(col).remove(y);
        if (state.m_60795_()) {
            world.blocks.remove(key);
            TreeSet<Integer> ys = world.columns.get(col);
            if (ys != null) { ys.remove(y); if (ys.isEmpty()) world.columns.remove(col); }
        } else {
            world.blocks.put(key, state);
            world.columns.computeIfAbsent(col, c -> new TreeSet<>()).add(y);
        }
        boolean blockChanged = old.m_60734_() != state.m_60734_();
        if (!f_46443_) old.m_60753_(this, pos, state, moving);
        if (blockChanged) removeBlockEntity(pos);
        if (state.m_60734_() instanceof EntityBlock eb && !world.blockEntities.containsKey(key)) {
            BlockEntity be = eb.m_142194_(pos, state);
            if (be != null) addBlockEntity(be, eb, state);
        }
        if (!f_46443_) state.m_60696_(this, pos, old, moving);
        if ((flags & 1) != 0) {
            MinecraftForge.EVENT_BUS.post(new BlockEvent.NeighborNotifyEvent(this, pos, EnumSet.allOf(Direction.class)));
        }
        if ((flags & 16) == 0 && recursionLeft > 0) {
            for (Direction d : Direction.values()) {
                BlockPos np = pos.m_121945_(d);
                BlockState ns = m_8055_(np);
                if (ns.m_60795_()) continue;
                BlockState updated = ns.m_60728_(d.m_122424_(), m_8055_(pos), this, np, pos);
                if (updated != ns) setBlock(np, updated, flags & ~33, recursionLeft - 1);
            }
        }
        return true;
    }

    private void addBlockEntity(BlockEntity be, EntityBlock eb, BlockState state) {
        long key = be.m_58899_().m_121878_();
        be.m_142339_(this);
        world.blockEntities.put(key, be);
        BlockEntityTicker<?> ticker = eb.m_142354_(this, state, be.m_58903_());
        if (ticker != null) world.tickers.put(key, ticker);
    }

    public void removeBlockEntity(BlockPos pos) {
        long key = pos.m_121878_();
        BlockEntity be = world.blockEntities.remove(key);
        world.tickers.remove(key);
        if (be != null) be.m_7651_();
    }

    /** Tells clients the block changed; the client view reads the same storage, so nothing needs sending. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    /** Runs every block entity's ticker once (the server level calls this each tick). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void tickBlockEntities() {
        for (Map.Entry<Long, BlockEntityTicker<?>> e : new ArrayList<>(world.tickers.entrySet())) {
            BlockEntity be = world.blockEntities.get(e.getKey());
            if (be == null || world.tickers.get(e.getKey()) != e.getValue()) continue;
            BlockPos pos = BlockPos.m_122022_(e.getKey());
            ((BlockEntityTicker) e.getValue()).m_155252_(this, pos, m_8055_(pos), be);
        }
    }

    // ---- heights, sky, chunks ----
    /** One above the highest block of the column that counts for the heightmap type; the bottom if none.
     *  The worldgen types see the column as it was before features changed it. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        TreeSet<Integer> ys = world.columns.get(column(x, z));
        Map<Integer, BlockState> before = type.beforeFeatures() ? world.groundBeforeFeatures.get(column(x, z)) : null;
        if (before != null && !before.isEmpty()) {
            ys = ys == null ? new TreeSet<>() : new TreeSet<>(ys);
            ys.addAll(before.keySet());
        }
        if (ys == null) return world.minY;
        for (int y : ys.descendingSet()) {
            BlockState s = before != null && before.containsKey(y) ? before.get(y) : world.blocks.get(new BlockPos(x, y, z).m_121878_());
            if (type.counts(s)) return y + 1;
        }
        return world.minY;
    }

    /** Runs a feature's placement: the blocks it changes leave the worldgen heightmaps as they were. */
    public boolean placingFeature(java.util.function.BooleanSupplier placement) {
        world.placingFeatures++;
        try { return placement.getAsBoolean(); } finally { world.placingFeatures--; }
    }

    public boolean m_45527_(BlockPos pos) {
        // Judged from the WORLD_SURFACE height here, not from sky light as the game does.
        return pos.m_123342_() >= m_6924_(Heightmap.Types.WORLD_SURFACE, pos.m_123341_(), pos.m_123343_());
    }

    /** Every chunk counts as loaded. */
    public boolean m_7232_(int chunkX, int chunkZ) { return true; }

    /**
     * Status and load are ignored, and each call makes a new chunk object, unlike the game, which
     * returns the chunk it holds.
     */
    public ChunkAccess m_6522_(int chunkX, int chunkZ, ChunkStatus status, boolean load) { return m_6325_(chunkX, chunkZ); }

    public LevelChunk m_6325_(int chunkX, int chunkZ) { return new LevelChunk(new ChunkPos(chunkX, chunkZ)); }

    // ---- biomes ----
    public Holder<Biome> m_204166_(BlockPos pos) { return biomeAt(pos.m_123341_(), pos.m_123343_()); }

    /** The biome of column (x,z): what was set there, else the level's default. */
    public Holder<Biome> biomeAt(int x, int z) {
        // Biomes are per column here and ignore height; the game keeps them per 4x4x4 cell.
        ResourceKey<Biome> key = world.biomes.getOrDefault(column(x, z), world.defaultBiome);
        return world.biomeHolders.computeIfAbsent(key,
                k -> new Holder.Reference<>(k, world.registryAccess.m_175515_(Registries.f_256952_).m_6246_(k)));
    }

    /** Sets the biome of one column (the console's biome verb). */
    public void setBiome(int x, int z, ResourceKey<Biome> biome) { world.biomes.put(column(x, z), biome); }

    /** Sets the biome of every column in the rectangle, corners included. */
    public void setBiome(int x1, int z1, int x2, int z2, ResourceKey<Biome> biome) {
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
            for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) setBiome(x, z, biome);
    }

    // ---- entities ----
    public boolean m_7967_(Entity entity) {
        if (world.entities.contains(entity)) return false;
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.EntityJoinLevelEvent(entity, this))) return false;
        world.entities.add(entity);
        return true;
    }

    /** Takes the entity out of this world's list (used when it moves to another level). */
    public void removeEntity(Entity entity) { world.entities.remove(entity); }

    /** All entities, the players among them. */
    public List<Entity> getAllEntities() { return new ArrayList<>(world.entities); }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : world.entities) {
            if (!type.isInstance(e) || e.m_213877_() || !e.m_20191_().m_82381_(area)) continue;
            T t = type.cast(e);
            if (filter.test(t)) out.add(t);
        }
        return out;
    }

    public List<Entity> m_6249_(Entity except, AABB area, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : world.entities) {
            if (e != except && !e.m_213877_() && e.m_20191_().m_82381_(area) && filter.test(e)) out.add(e);
        }
        return out;
    }

    public Entity m_6815_(int id) {
        for (Entity e : world.entities) if (e.m_19879_() == id) return e;
        return null;
    }

    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : world.entities) if (e instanceof Player p && !p.m_213877_()) out.add(p);
        return out;
    }

    /** The nearest player to the entity within distance (any distance if negative), or null. */
    public Player m_45930_(Entity from, double distance) {
        Player best = null;
        double bestSq = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (Player p : m_6907_()) {
            double d = p.m_20280_(from);
            // Spectators count here, and a player at exactly the distance or tied with the best
            // wins; the game skips spectators and needs strictly nearer.
            if (d <= bestSq) { best = p; bestSq = d; }
        }
        return best;
    }

    // ---- sounds, particles ----
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(except, x, y, z, sound, source, volume, pitch));
    }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new AddedParticle(particle, x, y, z, dx, dy, dz));
    }

    // ---- the rest ----
    public boolean m_5776_() { return f_46443_; }
    public ResourceKey<Level> m_46472_() { return dimension; }
    public long m_46467_() { return world.gameTime; }
    public RandomSource m_213780_() { return f_46441_; }
    public DamageSources m_269111_() { return damageSources; }
    public RegistryAccess m_9598_() { return world.registryAccess; }
    public MinecraftServer m_7654_() { return null; }

    /** Advances game time by one tick. */
    protected void advanceTime() { world.gameTime++; }
}
