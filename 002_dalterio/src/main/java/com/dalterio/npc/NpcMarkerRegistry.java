package com.dalterio.npc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Хранилище «маркеров NPC», найденных при генерации структур зоны.
 *
 * Хранилище привязано к ServerLevel и сериализуется в
 * `data/dalterio_npc_markers.dat`.
 */
public class NpcMarkerRegistry extends SavedData {

    /**
     * Saved-data file name within the level's data folder.
     */
    private static final String KEY = "dalterio_npc_markers";

    /**
     * Индекс всех маркеров: structureId → (тип NPC → список позиций/ориентаций)
     */
    private final Map<String, Map<NpcMarkerType, List<NpcMarkerScanResult>>> byStructure = new HashMap<>();

    // ══════════════════════════════════════════════════════════════
    //  Доступ к хранилищу на конкретном ServerLevel
    // ══════════════════════════════════════════════════════════════

    /**
     * Получить хранилище для данного уровня. Загружает данные с диска, если
     * файл уже был записан ранее, иначе создаёт пустое.
     */
    public static NpcMarkerRegistry get(ServerLevel level) {
        // One instance is cached per level. load runs only when the file exists; otherwise the
        // no-arg constructor gives an empty registry.
        return level.m_8895_().m_164861_(
                NpcMarkerRegistry::load,
                NpcMarkerRegistry::new,
                KEY);
    }

    // ══════════════════════════════════════════════════════════════
    //  API
    // ══════════════════════════════════════════════════════════════

    /**
     * Зарегистрировать список маркеров для структуры. Прежний список маркеров
     * этой структуры заменяется новым.
     */
    public void setMarkers(String structureId, List<NpcMarkerScanResult> found) {
        Map<NpcMarkerType, List<NpcMarkerScanResult>> byType = new EnumMap<>(NpcMarkerType.class);
        for (NpcMarkerScanResult marker : found) {
            byType.computeIfAbsent(marker.type(), t -> new ArrayList<>()).add(marker);
        }
        // Replaces the whole structure entry. An empty list stores an empty map, which hasMarkers
        // reports as false.
        this.byStructure.put(structureId, byType);
        // Marks the data dirty; without it the change is lost on save.
        this.m_77762_();
    }

    /** Возвращает список маркеров данного типа для структуры (пустой, если их нет). */
    public List<NpcMarkerScanResult> getMarkers(String structureId, NpcMarkerType type) {
        Map<NpcMarkerType, List<NpcMarkerScanResult>> byType = byStructure.get(structureId);
        if (byType == null) return Collections.emptyList();
        // The returned list is the live internal list; callers must not modify it.
        return byType.getOrDefault(type, Collections.emptyList());
    }

    /** Возвращает первый попавшийся маркер данного типа или null. */
    public NpcMarkerScanResult getFirstMarker(String structureId, NpcMarkerType type) {
        List<NpcMarkerScanResult> list = getMarkers(structureId, type);
        // "First" follows insertion order, as found at registration or as read from the file.
        return list.isEmpty() ? null : list.get(0);
    }

    /** Было ли в структуре присвоено хоть какое-то количество маркеров? */
    public boolean hasMarkers(String structureId) {
        Map<NpcMarkerType, List<NpcMarkerScanResult>> byType = byStructure.get(structureId);
        // An entry exists but is empty after setMarkers is called with no markers.
        return byType != null && !byType.isEmpty();
    }

    // ══════════════════════════════════════════════════════════════
    //  NBT сериализация
    // ══════════════════════════════════════════════════════════════

    private static NpcMarkerRegistry load(CompoundTag tag) {
        NpcMarkerRegistry registry = new NpcMarkerRegistry();
        // Type 10 is compound tags; entries of another type are skipped.
        ListTag structures = tag.m_128437_("structures", 10);
        for (int i = 0; i < structures.size(); i++) {
            CompoundTag structureTag = structures.m_128728_(i);
            // A missing id reads as an empty string, so such entries are stored under that key.
            String structureId = structureTag.m_128461_("id");
            Map<NpcMarkerType, List<NpcMarkerScanResult>> byType = new EnumMap<>(NpcMarkerType.class);
            ListTag markers = structureTag.m_128437_("markers", 10);
            for (int j = 0; j < markers.size(); j++) {
                NpcMarkerScanResult m = NpcMarkerScanResult.load(markers.m_128728_(j));
                // Markers are regrouped by their saved type, so the per-type lists keep file
                // order.
                byType.computeIfAbsent(m.type(), t -> new ArrayList<>()).add(m);
            }
            registry.byStructure.put(structureId, byType);
        }
        return registry;
    }

    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag structures = new ListTag();
        for (Map.Entry<String, Map<NpcMarkerType, List<NpcMarkerScanResult>>> entry : byStructure.entrySet()) {
            CompoundTag structureTag = new CompoundTag();
            structureTag.m_128359_("id", entry.getKey());
            ListTag markers = new ListTag();
            // The per-type grouping is flattened on save and rebuilt on load from each marker's
            // type field.
            for (List<NpcMarkerScanResult> list : entry.getValue().values()) {
                for (NpcMarkerScanResult m : list) {
                    markers.add(m.save());
                }
            }
            structureTag.m_128365_("markers", markers);
            structures.add(structureTag);
        }
        tag.m_128365_("structures", structures);
        return tag;
    }
}
