/*
 * Builds one surface-rule tree for three of the mod's biomes and hands it to TerraBlender for the
 * overworld under the "dalterio" namespace. The tree is a sequence of biome checks. Inside each
 * biome, floor and under-floor positions pick a block by testing one noise value against ranges in
 * order, and the first range that holds decides the block. Rule order therefore matters wherever
 * ranges overlap. The biome branches test different keys and cannot both match, so their order
 * among themselves does not change the result.
 */
package com.dalterio.biome;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Noises;
import net.minecraft.world.level.levelgen.SurfaceRules;

import terrablender.api.SurfaceRuleManager;

/**
 * Surface rules for the Thermo Zone, Psi Zone and Red Forest biomes,
 * registered with TerraBlender for the overworld.
 *
 * Each biome picks its floor blocks from noise bands.
 */
public class ModSurfaceRules {

    /**
     * This builds a new rule tree on each call and passes it to TerraBlender. It has to run before
     * the overworld surface is generated for the rules to take part.
     */
    public static void register() {
        // The namespace string is the key TerraBlender files these rules under. It matches the
        // namespace of the ModBiomes keys that the rules test.
        SurfaceRuleManager.addSurfaceRules(
                SurfaceRuleManager.RuleCategory.OVERWORLD,
                "dalterio",
                makeRules()
        );
    }

