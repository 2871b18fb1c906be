package com.dalterio.anomaly;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

/**
 * Per-player teleport cooldown for bubble anomaly teleports. State is kept in
 * memory only, so a restart resets any cooldown.
 */
public final class BubbleTeleportCooldown {
    /** Cooldown between teleports for one player. */
    private static final long COOLDOWN_MS = 5_000L;

    /**
     * Keyed by UUID, so the cooldown follows the player across respawns and reconnects. A
     * concurrent map allows access from more than one thread.
     */
    private static final Map<UUID, Long> lastTeleportAt = new ConcurrentHashMap<>();

    private BubbleTeleportCooldown() {}

    /** True when this player's last teleport is older than the cooldown
     * (or they have none recorded). */
    public static boolean canTeleport(ServerPlayer player) {
        Long last = lastTeleportAt.get(player.m_20148_());
        // Wall-clock milliseconds, so a system clock change shifts the remaining cooldown.
        return last == null || System.currentTimeMillis() - last >= COOLDOWN_MS;
    }

    /** Records a teleport for the player at the current time. */
    public static void markTeleported(ServerPlayer player) {
        lastTeleportAt.put(player.m_20148_(), System.currentTimeMillis());
    }
}
