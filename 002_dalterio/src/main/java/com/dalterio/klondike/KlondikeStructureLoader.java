/*
 * Builds the Klondike structure and its return bubble the first time the Klondike server level is
 * needed, either when it loads or when a player is sent there. placeIfNeeded checks
 * KlondikeStructureFlag, loads the NBT template by STRUCTURE_ID, places it at STRUCTURE_ORIGIN,
 * spawns the bubble and then sets the flag.
 */
package com.dalterio.klondike;

import com.dalterio.DalteRioMod;
import com.dalterio.ModEntities;
import com.dalterio.anomaly.KlondikeBubbleAnomalyEntity;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dalterio")
public class KlondikeStructureLoader {

    @SubscribeEvent
    public static void onLevelLoad(LevelEvent.Load event) {
        // Client-side levels are skipped, because placement and saved data exist only on the
        // server.
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;

        if (serverLevel.m_46472_() != KlondikeDimension.LEVEL_KEY) return;

        placeIfNeeded(serverLevel);
    }

    public static void placeIfNeeded(ServerLevel klondikeLevel) {
        KlondikeStructureFlag flag = KlondikeStructureFlag.get(klondikeLevel);
        if (flag.isPlaced()) return;

        StructureTemplateManager templateManager = klondikeLevel.m_215082_();
        Optional<StructureTemplate> templateOpt =
                templateManager.m_230407_(KlondikeDimension.STRUCTURE_ID);

        // Returning without setting the flag lets the next level load or player entry retry. The
        // log names the expected path built from the id's namespace and path, here
        // data/dalterio/structures/klondike/klondike.nbt.
        if (templateOpt.isEmpty()) {

            DalteRioMod.LOGGER.warn(
                    "Клондайк: NBT-структура '{}' не найдена (StructureTemplateManager.get() "
                            + "вернул пусто). Проверь, что файл data/{}/structures/{}.nbt реально "
                            + "присутствует в ресурсах/собранном джаре мода.",
                    KlondikeDimension.STRUCTURE_ID,
                    KlondikeDimension.STRUCTURE_ID.m_135827_(),
                    KlondikeDimension.STRUCTURE_ID.m_135815_());
            return;
        }
        StructureTemplate template = templateOpt.get();

        BlockPos origin = KlondikeDimension.STRUCTURE_ORIGIN;
        StructurePlaceSettings settings = new StructurePlaceSettings();
        // The origin is passed as both position and pivot, and default settings apply no rotation
        // or mirroring.
        template.m_230328_(klondikeLevel, origin, origin, settings, klondikeLevel.m_213780_(), 2);

        spawnReturnBubble(klondikeLevel);

        // Marking comes after placement and spawning, so both run once per level. A failed bubble
        // creation still sets the flag.
        flag.markPlaced();

        DalteRioMod.LOGGER.info(
                "Клондайк: структура '{}' поставлена в измерении {} в точке {}",
                KlondikeDimension.STRUCTURE_ID, KlondikeDimension.ID, origin);
    }

    private static void spawnReturnBubble(ServerLevel klondikeLevel) {
        KlondikeBubbleAnomalyEntity bubble =
                ModEntities.KLONDIKE_BUBBLE_ANOMALY.get().m_20615_(klondikeLevel);
        if (bubble == null) {

            DalteRioMod.LOGGER.warn(
                    "Клондайк: не удалось создать сущность пузыря-возврата (create() вернул null).");
            return;
        }
        BlockPos pos = KlondikeDimension.RETURN_BUBBLE_POINT;
        // Adding 0.5 centres the bubble on the block at 73.5, 48, 27.5, with zero yaw and pitch.
        bubble.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0f, 0f);
        klondikeLevel.m_7967_(bubble);
    }
}
