/*
 * Registers the mod's world-generation feature types in the "dalterio" namespace through one Forge
 * deferred register. Each entry pairs a registry path with a supplier that builds the feature
 * around the no-configuration codec. The instance is therefore created only when Forge fires the
 * feature registry event, not when this class loads. Most structures and plants have their own
 * feature class. Every anomaly and artifact-cluster spawner instead shares AnomalySpawnFeature and
 * differs only in the ModEntities entry it is given. The returned handles let other code refer to
 * a feature early, but calling get on one before registration has run throws.
 */
package com.dalterio.biome;

import com.dalterio.ModEntities;

import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static registration fields. Loading the class creates the register and queues the
 * entries below in field order, so the fields must stay static for the register to see them before
 * the registry event.
 */
public class ModFeatures {

    /**
     * Queued entries are registered only once this register has been attached to the mod event
     * bus. Every path queued on it must be unique, because a repeated name is rejected at the
     * moment register is called.
     */
    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(ForgeRegistries.FEATURES, "dalterio");

    /**
     * The path becomes the id dalterio:psi_obelisk, and any feature data that names this id must
     * be changed together with it if the path is renamed. The supplier runs once, at registration,
     * so this is the single shared instance the game uses for the feature.
     */
    public static final RegistryObject<PsiObeliskFeature> PSI_OBELISK =
            FEATURES.register("psi_obelisk", () -> new PsiObeliskFeature(NoneFeatureConfiguration.f_67815_));

    /**
     * Like the other structure entries, this one takes the no-configuration codec, so its data
     * files cannot pass any settings to the feature.
     */
    public static final RegistryObject<PsiMonolithCircleFeature> PSI_MONOLITH_CIRCLE =
            FEATURES.register("psi_monolith_circle", () -> new PsiMonolithCircleFeature(NoneFeatureConfiguration.f_67815_));

    /**
     * The field name and the path agree here, but the path string is what data files must match.
     */
    public static final RegistryObject<PsiWatchtowerFeature> PSI_WATCHTOWER =
            FEATURES.register("psi_watchtower", () -> new PsiWatchtowerFeature(NoneFeatureConfiguration.f_67815_));

    // --- Generation Features (Structures & Nature) ---
    public static final RegistryObject<PsiCrystalGateFeature> PSI_CRYSTAL_GATE =
            FEATURES.register("psi_crystal_gate", () -> new PsiCrystalGateFeature(NoneFeatureConfiguration.f_67815_));

    /**
     * The path ends in "_shape", which does not match the class name. Data files must use the path
     * string as written here, not a name derived from the class or the field.
     */
    public static final RegistryObject<PsiPineTreeFeature> PSI_PINE_TREE_SHAPE =
            FEATURES.register("psi_pine_tree_shape", () -> new PsiPineTreeFeature(NoneFeatureConfiguration.f_67815_));

    /**
     * The thermo entries start here. Their ids share the "thermo_" prefix but are otherwise
     * independent of each other.
     */
    public static final RegistryObject<ThermoRuinFeature> THERMO_RUIN =
            FEATURES.register("thermo_ruin", () -> new ThermoRuinFeature(NoneFeatureConfiguration.f_67815_));

    /**
     * The crater is registered independently of the rift crater further down. The two ids differ,
     * so data for one does not affect the other.
     */
    public static final RegistryObject<ThermoCraterFeature> THERMO_CRATER =
            FEATURES.register("thermo_crater", () -> new ThermoCraterFeature(NoneFeatureConfiguration.f_67815_));

    /**
     * The tree feature is registered as a feature type like the structures above, with no tree
     * configuration, so the whole shape comes from the feature class itself.
     */
    public static final RegistryObject<ThermoEmberTreeFeature> THERMO_EMBER_TREE =
            FEATURES.register("thermo_ember_tree", () -> new ThermoEmberTreeFeature(NoneFeatureConfiguration.f_67815_));

    // --- Red Forest ---
    public static final RegistryObject<RedForestPineTreeFeature> RED_FOREST_PINE_TREE =
            FEATURES.register("red_forest_pine_tree", () -> new RedForestPineTreeFeature(NoneFeatureConfiguration.f_67815_));
    /**
     * This supplier builds RedForestFallenLogFeature, which lays one log run per call.
     */
    public static final RegistryObject<RedForestFallenLogFeature> RED_FOREST_FALLEN_LOG =
            FEATURES.register("red_forest_fallen_log", () -> new RedForestFallenLogFeature(NoneFeatureConfiguration.f_67815_));
    /**
     * The registry path repeats the class name in snake case. The other Red Forest entries follow
     * the same pattern, which keeps data file ids easy to match to classes.
     */
    public static final RegistryObject<RedForestVillageRuinFeature> RED_FOREST_VILLAGE_RUIN =
            FEATURES.register("red_forest_village_ruin", () -> new RedForestVillageRuinFeature(NoneFeatureConfiguration.f_67815_));
    /**
     * This is the last Red Forest entry in this group. The Red Forest entry whose path ends in
     * "zgrls" sits at the end of the file under additional structures.
     */
    public static final RegistryObject<RedForestPathFeature> RED_FOREST_PATH =
            FEATURES.register("red_forest_path", () -> new RedForestPathFeature(NoneFeatureConfiguration.f_67815_));

