/*
 * Keeps the client-side state for electric effects around DUGA antenna mesh blocks. Every 101
 * ticks it scans loaded chunks near the player for those blocks and samples up to 400 of them as
 * anchors. It then splits the anchors into small and big structures by clustering them along X. On
 * each end-of-tick client event it first ages and prunes the live arcs, sparks, micro arcs and
 * mega bolts, then tries to spawn new ones between anchors under per-effect caps, chances and
 * cooldowns. All state is static and shared; it is emptied when effects are disabled or when no
 * player or level is present.
 */
package com.dalterio;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side electric effects (arcs, sparks, micro arcs and mega bolts) around D.U.G.A. antenna mesh blocks.
 */
@Mod.EventBusSubscriber(modid = "dalterio", value = Dist.CLIENT)
public class ZgrlsElectricEffectHandler {

    /**
     * Radius in blocks. It sets the chunk radius (320 >> 4 = 20, plus 1 = 21) and the squared
     * column cutoff of 102400. Columns are probed at the player's Y, so the cutoff works as a
     * horizontal distance.
     */
    private static final int SCAN_RADIUS = 320;
    /**
     * The cooldown is reset to 100 and counted down to 0 before the next scan fires, so scans run
     * 101 ticks apart.
     */
    private static final int SCAN_INTERVAL_TICKS = 100;
    /**
     * Each column is scanned down at most 200 blocks from its surface height, so mesh buried
     * deeper is never found.
     */
    private static final int MAX_SCAN_HEIGHT = 200;
    /**
     * Upper bound on the anchor reservoir. Because of it, a scan with thousands of mesh blocks
     * still leaves at most 400 positions to pick from.
     */
    private static final int MAX_ANCHORS = 400;
    private static final double MAX_VISIBLE_DISTANCE = 320.0;
    private static final double MAX_VISIBLE_DISTANCE_SQ = MAX_VISIBLE_DISTANCE * MAX_VISIBLE_DISTANCE;
    /**
     * The largest span allowed between the two ends of a regular arc, compared squared (196).
     */
    private static final double MAX_ARC_SPAN = 14.0;
    private static final float ARC_SPAWN_CHANCE_PER_TICK = 0.60f;
    /**
     * Ten attempts at a 0.60 chance each give about six arc tries per tick. Each try still needs a
     * visible start and a partner anchor.
     */
    private static final int ARC_ATTEMPTS_PER_TICK = 10;
    private static final int MAX_ACTIVE_ARCS = 100;
    private static final int SPARK_SWARM_MIN_COOLDOWN_TICKS = 24;
    private static final int SPARK_SWARM_MAX_COOLDOWN_TICKS = 64;
    private static final int SPARK_SWARM_RETRY_COOLDOWN_TICKS = 20;
    private static final int SPARK_SWARM_SIZE_MIN = 16;
    private static final int SPARK_SWARM_SIZE_MAX = 30;
    private static final int MAX_ACTIVE_SPARKS = 450;
    /**
     * Consecutive anchors (sorted by X) more than 10 blocks apart start a new cluster.
     */
    private static final double STRUCTURE_CLUSTER_GAP_X = 10.0;
    /**
     * A cluster whose X span is strictly below 150 counts as small; a span of 150 or more counts
     * as big.
     */
    private static final double SMALL_STRUCTURE_MAX_SPAN_X = 150.0;
    private static final int SMALL_STRUCTURE_ATTEMPT_MULTIPLIER = 3;
    /**
     * Mega bolts need partners between 36 and 150 blocks away, compared squared as 1296 and 22500.
     */
    private static final double MEGA_BOLT_MIN_SPAN = 36.0;
    private static final double MEGA_BOLT_MAX_SPAN = 150.0;
    /**
     * Mega bolts use a wider visibility limit than other effects: their start may be up to 500
     * blocks from the player.
     */
    private static final double MEGA_BOLT_MAX_VISIBLE_DISTANCE = 500.0;
    private static final double MEGA_BOLT_MAX_VISIBLE_DISTANCE_SQ =
            MEGA_BOLT_MAX_VISIBLE_DISTANCE * MEGA_BOLT_MAX_VISIBLE_DISTANCE;
    private static final int MEGA_BOLT_MIN_COOLDOWN_TICKS = 16;
    private static final int MEGA_BOLT_MAX_COOLDOWN_TICKS = 56;
    private static final int MEGA_BOLT_RETRY_COOLDOWN_TICKS = 40;
    private static final int MAX_ACTIVE_MEGA_BOLTS = 10;
    private static final int SHORT_CIRCUIT_MIN_COOLDOWN_TICKS = 12;
    private static final int SHORT_CIRCUIT_MAX_COOLDOWN_TICKS = 36;
    private static final int SHORT_CIRCUIT_RETRY_COOLDOWN_TICKS = 30;
    private static final int SHORT_CIRCUIT_SPARK_MIN = 18;
    private static final int SHORT_CIRCUIT_SPARK_MAX = 34;
    /**
     * The roll is tested against starburst first (below 0.20), then straight (below 0.50). That
     * leaves zigzag with the remaining half.
     */
    private static final float ARC_KIND_STRAIGHT_CHANCE = 0.30f;
    private static final float ARC_KIND_STARBURST_CHANCE = 0.20f;

