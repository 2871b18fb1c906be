// Stand-in for the host's API: terrablender.api.SurfaceRuleManager.
package terrablender.api;

import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.levelgen.SurfaceRules;

/** Surface rules mods add, by category and then by namespace (a later add for the same namespace replaces it). */
public class SurfaceRuleManager {
    /**
     * TerraBlender also has NETHER.
     */
    public enum RuleCategory { OVERWORLD }

    private static final Map<RuleCategory, Map<String, SurfaceRules.RuleSource>> RULES = new EnumMap<>(RuleCategory.class);

    public static synchronized void addSurfaceRules(RuleCategory category, String namespace, SurfaceRules.RuleSource rules) {
        RULES.computeIfAbsent(category, c -> new LinkedHashMap<>()).put(namespace, rules);
    }

    public static synchronized Map<String, SurfaceRules.RuleSource> getSurfaceRules(RuleCategory category) {
        return Collections.unmodifiableMap(new LinkedHashMap<>(RULES.getOrDefault(category, Map.of())));
    }
}
