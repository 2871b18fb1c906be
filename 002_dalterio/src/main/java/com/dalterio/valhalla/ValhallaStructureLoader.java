package com.dalterio.valhalla;

import com.dalterio.DalteRioMod;
import com.dalterio.ModEntities;
import com.dalterio.anomaly.ValhallaBubbleAnomalyEntity;
import com.dalterio.npc.AmbientNpcSpawner;
import com.dalterio.npc.NpcMarkerRegistry;
import com.dalterio.npc.NpcMarkerScanResult;
import com.dalterio.npc.NpcMarkerScanner;
import com.dalterio.npc.NpcMarkerType;
import com.dalterio.npc.TraderNpcSpawner;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Ставит NBT-структуру Вальхаллы в её измерении.
 *
 * <p><b>Когда ставится.</b> При загрузке уровня Вальхаллы на серверной стороне
 * (событие {@link LevelEvent.Load}) — но только если флаг
 * {@link ValhallaStructureFlag} ещё не взведён: структура ставится один раз
 * за сохранение.
 *
 * <p><b>Где берётся NBT.</b> По {@link ValhallaDimension#STRUCTURE_ID} через
 * менеджер шаблонов структур. Если шаблон не найден, в лог пишется
 * предупреждение и флаг НЕ взводится, чтобы структура встала при следующей
 * попытке, когда файл появится.
 *
 * <p>Структура ставится в точку {@link ValhallaDimension#STRUCTURE_ORIGIN}.
 */
@Mod.EventBusSubscriber(modid = "dalterio")
public class ValhallaStructureLoader {

    @SubscribeEvent
    public static void onLevelLoad(LevelEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Only the Valhalla dimension triggers placement; reference comparison works because
        // dimension keys are interned by the registry.
        if (level.m_46472_() != ValhallaDimension.LEVEL_KEY) return;
        placeIfNeeded(level);
    }

    /**
     * Идемпотентно ставит NBT Вальхаллы: если флаг уже взведён, ничего не делает.
     */
    public static void placeIfNeeded(ServerLevel valhallaLevel) {
        // The flag lives in the level's saved data, so placement happens once per save, not once
        // per server start.
        ValhallaStructureFlag flag = ValhallaStructureFlag.get(valhallaLevel);
        if (flag.isPlaced()) return;

        StructureTemplateManager manager = valhallaLevel.m_215082_();
        Optional<StructureTemplate> templateOpt = manager.m_230407_(ValhallaDimension.STRUCTURE_ID);
        // The flag stays unset on a missing template, so the next level load or enterValhalla call
        // tries again.
        if (templateOpt.isEmpty()) {
            DalteRioMod.LOGGER.warn(
                    "Валхалла: NBT-структура '{}' не найдена (StructureTemplateManager.get() "
                            + "вернул пусто). Положи файл data/{}/structures/{}.nbt в ресурсы мода "
                            + "(или в мир-датапак) и перезапусти сервер/сделай /reload.",
                    ValhallaDimension.STRUCTURE_ID,
                    ValhallaDimension.STRUCTURE_ID.m_135827_(),
                    ValhallaDimension.STRUCTURE_ID.m_135815_());
            return;
        }

        StructureTemplate template = templateOpt.get();
        BlockPos origin = ValhallaDimension.STRUCTURE_ORIGIN;
        StructurePlaceSettings settings = new StructurePlaceSettings();
        // The origin is passed twice as position and pivot; with default settings there is no
        // rotation or mirror, so the pivot has no effect. Flag 2 sends block updates to clients
        // without neighbour updates.
        template.m_230328_(valhallaLevel, origin, origin, settings,
                valhallaLevel.m_213780_(), 2);
        // собрать блоки-маркеры поставленной структуры в реестр маркеров и убрать их из мира
        String valhallaNamespace = ValhallaDimension.ID.m_135815_();
        // Must run after placement and before the spawners: they read the markers this call
        // stores, and marker blocks would otherwise stay visible.
        NpcMarkerScanner.scanAndClear(valhallaLevel, template, settings, origin, valhallaNamespace);

        // NPC расставляются по только что сохранённым маркерам
        AmbientNpcSpawner.spawnFromMarkers(valhallaLevel, valhallaNamespace);

        TraderNpcSpawner.spawnFromMarkers(valhallaLevel, valhallaNamespace);
        // The barter trader is spawned apart from the marker pass, so it appears even when the
        // structure has no trader markers.
        TraderNpcSpawner.spawnBarterTrader(valhallaLevel);

        // точка прибытия и пузырь возврата — на PORTAL-маркере структуры
        placeArrivalPointAndReturnBubble(valhallaLevel, flag, valhallaNamespace);

        // Set last, so a failure in any earlier step leaves the structure eligible for another
        // attempt.
        flag.markPlaced();
        DalteRioMod.LOGGER.info("Валхалла: структура '{}' поставлена в измерении {} в точке {}",
                ValhallaDimension.STRUCTURE_ID, ValhallaDimension.ID, origin);
    }

    /**
     * Первый маркер {@link NpcMarkerType#PORTAL} становится точкой прибытия
     * игроков, и туда же ставится пузырь возврата (старые пузыри рядом удаляются).
     * Если маркера нет, точка прибытия остаётся прежней.
     */
    private static void placeArrivalPointAndReturnBubble(ServerLevel valhallaLevel,
                                                          ValhallaStructureFlag flag,
                                                          String valhallaNamespace) {
        // Only the first PORTAL marker is used; any further ones are ignored.
        List<NpcMarkerScanResult> portalMarkers =
                NpcMarkerRegistry.get(valhallaLevel).getMarkers(valhallaNamespace,
                        NpcMarkerType.PORTAL);
        if (portalMarkers.isEmpty()) {
            DalteRioMod.LOGGER.warn(
                    "Валхалла: в схематике нет ни одного маркера типа PORTAL — точка прибытия "
                            + "и пузырь возврата остаются на старой заглушке {}. Поставь блок-маркер "
                            + "[marker_type=portal] у входа (там же, где 2 двери у забора) и "
                            + "пересобери структуру через /dalterio valhalla place.",
                    ValhallaDimension.ARRIVAL_POINT);
            return;
        }

        // The arrival point is saved into the flag, so enterValhalla uses it from then on instead
        // of the default.
        BlockPos arrival = portalMarkers.get(0).pos();
        flag.setArrivalPoint(arrival);

        // Bubbles within one block of the arrival cell are discarded, so re-placing the structure
        // does not stack return bubbles.
        for (Entity old : valhallaLevel.m_45976_(
                ValhallaBubbleAnomalyEntity.class,
                new AABB(arrival).m_82400_(1.0))) {
            old.m_146870_();
        }
        ValhallaBubbleAnomalyEntity bubble =
                ModEntities.VALHALLA_BUBBLE_ANOMALY.get().m_20615_(valhallaLevel);
        if (bubble == null) {
            DalteRioMod.LOGGER.warn("Валхалла: не удалось создать сущность пузыря-возврата "
                    + "(create() вернул null).");
            return;
        }
        // Offset by 0.5 to centre the bubble in the block: marker at (10, 64, -3) gives (10.5, 64,
        // -2.5).
        bubble.m_7678_(arrival.m_123341_() + 0.5, arrival.m_123342_(), arrival.m_123343_() + 0.5, 0, 0);
        valhallaLevel.m_7967_(bubble);
        DalteRioMod.LOGGER.info("Валхалла: точка прибытия и пузырь возврата поставлены на "
                + "PORTAL-маркере {}", arrival);
    }
}
