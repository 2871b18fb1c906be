/*
 * Runs on the client at the end of each tick and, while a DetectorItem is in either hand, scans
 * nearby entities at the detector's interval and publishes the hits in static lists for other
 * client code to read. onClientTick finds the detector through getHeldDetectorStack, counts ticks,
 * checks energy, then fills either lastAnomalyPings (ANOMALY mode, bucketed by classify) or
 * lastPings (dropped ArtifactItem stacks). Each completed scan ends with a
 * DetectorScanEnergyPacket naming the hand that holds the detector.
 */
package com.dalterio;

import com.dalterio.anomaly.AnomalyEntity;
import com.dalterio.anomaly.BioRiftAnomalyEntity;
import com.dalterio.anomaly.BioSporeAnomalyEntity;
import com.dalterio.anomaly.PsiOmutAnomalyEntity;
import com.dalterio.anomaly.PsiRiftAnomalyEntity;
import com.dalterio.anomaly.ThermoRiftAnomalyEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dalterio", value = Dist.CLIENT)
public class DetectorScanner {

    /**
     * Immutable record of one dropped artifact in range: position, rarity and straight-line
     * distance from the player at scan time.
     */
    public static class ArtifactPing {
        public final Vec3 pos;
        public final ArtifactRarity rarity;
        public final double distance;

        public ArtifactPing(Vec3 pos, ArtifactRarity rarity, double distance) {
            this.pos = pos;
            this.rarity = rarity;
            this.distance = distance;
        }
    }

    public enum AnomalyCategory {
        NORMAL, ARCH, RIFT
    }

    public static class AnomalyPing {
        public final Vec3 pos;
        public final AnomalyCategory category;
        public final double distance;

        public AnomalyPing(Vec3 pos, AnomalyCategory category, double distance) {
            this.pos      = pos;
            this.category = category;
            this.distance = distance;
        }
    }

    /**
     * Ticks since the last scan; it is reset when a scan runs or when no detector is held, so
     * picking up a detector waits a full interval before the first scan.
     */
    private static int tickCounter = 0;
    /**
     * The ping lists are swapped for new lists instead of being cleared, so a reader holding the
     * old reference keeps a stable list.
     */
    public static List<ArtifactPing> lastPings = new ArrayList<>();
    public static List<AnomalyPing>  lastAnomalyPings = new ArrayList<>();
    /**
     * Refreshed on every tick a detector is held, including ticks that do not scan; it keeps its
     * last value once the detector is put away.
     */
    public static double activeRange = 0.0;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            lastPings        = new ArrayList<>();
            lastAnomalyPings = new ArrayList<>();
            return;
        }

        Player player = mc.f_91074_;
        ItemStack mainStack = getHeldDetectorStack(player);
        if (mainStack.m_41619_()) {
            lastPings        = new ArrayList<>();
            lastAnomalyPings = new ArrayList<>();
            tickCounter      = 0;
            return;
        }

        DetectorItem detector = (DetectorItem) mainStack.m_41720_();
        activeRange = detector.getRange();

        // While zoomed-in (using item), scan 3x more often
        boolean usingDetector = player.m_6117_()
                && player.m_21211_().m_41720_() instanceof DetectorItem;
        // Integer division with a floor of one tick: an interval of 20 becomes 6 while using the
        // detector, and an interval of 2 becomes 1.
        int effectiveInterval = usingDetector
                ? Math.max(1, detector.getScanInterval() / 3)
                : detector.getScanInterval();

        tickCounter++;
        if (tickCounter < effectiveInterval) return;
        tickCounter = 0;

        // Need at least 10 energy per scan
        if (!DetectorItem.hasEnoughEnergy(mainStack, 10)) {
            // The interval has already been consumed here, so both lists stay empty until the next
            // interval and no energy packet is sent.
            lastPings        = new ArrayList<>();
            lastAnomalyPings = new ArrayList<>();
            return;
        }

        // The bounding box grown by the range on every side is a cube; the distance checks below
        // trim hits to a sphere measured between entity positions.
        AABB searchBox = player.m_20191_()
                .m_82400_(detector.getRange());

        DetectorItem.Mode mode = DetectorItem.getMode(mainStack);

        if (mode == DetectorItem.Mode.ANOMALY) {
            List<AnomalyPing> foundAnomalies = new ArrayList<>();
            for (Entity ent : mc.f_91073_.m_6249_(player, searchBox,
                    e -> e instanceof AnomalyEntity)) {
                AnomalyEntity ae = (AnomalyEntity) ent;
                double dist = player.m_20182_().m_82554_(ae.m_20182_());
                if (dist > detector.getRange()) continue;
                foundAnomalies.add(new AnomalyPing(ae.m_20182_(), classify(ae), dist));
            }
            // Only the current mode's list is filled and the other is emptied, so a mode switch
            // leaves no stale pings.
            lastAnomalyPings = foundAnomalies;
            lastPings        = new ArrayList<>();
        } else {
            List<ArtifactPing> found = new ArrayList<>();
            for (Entity ent : mc.f_91073_.m_6249_(player, searchBox,
                    e -> e instanceof ItemEntity)) {
                ItemEntity itemEntity = (ItemEntity) ent;
                ItemStack stack = itemEntity.m_32055_();
                if (!(stack.m_41720_() instanceof ArtifactItem)) continue;

                double dist = player.m_20182_().m_82554_(itemEntity.m_20182_());
                if (dist > detector.getRange()) continue;

                ArtifactRarity rarity = ArtifactItem.getArtifactRarity(stack);
                found.add(new ArtifactPing(itemEntity.m_20182_(), rarity, dist));
            }
            lastPings        = found;
            lastAnomalyPings = new ArrayList<>();
        }

        // Send energy drain to server
        InteractionHand hand = (player.m_21205_().m_41720_() instanceof DetectorItem)
                ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        // Sent once per completed scan; the hand is chosen with the same main-hand-first
        // preference as getHeldDetectorStack.
        DetectorNetwork.CHANNEL.sendToServer(new DetectorScanEnergyPacket(hand));
    }

    /**
     * Rift types are tested first, then the ARCH types; any other AnomalyEntity subclass counts as
     * NORMAL.
     */
    private static AnomalyCategory classify(AnomalyEntity ae) {
        if (ae instanceof PsiRiftAnomalyEntity
                || ae instanceof ThermoRiftAnomalyEntity
                || ae instanceof BioRiftAnomalyEntity) return AnomalyCategory.RIFT;
        if (ae instanceof PsiOmutAnomalyEntity
                || ae instanceof BioSporeAnomalyEntity)  return AnomalyCategory.ARCH;
        return AnomalyCategory.NORMAL;
    }

    /**
     * Returns the main-hand stack if it holds a DetectorItem, otherwise the off-hand stack if that
     * does, otherwise ItemStack.f_41583_.
     */
    private static ItemStack getHeldDetectorStack(Player player) {
        if (player.m_21205_().m_41720_() instanceof DetectorItem)
            return player.m_21205_();
        if (player.m_21206_().m_41720_() instanceof DetectorItem)
            return player.m_21206_();
        return ItemStack.f_41583_;
    }
}