    // --- Thermo Zone ---
    public static final RegistryObject<ThermoScorchZoneFeature> THERMO_SCORCH_ZONE =
            FEATURES.register("thermo_scorch_zone", () -> new ThermoScorchZoneFeature(NoneFeatureConfiguration.f_67815_));

    // --- Anomaly Spawning ---

    public static final RegistryObject<AnomalySpawnFeature> PSI_ANOMALY_SPAWN =
            FEATURES.register("psi_anomaly_spawn",
                    () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.PSI_ANOMALY));
    /**
     * This entry uses the same feature class as the one above it. Only the entity handed in and
     * the id change, so a new anomaly spawner needs a new path and a ModEntities entry, not a new
     * class.
     */
    public static final RegistryObject<AnomalySpawnFeature> PSI_OMUT_ANOMALY_SPAWN =
            FEATURES.register("psi_omut_anomaly_spawn",
                    () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.PSI_OMUT_ANOMALY));
    /**
     * The ModEntities field is passed as it stands into the supplier. That field therefore has to
     * be initialised by the time this supplier runs during registration.
     */
    public static final RegistryObject<AnomalySpawnFeature> THERMO_ANOMALY_SPAWN =
            FEATURES.register("thermo_anomaly_spawn",
                    () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.THERMO_ANOMALY));
    public static final RegistryObject<AnomalySpawnFeature> BIO_ANOMALY_SPAWN =
            FEATURES.register("bio_anomaly_spawn",
                    () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.BIO_ANOMALY));
    /**
     * Unlike its neighbours, this path ends in "_spawn" without "anomaly". The entity it uses is
     * still an anomaly entry from ModEntities.
     */
    public static final RegistryObject<AnomalySpawnFeature> VALHALLA_BUBBLE_SPAWN =
            FEATURES.register("valhalla_bubble_spawn",
                    () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.VALHALLA_BUBBLE_ANOMALY));

    /**
     * The bio variants from here down follow the same one-class, one-entity pattern.
     */
    public static final RegistryObject<AnomalySpawnFeature> BIO_BOG_ANOMALY_SPAWN =
            FEATURES.register("bio_bog_anomaly_spawn",
                    () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.BIO_BOG_ANOMALY));
    public static final RegistryObject<AnomalySpawnFeature> BIO_SPORE_ANOMALY_SPAWN =
            FEATURES.register("bio_spore_anomaly_spawn",
                    () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.BIO_SPORE_ANOMALY));

    public static final RegistryObject<AnomalySpawnFeature> THERMO_GEYSER_ANOMALY_SPAWN =
            FEATURES.register("thermo_geyser_anomaly_spawn",
                    () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.THERMO_GEYSER_ANOMALY));
    public static final RegistryObject<AnomalySpawnFeature> THERMO_FLARE_ANOMALY_SPAWN =
            FEATURES.register("thermo_flare_anomaly_spawn",
                    () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.THERMO_FLARE_ANOMALY));
    public static final RegistryObject<AnomalySpawnFeature> THERMO_POP_ANOMALY_SPAWN =
            FEATURES.register("thermo_pop_anomaly_spawn",
                    () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.THERMO_POP_ANOMALY));
    /**
     * The leech spawner is grouped with the thermo ones in field order. Field order only affects
     * queue order, not which biome the feature is used in.
     */
    public static final RegistryObject<AnomalySpawnFeature> BIO_LEECH_ANOMALY_SPAWN =
            FEATURES.register("bio_leech_anomaly_spawn",
                    () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.BIO_LEECH_ANOMALY));
    public static final RegistryObject<AnomalySpawnFeature> PSI_LAUNCH_ANOMALY_SPAWN =
            FEATURES.register("psi_launch_anomaly_spawn",
                    () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.PSI_LAUNCH_ANOMALY));

    /**
     * The psi, thermo and bio rift spawners below keep separate ids even though they share one
     * class. Each id can therefore be placed independently by data files.
     */
    public static final RegistryObject<AnomalySpawnFeature> PSI_MOROK_ANOMALY_SPAWN =
            FEATURES.register("psi_morok_anomaly_spawn",
                    () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.PSI_MOROK_ANOMALY));
    public static final RegistryObject<AnomalySpawnFeature> PSI_ELECTRO_ANOMALY_SPAWN =
            FEATURES.register("psi_electro_anomaly_spawn",
                    () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.PSI_ELECTRO_ANOMALY));
    public static final RegistryObject<AnomalySpawnFeature> PSI_RIFT_ANOMALY_SPAWN =
            FEATURES.register("psi_rift_anomaly_spawn",
                    () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.PSI_RIFT_ANOMALY));
    public static final RegistryObject<AnomalySpawnFeature> THERMO_RIFT_ANOMALY_SPAWN =
            FEATURES.register("thermo_rift_anomaly_spawn",
                    () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.THERMO_RIFT_ANOMALY));
    /**
     * This is the last zone-specific anomaly spawner.
     */
    public static final RegistryObject<AnomalySpawnFeature> BIO_RIFT_ANOMALY_SPAWN =
            FEATURES.register("bio_rift_anomaly_spawn",
                    () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.BIO_RIFT_ANOMALY));

    // --- Artifact Cluster ---
    public static final RegistryObject<AnomalySpawnFeature> PROTO_ARTIFACT_CLUSTER_SPAWN =
            FEATURES.register("proto_artifact_cluster_spawn",
                    () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.PROTO_ARTIFACT_CLUSTER_ANOMALY));

    // --- Radioactive Anomaly Spawning ---
    public static final RegistryObject<AnomalySpawnFeature> RAD_HAZE_ANOMALY_SPAWN =
            FEATURES.register("rad_haze_anomaly_spawn",
                    () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.RAD_HAZE_ANOMALY));
    /**
     * The radioactive spawners reuse AnomalySpawnFeature exactly like the zone spawners. Only the
     * rad_ prefix in the path marks them as a group.
     */
    public static final RegistryObject<AnomalySpawnFeature> RAD_ROT_ANOMALY_SPAWN =
            FEATURES.register("rad_rot_anomaly_spawn",
                    () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.RAD_ROT_ANOMALY));
    public static final RegistryObject<AnomalySpawnFeature> RAD_SPARK_ANOMALY_SPAWN =
            FEATURES.register("rad_spark_anomaly_spawn",
                    () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.RAD_SPARK_ANOMALY));
    public static final RegistryObject<AnomalySpawnFeature> RAD_VENT_ANOMALY_SPAWN =
            FEATURES.register("rad_vent_anomaly_spawn",
                    () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.RAD_VENT_ANOMALY));

    // --- Additional Structures ---
    public static final RegistryObject<PsiRuinedLabFeature> PSI_RUINED_LAB =
            FEATURES.register("psi_ruined_lab", () -> new PsiRuinedLabFeature(NoneFeatureConfiguration.f_67815_));
    /**
     * The structures below each have their own feature class and take no configuration, like the
     * earlier structure entries.
     */
    public static final RegistryObject<PsiCraterBasinFeature> PSI_CRATER_BASIN =
            FEATURES.register("psi_crater_basin", () -> new PsiCraterBasinFeature(NoneFeatureConfiguration.f_67815_));
    public static final RegistryObject<ThermoRiftCraterFeature> THERMO_RIFT_CRATER =
            FEATURES.register("thermo_rift_crater", () -> new ThermoRiftCraterFeature(NoneFeatureConfiguration.f_67815_));
    /**
     * The path uses the plural "ruins" while the earlier thermo_ruin entry uses the singular.
     * These are two distinct ids and must not be confused in data files.
     */
    public static final RegistryObject<ThermoFactoryRuinsFeature> THERMO_FACTORY_RUINS =
            FEATURES.register("thermo_factory_ruins", () -> new ThermoFactoryRuinsFeature(NoneFeatureConfiguration.f_67815_));
    public static final RegistryObject<BioChasmFeature> BIO_CHASM =
            FEATURES.register("bio_chasm", () -> new BioChasmFeature(NoneFeatureConfiguration.f_67815_));
    /**
     * The bio entries in this group are the only bio features in the file that are not anomaly
     * spawners.
     */
    public static final RegistryObject<BioMoldGrottoFeature> BIO_MOLD_GROTTO =
            FEATURES.register("bio_mold_grotto", () -> new BioMoldGrottoFeature(NoneFeatureConfiguration.f_67815_));
    /**
     * The path keeps the field's spelling exactly. Data files must match the string
     * "red_forest_zgrls", not the field name.
     */
    public static final RegistryObject<RedForestZgrlsFeature> RED_FOREST_ZGRLS =
            FEATURES.register("red_forest_zgrls", () -> new RedForestZgrlsFeature(NoneFeatureConfiguration.f_67815_));
}
