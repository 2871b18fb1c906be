package com.dalterio;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

/**
 * Универсальная серверная валюта игрока.
 *
 * <p><b>Хранение:</b> в {@code player.getPersistentData()} под ключом
 * {@code "PlayerPersisted"} → "dalterio_currency_balance" (long).
 */
public final class PlayerCurrency {

    /**
     * The key lives inside the "PlayerPersisted" compound.
     */
    private static final String TAG_BALANCE = "dalterio_currency_balance";

    private PlayerCurrency() {}

    /** Возвращает текущий баланс игрока (0 если ещё не получал). */
    public static long get(ServerPlayer player) {
        // A missing key reads as 0, so a new player starts with a zero balance.
        return getPersistedTag(player).m_128454_(TAG_BALANCE);
    }

    /**
     * Добавляет {@code amount} (≥0) к балансу и возвращает новое значение.
     * Бросает {@link IllegalArgumentException} при отрицательной сумме — списывать
     * надо через {@link #subtract(ServerPlayer, long)}, чтобы вызов читался явно.
     */
    public static long add(ServerPlayer player, long amount) {
        // Zero is allowed and leaves the balance unchanged.
        if (amount < 0) {
            throw new IllegalArgumentException(
                    "PlayerCurrency.add: amount не может быть отрицательным (" + amount + "), используй subtract()");
        }
        // There is no overflow check; a sum past Long.MAX_VALUE wraps to a negative value.
        long updated = get(player) + amount;
        setBalance(player, updated);
        return updated;
    }

    /**
     * Списывает {@code amount} (≥0) с баланса, если хватает.
     * @return {@code true} если списание прошло, {@code false} если на счёте недостаточно средств
     *         (баланс не меняется).
     */
    public static boolean subtract(ServerPlayer player, long amount) {
        // Amounts of zero always succeed.
        if (amount < 0) {
            throw new IllegalArgumentException(
                    "PlayerCurrency.subtract: amount не может быть отрицательным (" + amount + ")");
        }
        long current = get(player);
        // The balance never goes below zero through this method.
        if (current < amount) return false;
        setBalance(player, current - amount);
        return true;
    }

    /** Возвращает true если у игрока есть хотя бы {@code amount} валюты. */
    public static boolean has(ServerPlayer player, long amount) {
        // A negative amount always returns true.
        return get(player) >= amount;
    }

    private static void setBalance(ServerPlayer player, long balance) {
        // The compound is read, changed and written back so the new value is stored even when
        // "PlayerPersisted" did not exist yet.
        CompoundTag persisted = getPersistedTag(player);
        persisted.m_128356_(TAG_BALANCE, balance);
        setPersistedTag(player, persisted);
    }

    private static CompoundTag getPersistedTag(ServerPlayer player) {
        CompoundTag root = player.getPersistentData();
        // Returns the stored compound, or an empty one when the key is missing.
        return root.m_128469_("PlayerPersisted");
    }

    private static void setPersistedTag(ServerPlayer player, CompoundTag persisted) {
        CompoundTag root = player.getPersistentData();
        // Writing the compound back under the same key keeps it inside the persistent data.
        root.m_128365_("PlayerPersisted", persisted);
    }
}