    /**
     * Returns the whole tree as nested rules. A sequence tries its children in order and stops at
     * the first one that yields a block. A conditional child yields nothing when its test fails,
     * which lets the sequence move on. The Thermo Zone ends with an unconditional block, so any
     * position it is asked about that is neither floor nor under floor still gets that block. The
     * Psi Zone has no such final rule outside its floor and under-floor lists.
     */
    private static SurfaceRules.RuleSource makeRules() {
        // Bounds are inclusive and ranges are tried top to bottom, so an overlap goes to the
        // earlier range. In the Thermo floor list, a noise value of 0.8 fits both 0.75–1.0 and
        // 0.55–1.0 but takes the first, which leaves the third block only for 0.55 up to just
        // below 0.75. In the Psi floor list, exactly -0.4 takes the first block and anything above
        // 0.5 gets the default. The Red Forest list has no catch-all, so values such as 0.1 or
        // -0.5 match nothing there.
        return SurfaceRules.m_198272_(

                // ── THERMO ZONE ───────────────────────────────────────────────
                SurfaceRules.m_189394_(
                        SurfaceRules.m_189416_(ModBiomes.THERMO_ZONE),
                        SurfaceRules.m_198272_(
                                // Floor: block chosen by noise band
                                SurfaceRules.m_189394_(
                                        SurfaceRules.f_189375_,
                                        SurfaceRules.m_198272_(
                                                SurfaceRules.m_189394_(
                                                        SurfaceRules.m_189412_(Noises.f_189274_, -1.0, -0.7),
                                                        SurfaceRules.m_189390_(Blocks.f_50450_.m_49966_())
                                                ),
                                                SurfaceRules.m_189394_(
                                                        SurfaceRules.m_189412_(Noises.f_189274_, 0.75, 1.0),
                                                        SurfaceRules.m_189390_(Blocks.f_50138_.m_49966_())
                                                ),
                                                SurfaceRules.m_189394_(
                                                        SurfaceRules.m_189412_(Noises.f_189274_, 0.55, 1.0),
                                                        SurfaceRules.m_189390_(Blocks.f_50137_.m_49966_())
                                                ),
                                                SurfaceRules.m_189390_(Blocks.f_50730_.m_49966_())
                                        )
                                ),
                                // Below the floor
                                SurfaceRules.m_189394_(
                                        SurfaceRules.f_189376_,
                                        SurfaceRules.m_198272_(
                                                SurfaceRules.m_189394_(
                                                        SurfaceRules.m_189412_(Noises.f_189274_, 0.55, 1.0),
                                                        SurfaceRules.m_189390_(Blocks.f_50137_.m_49966_())
                                                ),
                                                SurfaceRules.m_189390_(Blocks.f_50730_.m_49966_())
                                        )
                                ),
                                // Everything else in the biome
                                SurfaceRules.m_189390_(Blocks.f_50730_.m_49966_())
                        )
                ),

                // ── PSI ZONE ─────────────────────────────────────────────────────
                SurfaceRules.m_189394_(
                        SurfaceRules.m_189416_(ModBiomes.PSI_ZONE),
                        SurfaceRules.m_198272_(
                                // Floor: block chosen by noise band
                                SurfaceRules.m_189394_(
                                        SurfaceRules.f_189375_,
                                        SurfaceRules.m_198272_(
                                                SurfaceRules.m_189394_(
                                                        SurfaceRules.m_189412_(Noises.f_189266_, -1.0, -0.4),
                                                        SurfaceRules.m_189390_(Blocks.f_50574_.m_49966_())
                                                ),
                                                SurfaceRules.m_189394_(
                                                        SurfaceRules.m_189412_(Noises.f_189266_, -0.4, -0.1),
                                                        SurfaceRules.m_189390_(Blocks.f_50334_.m_49966_())
                                                ),
                                                SurfaceRules.m_189394_(
                                                        SurfaceRules.m_189412_(Noises.f_189266_, -0.1, 0.2),
                                                        SurfaceRules.m_189390_(Blocks.f_152597_.m_49966_())
                                                ),
                                                SurfaceRules.m_189394_(
                                                        SurfaceRules.m_189412_(Noises.f_189266_, 0.2, 0.5),
                                                        SurfaceRules.m_189390_(Blocks.f_50228_.m_49966_())
                                                ),
                                                // Default surface block
                                                SurfaceRules.m_189390_(Blocks.f_152497_.m_49966_())
                                        )
                                ),
                                // Below the floor
                                SurfaceRules.m_189394_(
                                        SurfaceRules.f_189376_,
                                        SurfaceRules.m_198272_(
                                                SurfaceRules.m_189394_(
                                                        SurfaceRules.m_189412_(Noises.f_189266_, -1.0, -0.3),
                                                        SurfaceRules.m_189390_(Blocks.f_50730_.m_49966_())
                                                ),
                                                SurfaceRules.m_189394_(
                                                        SurfaceRules.m_189412_(Noises.f_189266_, -0.3, 0.1),
                                                        SurfaceRules.m_189390_(Blocks.f_50334_.m_49966_())
                                                ),
                                                SurfaceRules.m_189390_(Blocks.f_50228_.m_49966_())
                                        )
                                )
                        )
                ),

                // ── RED FOREST ────────────────────────────────────────────────
                SurfaceRules.m_189394_(
                        SurfaceRules.m_189416_(ModBiomes.RED_FOREST),
                        // Floor only; outside these noise bands the default surface stays
                        SurfaceRules.m_189394_(
                                SurfaceRules.f_189375_,
                                SurfaceRules.m_198272_(
                                        SurfaceRules.m_189394_(
                                                SurfaceRules.m_189412_(Noises.f_189274_, 0.6, 1.0),
                                                SurfaceRules.m_189390_(Blocks.f_50599_.m_49966_())
                                        ),
                                        SurfaceRules.m_189394_(
                                                SurfaceRules.m_189412_(Noises.f_189274_, 0.25, 0.6),
                                                SurfaceRules.m_189390_(Blocks.f_50195_.m_49966_())
                                        ),
                                        SurfaceRules.m_189394_(
                                                SurfaceRules.m_189412_(Noises.f_189274_, -0.3, 0.0),
                                                SurfaceRules.m_189390_(Blocks.f_220864_.m_49966_())
                                        ),
                                        SurfaceRules.m_189394_(
                                                SurfaceRules.m_189412_(Noises.f_189274_, -1.0, -0.7),
                                                SurfaceRules.m_189390_(Blocks.f_50546_.m_49966_())
                                        )
                                )
                        )
                )
        );
    }
}
