// Stand-in for the host's API: net.minecraft.world.level.levelgen.SurfaceRules.
package net.minecraft.world.level.levelgen;

import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

/** Surface rules kept as data (records print themselves), for TerraBlender's SurfaceRuleManager to hold. */
public class SurfaceRules {
    /**
     * Empty here, so these rules are data only; in the game a rule source builds a surface rule
     * that sets blocks.
     */
    public interface RuleSource {}
    public interface ConditionSource {}

    public record Sequence(List<RuleSource> rules) implements RuleSource {}
    public record Test(ConditionSource condition, RuleSource then) implements RuleSource {}
    public record SetBlock(BlockState state) implements RuleSource {}
    public record BiomeIs(List<ResourceKey<Biome>> biomes) implements ConditionSource {}
    public record NoiseBand(String noise, double min, double max) implements ConditionSource {}
    public record StoneDepth(String where) implements ConditionSource {}

    public static final ConditionSource f_189375_ = new StoneDepth("on_floor");
    public static final ConditionSource f_189376_ = new StoneDepth("under_floor");

    public static RuleSource m_198272_(RuleSource... rules) { return new Sequence(List.of(rules)); }

    public static RuleSource m_189394_(ConditionSource condition, RuleSource then) { return new Test(condition, then); }

    public static RuleSource m_189390_(BlockState state) { return new SetBlock(state); }

    @SafeVarargs
    public static ConditionSource m_189416_(ResourceKey<Biome>... biomes) { return new BiomeIs(List.of(biomes)); }

    public static ConditionSource m_189412_(String noise, double min, double max) { return new NoiseBand(noise, min, max); }
}
