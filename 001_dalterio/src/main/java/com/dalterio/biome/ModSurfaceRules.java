/*
 * Builds overworld surface rules for the THERMO_ZONE and PSI_ZONE biomes and hands them to
 * TerraBlender's SurfaceRuleManager. The entry point is register: it calls makeRules, which
 * assembles the whole tree from nested SurfaceRules calls, and passes the result along with the
 * "dalterio" namespace.
 */
package com.dalterio.biome;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Noises;
import net.minecraft.world.level.levelgen.SurfaceRules;

import terrablender.api.SurfaceRuleManager;

public class ModSurfaceRules {

    /**
     * ModBiomeRegistration calls this inside enqueued common-setup work, right after registering
     * the region from ModBiomeProvider.
     */
    public static void register() {
        // The namespace string "dalterio" and the OVERWORLD category match the namespace and
        // RegionType used in ModBiomeProvider's region id.
        SurfaceRuleManager.addSurfaceRules(
                SurfaceRuleManager.RuleCategory.OVERWORLD,
                "dalterio",
                makeRules()
        );
    }

    /**
     * Builds a new tree on each call. In the PSI_ZONE f_189375_ group, the four noise pairs chain
     * end to start, (-1.0, -0.4), (-0.4, -0.1), (-0.1, 0.2), (0.2, 0.5), each paired with a
     * different block.
     */
    private static SurfaceRules.RuleSource makeRules() {
        // There are two top-level branches, each opened by a one-key raw ResourceKey array,
        // because Java cannot create generic arrays: THERMO_ZONE comes first and PSI_ZONE second.
        // BIO_ZONE appears in neither, so this tree gives it nothing. Each branch holds an
        // f_189375_ group and an f_189376_ group. THERMO_ZONE reads Noises.f_189274_ and PSI_ZONE
        // reads Noises.f_189266_. Every group ends with a block state not wrapped in m_189394_,
        // and only THERMO_ZONE adds another such Blocks.f_50730_ state after its two groups.
        return SurfaceRules.m_198272_(
                SurfaceRules.m_189394_(
                        SurfaceRules.m_189416_(new ResourceKey[]{ModBiomes.THERMO_ZONE}),
                        SurfaceRules.m_198272_(
                                SurfaceRules.m_189394_(SurfaceRules.f_189375_,
                                        SurfaceRules.m_198272_(
                                                SurfaceRules.m_189394_(SurfaceRules.m_189412_(Noises.f_189274_, -1.0, -0.7),
                                                        SurfaceRules.m_189390_(Blocks.f_50450_.m_49966_())),
                                                SurfaceRules.m_189394_(SurfaceRules.m_189412_(Noises.f_189274_, 0.75, 1.0),
                                                        SurfaceRules.m_189390_(Blocks.f_50138_.m_49966_())),
                                                SurfaceRules.m_189394_(SurfaceRules.m_189412_(Noises.f_189274_, 0.55, 1.0),
                                                        SurfaceRules.m_189390_(Blocks.f_50137_.m_49966_())),
                                                SurfaceRules.m_189390_(Blocks.f_50730_.m_49966_())
                                        )),
                                SurfaceRules.m_189394_(SurfaceRules.f_189376_,
                                        SurfaceRules.m_198272_(
                                                SurfaceRules.m_189394_(SurfaceRules.m_189412_(Noises.f_189274_, 0.55, 1.0),
                                                        SurfaceRules.m_189390_(Blocks.f_50137_.m_49966_())),
                                                SurfaceRules.m_189390_(Blocks.f_50730_.m_49966_())
                                        )),
                                SurfaceRules.m_189390_(Blocks.f_50730_.m_49966_())
                        )
                ),
                SurfaceRules.m_189394_(
                        SurfaceRules.m_189416_(new ResourceKey[]{ModBiomes.PSI_ZONE}),
                        SurfaceRules.m_198272_(
                                SurfaceRules.m_189394_(SurfaceRules.f_189375_,
                                        SurfaceRules.m_198272_(
                                                SurfaceRules.m_189394_(SurfaceRules.m_189412_(Noises.f_189266_, -1.0, -0.4),
                                                        SurfaceRules.m_189390_(Blocks.f_50574_.m_49966_())),
                                                SurfaceRules.m_189394_(SurfaceRules.m_189412_(Noises.f_189266_, -0.4, -0.1),
                                                        SurfaceRules.m_189390_(Blocks.f_50334_.m_49966_())),
                                                SurfaceRules.m_189394_(SurfaceRules.m_189412_(Noises.f_189266_, -0.1, 0.2),
                                                        SurfaceRules.m_189390_(Blocks.f_152597_.m_49966_())),
                                                SurfaceRules.m_189394_(SurfaceRules.m_189412_(Noises.f_189266_, 0.2, 0.5),
                                                        SurfaceRules.m_189390_(Blocks.f_50228_.m_49966_())),
                                                SurfaceRules.m_189390_(Blocks.f_152497_.m_49966_())
                                        )),
                                SurfaceRules.m_189394_(SurfaceRules.f_189376_,
                                        SurfaceRules.m_198272_(
                                                SurfaceRules.m_189394_(SurfaceRules.m_189412_(Noises.f_189266_, -1.0, -0.3),
                                                        SurfaceRules.m_189390_(Blocks.f_50730_.m_49966_())),
                                                SurfaceRules.m_189394_(SurfaceRules.m_189412_(Noises.f_189266_, -0.3, 0.1),
                                                        SurfaceRules.m_189390_(Blocks.f_50334_.m_49966_())),
                                                SurfaceRules.m_189390_(Blocks.f_50228_.m_49966_())
                                        ))
                        )
                )
        );
    }
}
