/*
 * Moves a server player into the Klondike dimension and back, remembering where they came from.
 * enterKlondike saves the current dimension, position and rotation into the player's persistent
 * data, makes sure the structure exists and teleports to ARRIVAL_POINT. returnFromKlondike reads
 * that record, clears it and teleports back. Both directions pass through BubbleTeleportCooldown,
 * which is checked first and marked after a successful jump.
 */
package com.dalterio.klondike;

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

public final class KlondikeTeleporter {

    private KlondikeTeleporter() {}

    /**
     * These keys live inside the "PlayerPersisted" compound, and the dimension is stored as its id
     * string, e.g. "minecraft:overworld".
     */
    private static final String RETURN_DIM_KEY = "dalterio_klondike_return_dim";
    private static final String RETURN_X = "dalterio_klondike_return_x";
    private static final String RETURN_Y = "dalterio_klondike_return_y";
    private static final String RETURN_Z = "dalterio_klondike_return_z";
    private static final String RETURN_YAW = "dalterio_klondike_return_yaw";
    private static final String RETURN_PITCH = "dalterio_klondike_return_pitch";

    public static void enterKlondike(ServerPlayer player) {

        // A player already in Klondike is skipped, since entering again would overwrite the saved
        // return point with a Klondike position.
        if (player.m_9236_().m_46472_() == KlondikeDimension.LEVEL_KEY) return;

        if (!BubbleTeleportCooldown.canTeleport(player)) return;

        MinecraftServer server = player.m_20194_();
        if (server == null) return;

        ServerLevel klondikeLevel = server.m_129880_(KlondikeDimension.LEVEL_KEY);
        if (klondikeLevel == null) return;

        // The return point must be read before the teleport, while the position and level still
        // belong to the origin dimension.
        saveReturnPoint(player);

        // Placing before the jump ensures the arrival area exists when the player lands, and the
        // call returns at once if the structure is already built.
        KlondikeStructureLoader.placeIfNeeded(klondikeLevel);

        BlockPos arrival = KlondikeDimension.ARRIVAL_POINT;
        player.m_8999_(
                klondikeLevel,
                arrival.m_123341_() + 0.5,
                arrival.m_123342_(),
                arrival.m_123343_() + 0.5,
                player.m_146908_(),
                player.m_146909_()
        );

        BubbleTeleportCooldown.markTeleported(player);
    }

    /**
     * The current dimension is not checked. Any player holding a saved return point can be sent
     * back, and without one nothing happens.
     */
    public static void returnFromKlondike(ServerPlayer player) {
        if (!BubbleTeleportCooldown.canTeleport(player)) return;

        CompoundTag persisted = getPersistedTag(player);
        if (!persisted.m_128441_(RETURN_DIM_KEY)) return;

        ResourceKey<Level> returnDim =
                ResourceKey.m_135785_(Registries.f_256858_,
                        new ResourceLocation(persisted.m_128461_(RETURN_DIM_KEY)));

        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        ServerLevel returnLevel = server.m_129880_(returnDim);
        // If the stored dimension no longer resolves to a level, the record stays in place and the
        // player is not moved.
        if (returnLevel == null) return;

        double x = persisted.m_128459_(RETURN_X);
        double y = persisted.m_128459_(RETURN_Y);
        double z = persisted.m_128459_(RETURN_Z);
        float yaw = persisted.m_128457_(RETURN_YAW);
        float pitch = persisted.m_128457_(RETURN_PITCH);

        // Clearing before the teleport means a second call finds no record and does nothing.
        clearReturnPoint(player);

        player.m_8999_(returnLevel, x, y, z, yaw, pitch);
        BubbleTeleportCooldown.markTeleported(player);
    }

    private static void saveReturnPoint(ServerPlayer player) {
        CompoundTag persisted = getPersistedTag(player);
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

    // Stored under "PlayerPersisted" so the data survives death and dimension changes
    private static CompoundTag getPersistedTag(ServerPlayer player) {

        CompoundTag root = player.getPersistentData();

        // When "PlayerPersisted" is absent this yields a new empty compound that is not attached
        // to root, which is why every writer calls setPersistedTag afterward.
        return root.m_128469_("PlayerPersisted");
    }

    private static void setPersistedTag(ServerPlayer player, CompoundTag persisted) {
        CompoundTag root = player.getPersistentData();
        root.m_128365_("PlayerPersisted", persisted);
    }
}
