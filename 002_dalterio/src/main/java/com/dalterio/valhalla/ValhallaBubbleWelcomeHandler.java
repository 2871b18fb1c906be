/*
 * On a server player's login, gives a one-time welcome. It searches outward from the player's
 * block position for a column whose biome is ModBiomes.RED_FOREST. There it places a
 * ValhallaBubbleAnomalyEntity on the surface and hands the player a named item stack and a chat
 * line carrying its coordinates. Completion is stored as a boolean in the PlayerPersisted compound
 * of the player's persistent data, so later logins return early. If the search finds nothing,
 * nothing is spawned or given and the flag stays unset, so the whole attempt repeats on the next
 * login.
 */
package com.dalterio.valhalla;

import com.dalterio.DalteRioMod;
import com.dalterio.ModEntities;
import com.dalterio.anomaly.ValhallaBubbleAnomalyEntity;
import com.dalterio.biome.ModBiomes;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dalterio")
public final class ValhallaBubbleWelcomeHandler {
    private ValhallaBubbleWelcomeHandler() {
    }

    /** Флаг в сохраняемом между смертями теге игрока: бумажку с координатами уже дали. */
    private static final String WELCOME_GIVEN_KEY = "dalterio_valhalla_welcome_given";

    /** Радиус поиска Рыжего леса в чанках от позиции игрока. */
    private static final int SEARCH_RADIUS_CHUNKS = 48;

    /**
     * Steps run in a fixed order: check the flag, search, spawn, give the note, then set the flag.
     * Because the flag is written last, every early return leaves it unset.
     */
    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players are handled; the persistent tag and the level calls below need
        // a ServerPlayer.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        CompoundTag forgeData = player.getPersistentData();
        CompoundTag persisted = forgeData.m_128469_("PlayerPersisted");
        // Players already welcomed stop here before any chunk is touched.
        if (persisted.m_128471_(WELCOME_GIVEN_KEY)) return;

        ServerLevel overworld = player.m_284548_();

        // The search is anchored on the player's current block position, including its Y, which is
        // used for the biome checks.
        BlockPos medianPos = findNearestRedForestColumn(overworld, player.m_20183_());
        if (medianPos == null) {
            DalteRioMod.LOGGER.warn(
                    "Валхалла: не нашёл Рыжий лес в радиусе {} чанков от спавна игрока {} — бумажку не выдал, попробую снова при следующем входе.",
                    SEARCH_RADIUS_CHUNKS, player.m_36316_().getName()
            );
            return;
        }

        // Block to chunk coordinates is a right shift by 4, i.e. division by 16 rounding down: x =
        // -20 gives chunk -2. The chunk holding medianPos is fetched before its heightmap is read.
        overworld.m_6325_(medianPos.m_123341_() >> 4, medianPos.m_123343_() >> 4);
        // The Y found by the search is discarded. The bubble stands on the
        // MOTION_BLOCKING_NO_LEAVES height, so leaves are ignored when finding the top.
        int y = overworld.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, medianPos.m_123341_(), medianPos.m_123343_());
        BlockPos bubblePos = new BlockPos(medianPos.m_123341_(), y, medianPos.m_123343_());

        // If creation yields null, no entity is added, but the note is still given and the flag
        // still set.
        ValhallaBubbleAnomalyEntity bubble = ModEntities.VALHALLA_BUBBLE_ANOMALY.get().m_20615_(overworld);
        if (bubble != null) {
            // Adding 0.5 to X and Z centres the entity in its block column; yaw and pitch are
            // zero.
            bubble.m_7678_(bubblePos.m_123341_() + 0.5, bubblePos.m_123342_(), bubblePos.m_123343_() + 0.5, 0.0f, 0.0f);
            overworld.m_7967_(bubble);
        }

        giveCoordinateNote(player, bubblePos);

        persisted.m_128379_(WELCOME_GIVEN_KEY, true);
        // The compound is stored under PlayerPersisted again, so the flag reaches forgeData even
        // when the compound was not yet kept there.
        forgeData.m_128365_("PlayerPersisted", persisted);

        DalteRioMod.LOGGER.info(
                "Валхалла: гарантированный пузырь-портал поставлен в {} для игрока {}",
                bubblePos, player.m_36316_().getName()
        );
    }

    /**
     * Ищет ближайшую от {@code anchor} колонку с биомом {@link ModBiomes#RED_FOREST}.
     * Кольцевой поиск по чанкам до {@link #SEARCH_RADIUS_CHUNKS}, проверяется центр каждого
     * чанка; если ничего не найдено — null.
     */
    private static BlockPos findNearestRedForestColumn(ServerLevel level, BlockPos anchor) {
        int anchorChunkX = anchor.m_123341_() >> 4;
        int anchorChunkZ = anchor.m_123343_() >> 4;

        // The anchor is tested at its exact position first, so a player already in the biome gets
        // their own position rather than a chunk centre.
        if (isRedForest(level, anchor)) return anchor;

        for (int radius = 1; radius <= SEARCH_RADIUS_CHUNKS; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Only cells on the border of the current square pass, so each ring is visited
                    // once. Radius 1 covers the 8 chunks around the anchor chunk, and radius r
                    // covers 8r chunks. The order is by the larger of the two chunk offsets, not
                    // by true block distance.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) continue;
                    int chunkX = anchorChunkX + dx;
                    int chunkZ = anchorChunkZ + dz;

                    // Chunk centre in blocks: chunk 3 gives 3*16+8 = 56, and chunk -1 gives -16+8
                    // = -8.
                    int centerBlockX = (chunkX << 4) + 8;
                    int centerBlockZ = (chunkZ << 4) + 8;
                    BlockPos columnCenter = new BlockPos(centerBlockX, anchor.m_123342_(), centerBlockZ);

                    // Each candidate chunk is requested with status f_62317_ and the flag true
                    // before its biome is read at the anchor's Y.
                    level.m_6522_(chunkX, chunkZ, ChunkStatus.f_62317_, true);
                    if (isRedForest(level, columnCenter)) return columnCenter;
                }
            }
        }
        return null;
    }

    /**
     * Compares the biome at the exact position, including Y, with the RED_FOREST key.
     */
    private static boolean isRedForest(ServerLevel level, BlockPos pos) {
        return level.m_204166_(pos).m_203565_(ModBiomes.RED_FOREST);
    }

    /**
     * Builds "X:.. Y:.. Z:.." from the bubble position, puts it into the stack's display name, and
     * repeats the same coordinates in a chat message.
     */
    private static void giveCoordinateNote(ServerPlayer player, BlockPos bubblePos) {
        String coords = "X:" + bubblePos.m_123341_() + " Y:" + bubblePos.m_123342_() + " Z:" + bubblePos.m_123343_();

        ItemStack paper = new ItemStack(Items.f_42516_);
        paper.m_41714_(Component.m_237113_("Портал в Валхаллу — " + coords));

        boolean added = player.m_150109_().m_36054_(paper);
        // If the inventory add reports failure, the stack is dropped through m_36176_ instead, so
        // the note is not lost.
        if (!added) player.m_36176_(paper, false);

        player.m_213846_(
                Component.m_237113_("В кармане нашлась записка: где-то в Рыжем лесу есть портал в Валхаллу — " + coords)
        );
    }
}
