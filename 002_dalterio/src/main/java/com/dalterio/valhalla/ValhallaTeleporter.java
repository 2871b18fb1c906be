package com.dalterio.valhalla;

import com.dalterio.anomaly.BubbleTeleportCooldown;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Телепорт игрока в измерение Вальхаллы и обратно.
 *
 * <p>При входе текущее положение игрока (измерение, позиция, взгляд)
 * сохраняется в его persistent-теге {@code PlayerPersisted}; при возврате
 * игрок переносится туда и сохранённая точка стирается. Оба перехода
 * ограничены {@link BubbleTeleportCooldown}.
 */
public final class ValhallaTeleporter {

    /** Ключи точки возврата в persistent-теге игрока. */
    private static final String RETURN_DIM_KEY = "dalterio_valhalla_return_dim";
    /**
     * Stored as doubles so the exact position comes back; yaw and pitch are floats, as on the
     * entity.
     */
    private static final String RETURN_X = "dalterio_valhalla_return_x";
    private static final String RETURN_Y = "dalterio_valhalla_return_y";
    private static final String RETURN_Z = "dalterio_valhalla_return_z";
    private static final String RETURN_YAW = "dalterio_valhalla_return_yaw";
    private static final String RETURN_PITCH = "dalterio_valhalla_return_pitch";

    private ValhallaTeleporter() {}

    /**
     * Телепортировать {@code player} в Вальхаллу на точку прибытия из
     * {@link ValhallaStructureFlag}, предварительно сохранив его текущее
     * положение для {@link #returnFromValhalla}. Ничего не делает, если игрок
     * уже в Вальхалле или действует кулдаун.
     */
    public static void enterValhalla(ServerPlayer player) {
        // Entering from inside Valhalla would overwrite the saved return point with a position
        // inside Valhalla itself.
        if (player.m_9236_().m_46472_() == ValhallaDimension.LEVEL_KEY) return;
        if (!BubbleTeleportCooldown.canTeleport(player)) return;

        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        ServerLevel valhallaLevel = server.m_129880_(ValhallaDimension.LEVEL_KEY);
        if (valhallaLevel == null) return;

        // Saved before the teleport, while the player's level and position are still the point of
        // departure.
        saveReturnPoint(player);
        // структура могла ещё не встать; повторный вызов ничего не делает
        ValhallaStructureLoader.placeIfNeeded(valhallaLevel);

        // Falls back to the flag's stored point when the structure has no PORTAL marker.
        BlockPos arrival = ValhallaStructureFlag.get(valhallaLevel).getArrivalPoint();
        // The player keeps their current view direction; only the position changes.
        player.m_8999_(valhallaLevel,
                arrival.m_123341_() + 0.5, arrival.m_123342_(), arrival.m_123343_() + 0.5,
                player.m_146908_(), player.m_146909_());
        // The cooldown is set only after a teleport that actually happened, so early returns cost
        // nothing.
        BubbleTeleportCooldown.markTeleported(player);
    }

    /**
     * Вернуть игрока в сохранённую точку. Ничего не делает, если действует
     * кулдаун, точки нет или её измерение недоступно.
     */
    public static void returnFromValhalla(ServerPlayer player) {
        if (!BubbleTeleportCooldown.canTeleport(player)) return;

        CompoundTag persisted = getPersistedTag(player);
        // The dimension key marks whether a point was saved; without it there is nowhere to return
        // to.
        if (!persisted.m_128441_(RETURN_DIM_KEY)) return;

        ResourceKey<Level> returnDim = ResourceKey.m_135785_(Registries.f_256858_,
                new ResourceLocation(persisted.m_128461_(RETURN_DIM_KEY)));
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        ServerLevel returnLevel = server.m_129880_(returnDim);
        // If the saved dimension no longer loads, the point is kept so a later attempt can still
        // use it.
        if (returnLevel == null) return;

        double x = persisted.m_128459_(RETURN_X);
        double y = persisted.m_128459_(RETURN_Y);
        double z = persisted.m_128459_(RETURN_Z);
        float yaw = persisted.m_128457_(RETURN_YAW);
        float pitch = persisted.m_128457_(RETURN_PITCH);
        // Cleared before the teleport, so a second return trigger in the same tick finds no point.
        clearReturnPoint(player);

        player.m_8999_(returnLevel, x, y, z, yaw, pitch);
        BubbleTeleportCooldown.markTeleported(player);
    }

    private static void saveReturnPoint(ServerPlayer player) {
        CompoundTag persisted = getPersistedTag(player);
        // The dimension is stored as its id string and parsed back into a level key on return.
        persisted.m_128359_(RETURN_DIM_KEY, player.m_9236_().m_46472_().m_135782_().toString());
        persisted.m_128347_(RETURN_X, player.m_20185_());
        persisted.m_128347_(RETURN_Y, player.m_20186_());
        persisted.m_128347_(RETURN_Z, player.m_20189_());
        persisted.m_128350_(RETURN_YAW, player.m_146908_());
        persisted.m_128350_(RETURN_PITCH, player.m_146909_());
        setPersistedTag(player, persisted);
    }

    private static void clearReturnPoint(ServerPlayer player) {
        CompoundTag persisted = getPersistedTag(player);
        persisted.m_128473_(RETURN_DIM_KEY);
        persisted.m_128473_(RETURN_X);
        persisted.m_128473_(RETURN_Y);
        persisted.m_128473_(RETURN_Z);
        persisted.m_128473_(RETURN_YAW);
        persisted.m_128473_(RETURN_PITCH);
        setPersistedTag(player, persisted);
    }

    /**
     * The nested tag is created empty on first read when absent, so callers never get null.
     */
    private static CompoundTag getPersistedTag(ServerPlayer player) {
        CompoundTag root = player.getPersistentData();
        return root.m_128469_("PlayerPersisted");
    }

    /**
     * The tag is written back explicitly so changes persist even if the read returned a detached
     * copy.
     */
    private static void setPersistedTag(ServerPlayer player, CompoundTag persisted) {
        CompoundTag root = player.getPersistentData();
        root.m_128365_("PlayerPersisted", persisted);
    }
}
