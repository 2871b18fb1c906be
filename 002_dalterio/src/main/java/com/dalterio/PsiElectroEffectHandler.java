/*
 * Keeps, on the client, short-lived spark segments around each PsiElectroAnomalyEntity near the
 * local player, stored in one static map keyed by entity id. On each tick, onClientTick finds the
 * anomalies within 48 units, drops entries for any that are gone, and runs tickAnomaly on each.
 * tickAnomaly ages the existing bolts and randomly tops them up toward a count set by the
 * anomaly's phase and by how many anomalies are in view. The map is cleared when effects are
 * switched off, when there is no player or level, and on unload of a level whose m_5776_ is true.
 * boltsFor and activeAnomalyIds let package code read it.
 */
package com.dalterio;

import com.dalterio.anomaly.AnomalyEntity;
import com.dalterio.anomaly.PsiElectroAnomalyEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dalterio", value = Dist.CLIENT)
public class PsiElectroEffectHandler {

    /**
     * This is the largest distance from the anomaly centre at which a bolt may start; its vertical
     * offset is further scaled by 0.6.
     */
    private static final double BOLT_CLUSTER_RADIUS = 1.6;

    private static final double BOLT_MIN_LEN = 0.4;
    private static final double BOLT_MAX_LEN = 0.9;

    private static final double MAX_VISIBLE_DISTANCE = 48.0;
    /**
     * Kept squared because it is compared directly with the m_20280_ values in the filter.
     */
    private static final double MAX_VISIBLE_DISTANCE_SQ =
            MAX_VISIBLE_DISTANCE * MAX_VISIBLE_DISTANCE;
    /**
     * The search box is a cube expanded 56 from the player's box. The squared-distance filter then
     * narrows it to 48, so the box only needs to be large enough to contain that range.
     */
    private static final double SEARCH_RADIUS = 56.0;

    private static final int IDLE_TARGET_BOLTS = 8;

    private static final int SURGE_TARGET_BOLTS = 90;

    private static final int MAX_BOLTS_PER_ANOMALY = 115;

    private static final double CLUSTER_MIN_SCALE = 0.35;
    private static final int CLUSTER_DENSE_COUNT = 6;

    // Thins out the bolts when many anomalies are visible at once
    private static double clusterScale(int nearbyCount) {
        if (nearbyCount <= CLUSTER_DENSE_COUNT) return 1.0;
        int extra = nearbyCount - CLUSTER_DENSE_COUNT;
        // Each six anomalies above six take 0.325 off the scale. For 12 visible anomalies the
        // scale is 0.675, and from 18 on it is clamped at 0.35.
        double scale = 1.0 - (extra / 6.0) * 0.65 * 0.5;
        return Math.max(CLUSTER_MIN_SCALE, scale);
    }

    private static final float BOLT_SPAWN_CHANCE_PER_ATTEMPT = 0.5F;

    /**
     * This one shared generator provides both the per-attempt spawn rolls and every bolt's seed.
     */
    private static final RandomSource RANDOM = RandomSource.m_216327_();

    private static boolean effectsEnabled = true;

    public static boolean isEffectsEnabled() {
        return effectsEnabled;
    }

    public static void setEffectsEnabled(boolean enabled) {
        effectsEnabled = enabled;
    }

