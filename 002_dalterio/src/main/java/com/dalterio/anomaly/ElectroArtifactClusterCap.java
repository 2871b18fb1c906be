package com.dalterio.anomaly;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/**
 * Prevents multiple Electro anomalies inside one Red Forest ZGRLS compound
 * from each dropping unknown artifacts/sarcophagus containers.
 *
 * <p>Within one window, each compound (identified by its structure origin) can drop
 * unknown artifacts and a sarcophagus only until the respective drop is marked.
 * Anomalies outside any compound are never capped. A new window id resets the
 * recorded drops.</p>
 *
 * <p>State is in-memory only.</p>
 */
public final class ElectroArtifactClusterCap {
    private ElectroArtifactClusterCap() {}

    /** ZGRLS compound structure the cluster check is scoped to. */
    private static final ResourceKey<Structure> RED_FOREST_ZGRLS_KEY = ResourceKey.m_135785_(
            Registries.f_256944_, new ResourceLocation("dalterio", "red_forest_zgrls"));

    /**
     * -1 differs from any window id a caller is expected to pass, so the first call starts a
     * window.
     */
    private static int trackedWindowId = -1;

    private static final Set<BlockPos> UNKNOWN_DROPPED = new HashSet<>();

    private static final Set<BlockPos> SARCOPHAGUS_DROPPED = new HashSet<>();

    /** Per-anomaly resolved compound origin (null when outside any compound). */
    private static final Map<PsiElectroAnomalyEntity, BlockPos> ORIGIN_CACHE = new HashMap<>();

    /**
     * Every public method calls this first, so a changed window id clears both drop sets before
     * any check or mark.
     */
    private static void resetIfNewWindow(int windowId) {
        if (windowId != trackedWindowId) {
            trackedWindowId = windowId;
            UNKNOWN_DROPPED.clear();
            SARCOPHAGUS_DROPPED.clear();
        }
    }

    /** Which compound this anomaly belongs to: the ZGRLS structure start at its own
     * position, else the one at its chunk's origin. Null outside any ZGRLS compound.
     * Cached per anomaly. Server-thread only. */
    private static BlockPos originOf(PsiElectroAnomalyEntity anomaly) {
        // HashMap.computeIfAbsent stores no entry when the function returns null, so anomalies
        // outside a compound are looked up again on each call.
        return ORIGIN_CACHE.computeIfAbsent(anomaly, a -> {
            Level level = a.m_9236_();
            if (!(level instanceof ServerLevel serverLevel)) {
                return null;
            }
            Registry<Structure> structFeatures = serverLevel.m_9598_()
                    .m_175515_(Registries.f_256944_);
            Structure s = structFeatures.m_6246_(RED_FOREST_ZGRLS_KEY);
            if (s == null) {
                return null;
            }
            StructureStart start = serverLevel.m_215010_().m_220494_(a.m_20183_(), s);
            // Falls back to the chunk origin when no valid structure start is found at the
            // anomaly's own position.
            if (start == null || !start.m_73603_()) {
                ChunkPos cp = new ChunkPos(a.m_20183_());
                start = serverLevel.m_215010_()
                        .m_220494_(cp.m_151394_(0), s);
            }
            if (start != null && start.m_73603_()) {
                // The structure bounding box's minimum corner identifies the compound, so all
                // anomalies in one compound share a key.
                return new BlockPos(start.m_73601_().m_162395_(),
                        start.m_73601_().m_162396_(),
                        start.m_73601_().m_162398_());
            }
            return null;
        });
    }

    public static boolean canDropUnknown(PsiElectroAnomalyEntity anomaly, int windowId) {
        resetIfNewWindow(windowId);
        BlockPos origin = originOf(anomaly);
        // An anomaly with no compound is never capped. Checking does not mark; callers must call
        // markUnknownDropped after dropping.
        return origin == null || !UNKNOWN_DROPPED.contains(origin);
    }

    public static boolean canDropSarcophagus(PsiElectroAnomalyEntity anomaly, int windowId) {
        resetIfNewWindow(windowId);
        BlockPos origin = originOf(anomaly);
        return origin == null || !SARCOPHAGUS_DROPPED.contains(origin);
    }

    public static void markUnknownDropped(PsiElectroAnomalyEntity anomaly, int windowId) {
        resetIfNewWindow(windowId);
        BlockPos origin = originOf(anomaly);
        // Anomalies outside any compound are not recorded.
        if (origin != null) {
            UNKNOWN_DROPPED.add(origin);
        }
    }

    public static void markSarcophagusDropped(PsiElectroAnomalyEntity anomaly, int windowId) {
        resetIfNewWindow(windowId);
        BlockPos origin = originOf(anomaly);
        if (origin != null) {
            SARCOPHAGUS_DROPPED.add(origin);
        }
    }
}
