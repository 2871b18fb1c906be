/*
 * Tracks sprint stamina for each server player in static maps keyed by UUID, where missing entries
 * count as full. At the end of every tick, sprinting drains stamina and reaching zero forces
 * sprint off and locks it. The lock holds until stamina regenerates to 10, and regeneration starts
 * only after 20 ticks without sprinting. Every tick and every login sends the current value and
 * lock state to that player, and logout deletes all entries for the player.
 */
package com.dalterio;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dalterio")
public class StaminaHandler {
    public static final float MAX_STAMINA = 100f;
    public static final float REGEN_PER_SECOND = 5f;

    /**
     * Draining a full bar takes 286 ticks; regenerating at 0.25 per tick gives 5 per second at 20
     * ticks a second.
     */
    private static final float DRAIN_PER_TICK = 0.35f;
    private static final float REGEN_PER_TICK = 0.25f;

    private static final int REGEN_DELAY_TICKS = 20;

    private static final float SPRINT_LOCK_RELEASE_THRESHOLD = 10f;

    /**
     * Shared static state is kept only for the server-side players reached through the tick
     * handler.
     */
    private static final Map<UUID, Float> stamina = new HashMap<>();
    private static final Map<UUID, Integer> ticksSinceSprint = new HashMap<>();

    private static final Set<UUID> sprintLocked = new HashSet<>();

    public static float get(ServerPlayer player) {
        return stamina.getOrDefault(player.m_20148_(), MAX_STAMINA);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        UUID id = player.m_20148_();

        float current = stamina.getOrDefault(id, MAX_STAMINA);

        // The lock runs before the sprint read, so a locked player counts as not sprinting this
        // tick. From 0, the lock needs 20 idle ticks plus 40 regeneration ticks to lift.
        if (sprintLocked.contains(id)) {
            if (player.m_20142_()) {
                player.m_6858_(false);
            }

            if (current >= SPRINT_LOCK_RELEASE_THRESHOLD) {
                sprintLocked.remove(id);
            }
        }

        boolean sprinting = player.m_20142_();
        if (sprinting) {

            ticksSinceSprint.put(id, 0);
            current -= DRAIN_PER_TICK;
            if (current <= 0f) {
                current = 0f;
                player.m_6858_(false);
                sprintLocked.add(id);
            }
        } else {

            // A player who has never sprinted defaults to the full delay and regenerates at once.
            int sinceSprint = ticksSinceSprint.getOrDefault(id, REGEN_DELAY_TICKS);
            if (sinceSprint < REGEN_DELAY_TICKS) {
                ticksSinceSprint.put(id, sinceSprint + 1);
            } else if (current < MAX_STAMINA) {
                current = Math.min(MAX_STAMINA, current + REGEN_PER_TICK);
            }
        }

        stamina.put(id, current);

        // The sync is sent every tick, even when nothing changed.
        StaminaNetwork.sendToPlayer(player, new StaminaSyncPacket(current, sprintLocked.contains(id)));
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            float current = stamina.getOrDefault(player.m_20148_(), MAX_STAMINA);
            StaminaNetwork.sendToPlayer(player, new StaminaSyncPacket(current, sprintLocked.contains(player.m_20148_())));
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID id = event.getEntity().m_20148_();
        // Clearing the entries means the player starts the next login with full stamina and no
        // lock.
        stamina.remove(id);
        ticksSinceSprint.remove(id);
        sprintLocked.remove(id);
    }
}