    /**
     * Entity ids map to live bolt lists. An entry is created on an anomaly's first tick in range
     * and is removed only by the pruning in onClientTick or by a full clear.
     */
    private static final Map<Integer, List<Bolt>> boltsByAnomaly = new HashMap<>();

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        if (event.getLevel().m_5776_()) {
            boltsByAnomaly.clear();
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Running only in the END phase means the bolts age and spawn once per client tick, not
        // twice.
        if (event.phase != TickEvent.Phase.END) return;

        if (!effectsEnabled) {
            if (!boltsByAnomaly.isEmpty()) boltsByAnomaly.clear();
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        Level level = mc.f_91073_;
        if (player == null || level == null) {
            if (!boltsByAnomaly.isEmpty()) boltsByAnomaly.clear();
            return;
        }

        AABB searchBox = player.m_20191_().m_82400_(SEARCH_RADIUS);
        List<PsiElectroAnomalyEntity> nearby = level.m_6249_(
                player,
                searchBox,
                e -> e instanceof PsiElectroAnomalyEntity
        ).stream().map(e -> (PsiElectroAnomalyEntity) e)
                .filter(e -> e.m_20280_(player) <= MAX_VISIBLE_DISTANCE_SQ).toList();

        // Every id that is not in this tick's nearby list is removed, so anomalies that moved past
        // 48 units lose their bolts right away.
        if (!boltsByAnomaly.isEmpty()) {
            Set<Integer> stillPresent = new HashSet<>();
            for (PsiElectroAnomalyEntity e : nearby) stillPresent.add(e.m_19879_());
            boltsByAnomaly.keySet().removeIf(id -> !stillPresent.contains(id));
        }

        // The scale is computed once from the total count and applied equally to every anomaly.
        double scale = clusterScale(nearby.size());
        for (PsiElectroAnomalyEntity anomaly : nearby) {
            tickAnomaly(anomaly, scale);
        }
    }

    private static void tickAnomaly(PsiElectroAnomalyEntity anomaly, double scale) {
        List<Bolt> bolts = boltsByAnomaly.computeIfAbsent(anomaly.m_19879_(),
                id -> new ArrayList<>());

        // Aging runs before the discharged check, so a discharged anomaly's existing bolts still
        // expire while no new ones are added. Its now-empty list stays in the map.
        bolts.removeIf(Bolt::tick);

        if (anomaly.isDischarged()) return;

        boolean surging = anomaly.getPhase() == AnomalyEntity.Phase.ACTIVE;

        int baseTarget = surging ? SURGE_TARGET_BOLTS : IDLE_TARGET_BOLTS;

        // Idle at scale 0.675 gives round(5.4) = 5, with a cap of 6. Surging at full scale gives
        // 90, with a cap of min(115, 112) = 112. The floor of 3 keeps a minimum visible even at
        // scale 0.35.
        int target = Math.max(3, (int) Math.round(baseTarget * scale));
        int maxAllowed = Math.min(MAX_BOLTS_PER_ANOMALY, target + target / 4);
        if (bolts.size() >= maxAllowed) return;

        int deficit = Math.max(0, target - bolts.size());
        // When surging, at least 6 attempts are made even with no deficit, so the cap of target
        // plus a quarter can be reached. When idle, half the deficit is tried, but always at least
        // once; each attempt succeeds only half the time.
        int attempts = surging ? Math.max(6, deficit) : Math.max(1, deficit / 2);

        // Bolts are spread around a point 0.4 × m_20206_ above m_20182_, not around the entity's
        // base.
        Vec3 center = anomaly.m_20182_().m_82520_(0, anomaly.m_20206_() * 0.4, 0);

        for (int i = 0; i < attempts; i++) {
            if (bolts.size() >= maxAllowed) break;
            if (RANDOM.m_188501_() < BOLT_SPAWN_CHANCE_PER_ATTEMPT) {
                bolts.add(new Bolt(center, surging));
            }
        }
    }

    /**
     * An anomaly with no entry gets the shared immutable empty list, so callers must not add to
     * the result.
     */
    static List<Bolt> boltsFor(int anomalyId) {
        return boltsByAnomaly.getOrDefault(anomalyId, List.of());
    }

    static java.util.Set<Integer> activeAnomalyIds() {
        return boltsByAnomaly.keySet();
    }

    static final class Bolt {
        final Vec3 start;
        final Vec3 end;
        final long seed;
        final boolean intense;
        int age = 0;
        final int lifetimeTicks;

        Bolt(Vec3 center, boolean intense) {
            // Position, length and lifetime all come from a generator seeded with this value, so
            // the same seed always rebuilds the same bolt.
            this.seed = RANDOM.m_188505_();
            this.intense = intense;
            RandomSource local = RandomSource.m_216335_(seed);

            // The horizontal angle covers a full turn, and the vertical angle is limited to
            // ±0.35π, so starting points cluster in a flattened ball.
            double a1 = local.m_188500_() * Math.PI * 2.0;
            double a2 = (local.m_188500_() - 0.5) * Math.PI * 0.7;
            double r1 = local.m_188500_() * BOLT_CLUSTER_RADIUS;
            Vec3 p1 = center.m_82520_(
                    Math.cos(a1) * r1,
                    Math.sin(a2) * r1 * 0.6,
                    Math.sin(a1) * r1);

            double len = BOLT_MIN_LEN + local.m_188500_() * (BOLT_MAX_LEN - BOLT_MIN_LEN);
            double a3 = local.m_188500_() * Math.PI * 2.0;
            double a4 = (local.m_188500_() - 0.5) * Math.PI * 0.7;
            double cosA4 = Math.cos(a4);
            // This is a unit vector, because its squared components add up to cos²a4 + sin²a4 = 1.
            // That puts the end exactly len, between 0.4 and 0.9, from the start.
            Vec3 dir = new Vec3(
                    Math.cos(a3) * cosA4,
                    Math.sin(a4),
                    Math.sin(a3) * cosA4);
            Vec3 p2 = p1.m_82549_(dir.m_82490_(len));

            this.start = p1;
            this.end = p2;
            // Intense bolts start from a base of 1 tick and others from 2, so surge sparks flicker
            // faster.
            this.lifetimeTicks = intense ? 1 + local.m_188503_(2) : 2 + local.m_188503_(3);
        }

        /**
         * Returns true on the tick when age reaches lifetimeTicks, and removeIf drops the bolt on
         * that same call.
         */
        boolean tick() {
            age++;
            return age >= lifetimeTicks;
        }

        /**
         * Since expired bolts are removed during the tick, every bolt still in a list has a
         * fraction below 1. For example, a 2-tick bolt is read at 0.5 after its first tick and is
         * gone after its second.
         */
        float lifeFraction() {
            return (float) age / (float) lifetimeTicks;
        }
    }
}
