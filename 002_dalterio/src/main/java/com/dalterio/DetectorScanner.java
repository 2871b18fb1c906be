/*
 * Client tick handler that scans around the local player while a detector is held. It publishes
 * what it finds in static fields for other client code to read. Each scan reads the detector's
 * mode and finds either anomaly entities or dropped artifact items within range. It then sends a
 * `DetectorScanEnergyPacket` so the server charges the detector for that scan. The result lists
 * are swapped for new ones, not changed in place. A scan fills one list and empties the other, and
 * the lists are cleared whenever the player, the world, the detector or enough energy is missing.
 */
package com.dalterio;

import com.dalterio.anomaly.AnomalyEntity;
import com.dalterio.anomaly.BioRiftAnomalyEntity;
import com.dalterio.anomaly.BioSporeAnomalyEntity;
import com.dalterio.anomaly.ProtoArtifactClusterAnomalyEntity;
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
import net.minecraft.world.item.Item;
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
     * Result for one artifact item found by a scan. The distance is measured from the player at
     * scan time.
     */
    public static class ArtifactPing {
        public final Vec3 pos;
        public final double distance;
        public final boolean electro; // unknown/sarcophagus

        public ArtifactPing(Vec3 pos, double distance, boolean electro) {
            this.pos = pos; this.distance = distance; this.electro = electro;
        }
    }

    /**
     * `classify` chooses the category for each anomaly found.
     */
    public enum AnomalyCategory { NORMAL, ARCH, RIFT, PROTO_CLUSTER }

    public static class AnomalyPing {
        public final Vec3 pos;
        public final AnomalyCategory category;
        public final double distance;

        public AnomalyPing(Vec3 pos, AnomalyCategory category, double distance) {
            this.pos = pos; this.category = category; this.distance = distance;
        }
    }

    /**
     * Counts ticks since the last scan. It is reset when no detector is held, so picking one up
     * waits a full interval before the first scan.
     */
    private static int tickCounter = 0;
    public static List<ArtifactPing> lastPings = new ArrayList<>();
    public static List<AnomalyPing> lastAnomalyPings = new ArrayList<>();
    /**
     * Set on every tick while a detector is held, even between scans. It keeps its last value
     * after the detector is put away.
     */
    public static double activeRange = 0;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so the counter advances once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // The lists are cleared here, but the counter is kept.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            lastPings = new ArrayList<>();
            lastAnomalyPings = new ArrayList<>();
            return;
        }

        Player player = mc.f_91074_;

        ItemStack detectorStack = getHeldDetectorStack(player);
        if (detectorStack.m_41619_()) {
            lastPings = new ArrayList<>();
            lastAnomalyPings = new ArrayList<>();
            tickCounter = 0;
            return;
        }

        DetectorItem detectorItem = (DetectorItem) detectorStack.m_41720_();
        activeRange = detectorItem.getRange();

        // Scanning runs three times as often while the detector is being actively used
        boolean usingHeldPrimary = player.m_6117_() && player.m_21211_().m_41720_() instanceof DetectorItem;
        // A scan interval of 30 becomes 10 while in use. An interval of 2 becomes 1 through the
        // `max`, so scanning never stops.
        int interval = usingHeldPrimary
                ? Math.max(1, detectorItem.getScanInterval() / 3)
                : detectorItem.getScanInterval();

        tickCounter++;
        // With an interval of 20, the scan runs on the 20th call and the counter starts again.
        if (tickCounter < interval) return;
        tickCounter = 0;

        // The counter is already reset, so a failed energy check waits another full interval. On
        // failure the lists are cleared and no packet is sent.
        if (!DetectorItem.hasEnoughEnergy(detectorStack, 10)) {
            lastPings = new ArrayList<>();
            lastAnomalyPings = new ArrayList<>();
            return;
        }

        double range = detectorItem.getRange();
        // The search box is a cube, so the distance checks below trim it to a sphere. With a range
        // of 10, an item 8 blocks away on both horizontal axes is inside the box but about 11.3
        // away, so it is skipped.
        AABB box = player.m_20191_().m_82400_(range);
        DetectorItem.Mode mode = DetectorItem.getMode(detectorStack);

        if (mode == DetectorItem.Mode.ANOMALY) {
            List<AnomalyPing> found = new ArrayList<>();
            for (Entity entity : mc.f_91073_.m_6249_(player, box, e -> e instanceof AnomalyEntity)) {
                AnomalyEntity anomaly = (AnomalyEntity) entity;
                double d = player.m_20182_().m_82554_(anomaly.m_20182_());
                if (d > detectorItem.getRange()) continue;
                found.add(new AnomalyPing(anomaly.m_20182_(), classify(anomaly), d));
            }
            lastAnomalyPings = found;
            lastPings = new ArrayList<>();
        } else {
            List<ArtifactPing> found = new ArrayList<>();
            for (Entity entity : mc.f_91073_.m_6249_(player, box, e -> e instanceof ItemEntity)) {
                ItemEntity itemEntity = (ItemEntity) entity;
                ItemStack stack = itemEntity.m_32055_();
                // Only dropped items whose item is an `ArtifactItem` become pings.
                if (!(stack.m_41720_() instanceof ArtifactItem)) continue;
                double d = player.m_20182_().m_82554_(itemEntity.m_20182_());
                if (d > detectorItem.getRange()) continue;
                found.add(new ArtifactPing(itemEntity.m_20182_(), d, isRareElectroArtifact(stack)));
            }
            lastPings = found;
            lastAnomalyPings = new ArrayList<>();
        }

        // The main hand is checked first, the same order `getHeldDetectorStack` uses, so the
        // server charges the stack that was scanned with.
        InteractionHand hand = player.m_21205_().m_41720_() instanceof DetectorItem
                ? InteractionHand.MAIN_HAND
                : InteractionHand.OFF_HAND;
        DetectorNetwork.CHANNEL.sendToServer(new DetectorScanEnergyPacket(hand));
    }

    /**
     * Checks run in order and the first match wins. Anything not listed is NORMAL.
     */
    private static AnomalyCategory classify(AnomalyEntity anomaly) {
        if (anomaly instanceof PsiRiftAnomalyEntity
                || anomaly instanceof ThermoRiftAnomalyEntity
                || anomaly instanceof BioRiftAnomalyEntity) {
            return AnomalyCategory.RIFT;
        }
        if (anomaly instanceof ProtoArtifactClusterAnomalyEntity) {
            return AnomalyCategory.PROTO_CLUSTER;
        }
        if (anomaly instanceof PsiOmutAnomalyEntity
                || anomaly instanceof BioSporeAnomalyEntity) {
            return AnomalyCategory.ARCH;
        }
        return AnomalyCategory.NORMAL;
    }

    private static boolean isRareElectroArtifact(ItemStack stack) {
        Item item = stack.m_41720_();
        return item == ModItems.UNKNOWN.get() || item == ModItems.SARCOPHAGUS.get();
    }

    /**
     * The main hand wins when both hands hold a detector. When neither does, the empty stack
     * returned here is what the caller tests for.
     */
    private static ItemStack getHeldDetectorStack(Player player) {
        if (player.m_21205_().m_41720_() instanceof DetectorItem) {
            return player.m_21205_();
        }
        if (player.m_21206_().m_41720_() instanceof DetectorItem) {
            return player.m_21206_();
        }
        return ItemStack.f_41583_;
    }
}