    /**
     * Micro arcs join anchors at most 4 blocks apart (16 squared). They are tried 90 times per
     * tick on small structures only, with up to 800 alive at once.
     */
    private static final double MICRO_ARC_SPAN = 4.0;
    private static final float MICRO_ARC_SPAWN_CHANCE_PER_TICK = 0.98f;
    private static final int MICRO_ARC_ATTEMPTS_PER_TICK = 90;
    private static final int MAX_ACTIVE_MICRO_ARCS = 800;

    /**
     * A single random source shared by spawning, sampling and effect construction, so every random
     * draw comes from one sequence.
     */
    private static final RandomSource RANDOM = RandomSource.m_216327_();

    /**
     * When false, the tick handler clears all live effects each tick but keeps the anchors, so
     * re-enabling reuses them until the next scan.
     */
    private static boolean effectsEnabled = true;

    public static boolean isEffectsEnabled() { return effectsEnabled; }

    public static void setEffectsEnabled(boolean enabled) { effectsEnabled = enabled; }

    /**
     * Reservoir of sampled mesh positions. smallAnchors and bigAnchors are rebuilt from it after
     * each scan, and every anchor lands in exactly one of them.
     */
    private static final List<BlockPos> anchors = new ArrayList<>();
    private static final List<BlockPos> smallAnchors = new ArrayList<>();
    private static final List<BlockPos> bigAnchors = new ArrayList<>();
    /**
     * Number of mesh blocks met during the current scan, including those not kept; the reservoir
     * draw depends on it.
     */
    private static int anchorsSeen = 0;
    private static int scanCooldown = 0;
    /**
     * Counts ticks since the last reset. The first scan waits until it passes 20.
     */
    private static int ticksSinceLevelLoad = 0;
    /**
     * Live effect lists are package-visible. Each entry is removed once its own tick reports
     * expiry.
     */
    static final List<Arc> arcs = new ArrayList<>();
    static final List<Spark> sparks = new ArrayList<>();
    static final List<MicroArc> microArcs = new ArrayList<>();
    static final List<MegaBolt> megaBolts = new ArrayList<>();
    private static int megaBoltCooldown = 0;
    private static int shortCircuitCooldown = 0;
    private static int sparkSwarmCooldownBig = 0;
    private static int sparkSwarmCooldownSmall = 0;

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        // Returns early unless the unloading level's m_5776_ check holds. Otherwise it wipes
        // anchors, effects and the scan, mega bolt and short circuit timers, so the next level
        // starts with the 20-tick scan delay again.
        if (!event.getLevel().m_5776_()) {
            return;
        }
        anchors.clear();
        smallAnchors.clear();
        bigAnchors.clear();
        arcs.clear();
        sparks.clear();
        microArcs.clear();
        megaBolts.clear();
        scanCooldown = 0;
        ticksSinceLevelLoad = 0;
        anchorsSeen = 0;
        megaBoltCooldown = 0;
        shortCircuitCooldown = 0;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so all of this runs once per client tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!effectsEnabled) {
            if (!arcs.isEmpty() || !sparks.isEmpty() || !microArcs.isEmpty() || !megaBolts.isEmpty()) {
                arcs.clear();
                sparks.clear();
                microArcs.clear();
                megaBolts.clear();
            }
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        Level level = mc.f_91073_;
        // Without a player or level, everything including anchors is dropped. A later level then
        // has to be rescanned before any effect can spawn.
        if (player == null || level == null) {
            if (!anchors.isEmpty() || !arcs.isEmpty() || !sparks.isEmpty()
                    || !microArcs.isEmpty() || !megaBolts.isEmpty()) {
                anchors.clear();
                smallAnchors.clear();
                bigAnchors.clear();
                arcs.clear();
                sparks.clear();
                microArcs.clear();
                megaBolts.clear();
            }
            return;
        }

        ticksSinceLevelLoad++;

        // With scanCooldown at 0, a scan needs ticksSinceLevelLoad above 20. Until then the
        // counter stays at 0 and no scan runs.
        if (scanCooldown > 0) {
            scanCooldown--;
        } else if (ticksSinceLevelLoad > 20) {
            rescanAnchors(level, player.m_20183_());
            scanCooldown = SCAN_INTERVAL_TICKS;
        }

        // Effects are aged before new ones are added. A fresh effect is therefore first aged on
        // the next tick, so a lifetime of 1 means it lives through exactly one tick.
        tickArcs();
        tickSparks();
        tickMicroArcs();
        tickMegaBolts();

        // Big-structure effects run only when at least one big anchor exists. This also keeps the
        // random index calls below from seeing an empty list.
        if (!bigAnchors.isEmpty()) {
            for (int i = 0; i < ARC_ATTEMPTS_PER_TICK; i++) {
                maybeSpawnArc(player, bigAnchors);
            }
            if (sparkSwarmCooldownBig > 0) {
                sparkSwarmCooldownBig--;
            } else {
                boolean spawned = maybeSpawnSparkSwarm(player, bigAnchors);
                // A successful swarm waits 24 ticks plus a random draw sized to the 24..64 window
                // (41 values). A failed try retries after a flat 20 ticks.
                sparkSwarmCooldownBig = spawned
                        ? SPARK_SWARM_MIN_COOLDOWN_TICKS + RANDOM.m_188503_(
                                SPARK_SWARM_MAX_COOLDOWN_TICKS - SPARK_SWARM_MIN_COOLDOWN_TICKS + 1)
                        : SPARK_SWARM_RETRY_COOLDOWN_TICKS;
            }
            if (megaBoltCooldown > 0) {
                megaBoltCooldown--;
            } else {
                boolean spawned = maybeSpawnMegaBolt(player);
                megaBoltCooldown = spawned
                        ? MEGA_BOLT_MIN_COOLDOWN_TICKS + RANDOM.m_188503_(
                                MEGA_BOLT_MAX_COOLDOWN_TICKS - MEGA_BOLT_MIN_COOLDOWN_TICKS + 1)
                        : MEGA_BOLT_RETRY_COOLDOWN_TICKS;
            }
            if (shortCircuitCooldown > 0) {
                shortCircuitCooldown--;
            } else {
                boolean spawned = maybeSpawnShortCircuit(player);
                shortCircuitCooldown = spawned
                        ? SHORT_CIRCUIT_MIN_COOLDOWN_TICKS + RANDOM.m_188503_(
                                SHORT_CIRCUIT_MAX_COOLDOWN_TICKS - SHORT_CIRCUIT_MIN_COOLDOWN_TICKS + 1)
                        : SHORT_CIRCUIT_RETRY_COOLDOWN_TICKS;
            }
        }

        if (!smallAnchors.isEmpty()) {
            // Small structures get three times the arc attempts, 30 per tick, against their own
            // anchor list.
            for (int i = 0; i < ARC_ATTEMPTS_PER_TICK * SMALL_STRUCTURE_ATTEMPT_MULTIPLIER; i++) {
                maybeSpawnArc(player, smallAnchors);
            }
            if (sparkSwarmCooldownSmall > 0) {
                sparkSwarmCooldownSmall--;
            } else {
                boolean spawned = maybeSpawnSparkSwarm(player, smallAnchors);
                // The small-structure swarm cooldown is the big one divided by 3 with integer
                // division. For example, a total of 41 becomes 13 ticks.
                sparkSwarmCooldownSmall = spawned
                        ? ((SPARK_SWARM_MIN_COOLDOWN_TICKS + RANDOM.m_188503_(
                                SPARK_SWARM_MAX_COOLDOWN_TICKS - SPARK_SWARM_MIN_COOLDOWN_TICKS + 1)) / 3)
                        : SPARK_SWARM_RETRY_COOLDOWN_TICKS;
            }
            for (int i = 0; i < MICRO_ARC_ATTEMPTS_PER_TICK; i++) {
                maybeSpawnMicroArc(player, smallAnchors);
            }
        }
    }

    private static void rescanAnchors(Level level, BlockPos center) {
        anchors.clear();
        anchorsSeen = 0;
        // 21 chunks each way from the player's chunk, so up to 43 by 43 chunks are checked. Chunks
        // that fail the m_7232_ check are skipped.
        int chunkRadius = (SCAN_RADIUS >> 4) + 1;
        ChunkPos centerChunk = new ChunkPos(center);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int cx = -chunkRadius; cx <= chunkRadius; cx++) {
            for (int cz = -chunkRadius; cz <= chunkRadius; cz++) {
                int chunkX = centerChunk.f_45578_ + cx;
                int chunkZ = centerChunk.f_45579_ + cz;
                if (!level.m_7232_(chunkX, chunkZ)) {
                    continue;
                }
                int baseX = chunkX << 4;
                int baseZ = chunkZ << 4;
                // Only every other X and Z column is probed, giving 64 columns per chunk. A mesh
                // block sitting only in odd columns is never found.
                for (int lx = 0; lx < 16; lx += 2) {
                    for (int lz = 0; lz < 16; lz += 2) {
                        int x = baseX + lx;
                        int z = baseZ + lz;
                        BlockPos columnProbe = new BlockPos(x, center.m_123342_(), z);
                        // Skips columns beyond the 320-block radius. The corners of the square
                        // chunk area fall outside this circle.
                        if (center.m_123331_(columnProbe) > SCAN_RADIUS * SCAN_RADIUS) {
                            continue;
                        }
                        scanColumn(level, x, z, cursor);
                    }
                }
            }
        }

        // Classification runs once, after the whole reservoir is filled, so the small and big
        // lists always reflect a complete scan.
        classifyAnchorsByStructure();
    }

    // Groups anchors into clusters along X; clusters narrower than SMALL_STRUCTURE_MAX_SPAN_X count as small structures.
    private static void classifyAnchorsByStructure() {
        smallAnchors.clear();
        bigAnchors.clear();
        if (anchors.isEmpty()) {
            return;
        }
        // Sorts a copy, which leaves the reservoir order untouched. Then, for X values 0, 5 and
        // 20: the gap 15 exceeds 10, giving clusters [0, 5] with span 5 and [20] with span 0. Both
        // are small.
        List<BlockPos> sorted = new ArrayList<>(anchors);
        sorted.sort((a, b) -> Integer.compare(a.m_123341_(), b.m_123341_()));

        List<BlockPos> currentCluster = new ArrayList<>();
        int clusterMinX = sorted.get(0).m_123341_();
        int clusterMaxX = clusterMinX;
        for (BlockPos pos : sorted) {
            if (!currentCluster.isEmpty()) {
                // The gap is measured from the last X added, not from the cluster start. A row of
                // anchors each 10 blocks apart therefore stays one cluster however long it grows.
                double gap = pos.m_123341_() - clusterMaxX;
                if (gap > STRUCTURE_CLUSTER_GAP_X) {
                    flushCluster(currentCluster, clusterMaxX - clusterMinX);
                    currentCluster = new ArrayList<>();
                    clusterMinX = pos.m_123341_();
                }
            }
            currentCluster.add(pos);
            clusterMaxX = pos.m_123341_();
        }
        // The last open cluster is never flushed inside the loop, so it is flushed here.
        flushCluster(currentCluster, clusterMaxX - clusterMinX);
    }

    private static void flushCluster(List<BlockPos> cluster, int spanX) {
        if (cluster.isEmpty()) {
            return;
        }
        if (spanX < SMALL_STRUCTURE_MAX_SPAN_X) {
            smallAnchors.addAll(cluster);
        } else {
            bigAnchors.addAll(cluster);
        }
    }

    private static void scanColumn(Level level, int x, int z, BlockPos.MutableBlockPos cursor) {
        // Starts from the WORLD_SURFACE heightmap. The lower bound is 200 below that, raised to at
        // least the level's m_141937_ value.
        int top = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
        int minY = Math.max(level.m_141937_(), top - MAX_SCAN_HEIGHT);

        // Begins four blocks above the surface height, capped one below the m_151558_ value. The
        // loop stops above minY, so minY itself is not read.
        cursor.m_122178_(x, Math.min(top + 4, level.m_151558_() - 1), z);
        for (int y = cursor.m_123342_(); y > minY; y--) {
            cursor.m_142448_(y);
            BlockState state = level.m_8055_(cursor);
            if (state.m_60713_(ModBlocks.DUGA_ANTENNA_MESH.get())) {
                // The cursor is moved to every y, so it is not stored directly; the m_7949_ result
                // is stored instead. Each matching block in the column is offered to the
                // reservoir.
                addAnchorSampled(cursor.m_7949_());
            }
        }
    }

    // Reservoir sampling: keeps a uniform subset of at most MAX_ANCHORS of all anchors seen in this scan.
    private static void addAnchorSampled(BlockPos pos) {
        anchorsSeen++;
        if (anchors.size() < MAX_ANCHORS) {
            anchors.add(pos);
        } else {
            // Once the reservoir is full, a draw sized by anchorsSeen decides the outcome. A
            // result below 400 overwrites that slot; any other result discards the new position.
            int j = RANDOM.m_188503_(anchorsSeen);
            if (j < MAX_ANCHORS) {
                anchors.set(j, pos);
            }
        }
    }

    /**
     * Checks run in order: cap, chance, random start, visibility, then partner search. Any failure
     * quietly spends the attempt. The caller guarantees anchorList is not empty.
     */
    private static void maybeSpawnArc(LocalPlayer player, List<BlockPos> anchorList) {
        if (arcs.size() >= MAX_ACTIVE_ARCS) {
            return;
        }
        if (RANDOM.m_188501_() >= ARC_SPAWN_CHANCE_PER_TICK) {
            return;
        }

        BlockPos start = anchorList.get(RANDOM.m_188503_(anchorList.size()));
        if (start.m_203198_(player.m_20185_(), player.m_20186_(), player.m_20189_()) > MAX_VISIBLE_DISTANCE_SQ) {
            return;
        }
        BlockPos end = findNearbyAnchor(start, anchorList, MAX_ARC_SPAN);
        if (end == null) {
            return;
        }
        arcs.add(new Arc(start, end));
    }

    /**
     * Returns true once a visible anchor is chosen, even if the 450 cap truncates the swarm. False
     * comes only from a full cap or a distant anchor, which the caller turns into the retry
     * cooldown.
     */
    private static boolean maybeSpawnSparkSwarm(LocalPlayer player, List<BlockPos> anchorList) {
        if (sparks.size() >= MAX_ACTIVE_SPARKS) {
            return false;
        }

        BlockPos at = anchorList.get(RANDOM.m_188503_(anchorList.size()));
        if (at.m_203198_(player.m_20185_(), player.m_20186_(), player.m_20189_()) > MAX_VISIBLE_DISTANCE_SQ) {
            return false;
        }

        int count = SPARK_SWARM_SIZE_MIN + RANDOM.m_188503_(SPARK_SWARM_SIZE_MAX - SPARK_SWARM_SIZE_MIN + 1);
        for (int i = 0; i < count && sparks.size() < MAX_ACTIVE_SPARKS; i++) {
            sparks.add(new Spark(at));
        }
        return true;
    }

    /**
     * Mirrors maybeSpawnArc but with the micro arc cap, a 0.98 chance and a 4-block span. The
     * caller never uses a result.
     */
    private static void maybeSpawnMicroArc(LocalPlayer player, List<BlockPos> anchorList) {
        if (microArcs.size() >= MAX_ACTIVE_MICRO_ARCS) {
            return;
        }
        if (RANDOM.m_188501_() >= MICRO_ARC_SPAWN_CHANCE_PER_TICK) {
            return;
        }

        BlockPos start = anchorList.get(RANDOM.m_188503_(anchorList.size()));
        if (start.m_203198_(player.m_20185_(), player.m_20186_(), player.m_20189_()) > MAX_VISIBLE_DISTANCE_SQ) {
            return;
        }
        BlockPos end = findNearbyAnchor(start, anchorList, MICRO_ARC_SPAN);
        if (end == null) {
            return;
        }
        microArcs.add(new MicroArc(start, end));
    }

    /**
     * Tries up to 24 random picks; a list of 5 anchors gets only 5, and picks may repeat. It
     * returns the first candidate within range, not the nearest, or null if every try misses. For
     * integer positions, the 0.5 lower bound only rejects zero distance.
     */
    private static BlockPos findNearbyAnchor(BlockPos from, List<BlockPos> anchorList, double maxSpan) {
        double maxSpanSq = maxSpan * maxSpan;
        int attempts = Math.min(anchorList.size(), 24);
        for (int i = 0; i < attempts; i++) {
            BlockPos candidate = anchorList.get(RANDOM.m_188503_(anchorList.size()));
            if (candidate.equals(from)) {
                continue;
            }
            double dSq = candidate.m_123331_(from);
            if (dSq <= 0.5 || dSq > maxSpanSq) {
                continue;
            }
            return candidate;
        }
        return null;
    }

    /**
     * removeIf ages and prunes in one pass because tick reports expiry.
     */
    private static void tickArcs() {
        arcs.removeIf(Arc::tick);
    }

    private static void tickSparks() {
        sparks.removeIf(Spark::tick);
    }

    private static void tickMicroArcs() {
        microArcs.removeIf(MicroArc::tick);
    }

    private static void tickMegaBolts() {
        megaBolts.removeIf(MegaBolt::tick);
    }

    /**
     * Needs at least two big anchors so a distinct partner can exist. Only the start is tested
     * against the 500-block visibility limit.
     */
    private static boolean maybeSpawnMegaBolt(LocalPlayer player) {
        if (megaBolts.size() >= MAX_ACTIVE_MEGA_BOLTS) {
            return false;
        }
        if (bigAnchors.size() < 2) {
            return false;
        }

        BlockPos start = bigAnchors.get(RANDOM.m_188503_(bigAnchors.size()));
        if (start.m_203198_(player.m_20185_(), player.m_20186_(), player.m_20189_())
                > MEGA_BOLT_MAX_VISIBLE_DISTANCE_SQ) {
            return false;
        }
        BlockPos end = findFarAnchor(start, bigAnchors);
        if (end == null) {
            return false;
        }
        megaBolts.add(new MegaBolt(start, end));
        return true;
    }

    private static boolean maybeSpawnShortCircuit(LocalPlayer player) {
        if (bigAnchors.isEmpty()) {
            return false;
        }
        // Any visible big anchor counts as success, even when the spark cap leaves no room. The
        // extra arc is added only if a partner within 14 blocks is found and the arc cap allows
        // it.
        BlockPos at = bigAnchors.get(RANDOM.m_188503_(bigAnchors.size()));
        if (at.m_203198_(player.m_20185_(), player.m_20186_(), player.m_20189_()) > MAX_VISIBLE_DISTANCE_SQ) {
            return false;
        }

        int count = SHORT_CIRCUIT_SPARK_MIN + RANDOM.m_188503_(
                SHORT_CIRCUIT_SPARK_MAX - SHORT_CIRCUIT_SPARK_MIN + 1);
        for (int i = 0; i < count && sparks.size() < MAX_ACTIVE_SPARKS; i++) {
            sparks.add(new Spark(at, true));
        }

        BlockPos near = findNearbyAnchor(at, bigAnchors, MAX_ARC_SPAN);
        if (near != null && arcs.size() < MAX_ACTIVE_ARCS) {
            arcs.add(new Arc(at, near));
        }
        return true;
    }

    /**
     * Unlike findNearbyAnchor, this checks all of up to 32 random picks and keeps the farthest
     * candidate inside 36..150 blocks. It returns null when none qualifies.
     */
    private static BlockPos findFarAnchor(BlockPos from, List<BlockPos> anchorList) {
        double minSpan = MEGA_BOLT_MIN_SPAN;
        double maxSpan = MEGA_BOLT_MAX_SPAN;
        double minSpanSq = minSpan * minSpan;
        double maxSpanSq = maxSpan * maxSpan;
        int attempts = Math.min(anchorList.size(), 32);
        BlockPos best = null;
        double bestSpanSq = -1.0;
        for (int i = 0; i < attempts; i++) {
            BlockPos candidate = anchorList.get(RANDOM.m_188503_(anchorList.size()));
            if (candidate.equals(from)) {
                continue;
            }
            double dSq = candidate.m_123331_(from);
            if (dSq < minSpanSq || dSq > maxSpanSq) {
                continue;
            }
            if (dSq > bestSpanSq) {
                best = candidate;
                bestSpanSq = dSq;
            }
        }
        return best;
    }

    /**
     * One arc between two anchors. It holds a random seed and a kind chosen at construction, plus
     * an age that counts up to its lifetime.
     */
    static final class Arc {
        final BlockPos start;
        final BlockPos end;
        final long seed;
        final Kind kind;

        enum Kind { ZIGZAG, STRAIGHT, STARBURST }

        int age = 0;
        final int lifetimeTicks;

        Arc(BlockPos start, BlockPos end) {
            this.start = start;
            this.end = end;
            this.seed = RANDOM.m_188505_();
            float roll = RANDOM.m_188501_();
            if (roll < ARC_KIND_STARBURST_CHANCE) {
                this.kind = Kind.STARBURST;
            } else if (roll < ARC_KIND_STARBURST_CHANCE + ARC_KIND_STRAIGHT_CHANCE) {
                this.kind = Kind.STRAIGHT;
            } else {
                this.kind = Kind.ZIGZAG;
            }
            int lifetime;
            // Each kind adds a random draw to its base: 1 tick for straight, 3 for starburst, 2
            // for zigzag. The draw is sized 2, 3 and 3 respectively.
            switch (kind) {
                case STRAIGHT -> {
                    lifetime = 1 + RANDOM.m_188503_(2);
                }
                case STARBURST -> {
                    lifetime = 3 + RANDOM.m_188503_(3);
                }
                default -> {
                    lifetime = 2 + RANDOM.m_188503_(3);
                }
            }
            this.lifetimeTicks = lifetime;
        }

        /**
         * Returns true once age reaches the lifetime, which tells removeIf to drop the arc.
         */
        boolean tick() {
            age++;
            return age >= lifetimeTicks;
        }

        /**
         * Rises from 0 toward 1. With a lifetime of 4, a live arc reads 0, then 0.25, 0.5 and 0.75
         * on later ticks; it is removed when this would reach 1.
         */
        float lifeFraction() {
            return (float) age / (float) lifetimeTicks;
        }
    }

    /**
     * A free-moving point whose position and velocity are integrated each tick. The energetic form
     * is used by short circuits, the plain form by swarms.
     */
    static final class Spark {
        double x, y, z;
        double vx, vy, vz;
        int age = 0;
        final int lifetimeTicks;

        Spark(BlockPos at) {
            this(at, false);
        }

        Spark(BlockPos at, boolean energetic) {
            // Each coordinate starts at the block center, offset by (draw - 0.5) times spread. The
            // energetic spread is 0.9, the plain one 0.6.
            double spread = energetic ? 0.9 : 0.6;
            this.x = at.m_123341_() + 0.5 + (RANDOM.m_188500_() - 0.5) * spread;
            this.y = at.m_123342_() + 0.5 + (RANDOM.m_188500_() - 0.5) * spread;
            this.z = at.m_123343_() + 0.5 + (RANDOM.m_188500_() - 0.5) * spread;
            // Horizontal speed points in a random direction. Energetic sparks get a base of 0.06
            // plus up to 0.14 of a draw, far faster than the plain 0.006 base.
            double speed = energetic ? 0.06 + RANDOM.m_188500_() * 0.14 : 0.006 + RANDOM.m_188500_() * 0.014;
            double angle = RANDOM.m_188500_() * Math.PI * 2.0;
            this.vx = Math.cos(angle) * speed;
            this.vz = Math.sin(angle) * speed;
            // Energetic sparks rise and plain ones sink. The vertical speed is fixed for life,
            // since tick never changes vy.
            this.vy = energetic ? 0.01 + RANDOM.m_188500_() * 0.06 : -0.003 - RANDOM.m_188500_() * 0.008;
            this.lifetimeTicks = energetic ? 10 + RANDOM.m_188503_(12) : 40 + RANDOM.m_188503_(21);
        }

        /**
         * Moves by the current velocity, then damps horizontal speed by 6% per tick; 0.1 becomes
         * 0.094. Returns true at expiry.
         */
        boolean tick() {
            x += vx;
            y += vy;
            z += vz;
            vx *= 0.94;
            vz *= 0.94;
            age++;
            return age >= lifetimeTicks;
        }

        float lifeFraction() {
            return (float) age / (float) lifetimeTicks;
        }
    }

    /**
     * A very short arc between anchors at most 4 blocks apart. Its lifetime is 1 tick plus a draw
     * sized 2.
     */
    static final class MicroArc {
        final BlockPos start;
        final BlockPos end;
        final long seed;
        int age = 0;
        final int lifetimeTicks;

        MicroArc(BlockPos start, BlockPos end) {
            this.start = start;
            this.end = end;
            this.seed = RANDOM.m_188505_();
            this.lifetimeTicks = 1 + RANDOM.m_188503_(2);
        }

        boolean tick() {
            age++;
            return age >= lifetimeTicks;
        }

        float lifeFraction() {
            return (float) age / (float) lifetimeTicks;
        }
    }

    /**
     * A long bolt between big anchors 36 to 150 blocks apart. Its lifetime is 5 ticks plus a draw
     * sized 4, the longest base of any effect here.
     */
    static final class MegaBolt {
        final BlockPos start;
        final BlockPos end;
        final long seed;
        int age = 0;
        final int lifetimeTicks;

        MegaBolt(BlockPos start, BlockPos end) {
            this.start = start;
            this.end = end;
            this.seed = RANDOM.m_188505_();
            this.lifetimeTicks = 5 + RANDOM.m_188503_(4);
        }

        boolean tick() {
            age++;
            return age >= lifetimeTicks;
        }

        float lifeFraction() {
            return (float) age / (float) lifetimeTicks;
        }
    }
}
