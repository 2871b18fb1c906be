package com.dalterio.npc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * Глобальная сериализация ambient-бормотаний. Все AMBIENT-NPC мира
 * слушают по одному координатору (в разрезе измерения), чтобы пользователь
 * не наслушался пяти перехлёстывающихся звуков сразу.
 *
 * Идея простая: при хотении начать бормотать мы спрашиваем — «канал
 * свободен?». Если да — берём запись на время воспроизведения звука,
 * плюс случайную паузу, прежде чем отпустить следующего. Если нет —
 * отказываем, энтити переключится на «ретрай через 20–60 тиков».
 */
public final class AmbientNpcTalkCoordinator {

    /**
     * Static utility; not instantiated.
     */
    private AmbientNpcTalkCoordinator() {}

    /** Минимум тиков перерыва между любыми двумя бормотаниями в одном мире. */
    private static final int GAP_MIN_TICKS = 200;   // 10 с
    /** Максимум — чтобы перерывы не становились предсказуемыми. */
    private static final int GAP_MAX_TICKS = 400;   // 20 с

    /** Момент, когда слоту разрешено снова использоваться (игровое время в тиках). */
    private static final Map<ResourceKey<Level>, Long> busyUntilGameTime = new ConcurrentHashMap<>();

    /** Игровое время, в которое слот был занят последний раз. */
    private static final Map<ResourceKey<Level>, Long> claimedAtGameTime = new ConcurrentHashMap<>();

    /**
     * Пытается захватить слот бормотания на {@code durationTicks} в этом измерении.
     * Возвращает true и занимает канал, если он свободен; false — если сейчас чужой
     * звук ещё играет или кулдаун не прошёл, тогда состояние не меняется.
     */
    public static synchronized boolean tryClaim(ServerLevel level, int durationTicks) {
        // State is kept per dimension, so NPCs in different dimensions talk independently.
        ResourceKey<Level> dimension = level.m_46472_();
        long now = level.m_46467_();
        // A dimension with no entry counts as free from game time 0.
        long busyUntil = busyUntilGameTime.getOrDefault(dimension, 0L);
        // An entry claimed later than the current game time comes from another world and counts as free.
        Long claimedAt = claimedAtGameTime.get(dimension);
        if (claimedAt != null && now < claimedAt) busyUntil = 0L;
        // A refusal leaves state untouched; the caller retries later.
        if (now < busyUntil) return false;

        // The gap is inclusive 200..400 ticks. Example: at time 1000, a 258-tick bark with a 300
        // gap blocks the channel until 1558.
        int gap = GAP_MIN_TICKS + level.m_213780_().m_188503_(GAP_MAX_TICKS - GAP_MIN_TICKS + 1);
        busyUntilGameTime.put(dimension, now + durationTicks + gap);
        claimedAtGameTime.put(dimension, now);
        return true;
    }
}
