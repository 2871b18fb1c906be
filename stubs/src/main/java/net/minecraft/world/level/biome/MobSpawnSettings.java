// Stand-in for the host's API: net.minecraft.world.level.biome.MobSpawnSettings.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/** A biome's spawn lists by mob category. */
public class MobSpawnSettings {
    public final Map<MobCategory, List<SpawnerData>> spawns;

    private MobSpawnSettings(Map<MobCategory, List<SpawnerData>> spawns) { this.spawns = spawns; }

    public static class SpawnerData {
        public final EntityType<?> type;
        public final int weight, minCount, maxCount;

        public SpawnerData(EntityType<?> type, int weight, int minCount, int maxCount) {
            this.type = type; this.weight = weight; this.minCount = minCount; this.maxCount = maxCount;
        }
    }

    public static class Builder {
        private final Map<MobCategory, List<SpawnerData>> spawns = new EnumMap<>(MobCategory.class);

        public Builder m_48376_(MobCategory category, SpawnerData data) {
            spawns.computeIfAbsent(category, c -> new ArrayList<>()).add(data);
            return this;
        }

        /**
         * Categories never added have no entry, so spawns.get gives null for them; vanilla gives
         * every category a list, empty if unused.
         */
        public MobSpawnSettings m_48381_() { return new MobSpawnSettings(spawns); }
    }
}
