/*
 * Registers every dalterio worldgen feature through one Forge DeferredRegister, FEATURES. Each
 * static field calls FEATURES.register with an id path and a supplier, and keeps the returned
 * RegistryObject so other code can reach the built feature once registration has run. Most
 * suppliers build a dedicated feature class. The anomaly entries all build AnomalySpawnFeature and
 * differ only in the ModEntities field passed in. Reading FEATURES triggers class initialization,
 * which runs every register call, so all entries are queued before any caller can attach FEATURES
 * to the bus.
 */
package com.dalterio.biome;

import com.dalterio.ModEntities;

import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Deferred registry of worldgen features for "dalterio". Nothing is registered until FEATURES
 * is attached to the mod event bus. Each supplier runs only at registration time, so the feature
 * constructors, and any ModEntities values they read, are not touched when this class loads.
 */
public class ModFeatures {

    /**
     * Ids made here take the form dalterio:<name>, for example dalterio:psi_obelisk. The entry
     * type is Feature<?>, so feature classes with any configuration type can share this register.
     */
    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(ForgeRegistries.FEATURES, "dalterio");

    /**
     * PSI_OBELISK.get() only returns the PsiObeliskFeature after the registry event has filled it;
     * calling it earlier fails instead of returning a feature.
     */
    public static final RegistryObject<PsiObeliskFeature> PSI_OBELISK =
            FEATURES.register("psi_obelisk", () -> new PsiObeliskFeature(NoneFeatureConfiguration.f_67815_));

    public static final RegistryObject<PsiMonolithCircleFeature> PSI_MONOLITH_CIRCLE =
            FEATURES.register("psi_monolith_circle", () -> new PsiMonolithCircleFeature(NoneFeatureConfiguration.f_67815_));

    public static final RegistryObject<PsiWatchtowerFeature> PSI_WATCHTOWER =
            FEATURES.register("psi_watchtower", () -> new PsiWatchtowerFeature(NoneFeatureConfiguration.f_67815_));

    public static final RegistryObject<PsiCrystalGateFeature> PSI_CRYSTAL_GATE =
            FEATURES.register("psi_crystal_gate", () -> new PsiCrystalGateFeature(NoneFeatureConfiguration.f_67815_));

    /**
     * The field and id carry a _SHAPE suffix that the class PsiPineTreeFeature lacks. Data that
     * refers to this feature must use the id psi_pine_tree_shape.
     */
    public static final RegistryObject<PsiPineTreeFeature> PSI_PINE_TREE_SHAPE =
            FEATURES.register("psi_pine_tree_shape", () -> new PsiPineTreeFeature(NoneFeatureConfiguration.f_67815_));

    public static final RegistryObject<ThermoRuinFeature> THERMO_RUIN =
            FEATURES.register("thermo_ruin", () -> new ThermoRuinFeature(NoneFeatureConfiguration.f_67815_));

    public static final RegistryObject<ThermoCraterFeature> THERMO_CRATER =
            FEATURES.register("thermo_crater", () -> new ThermoCraterFeature(NoneFeatureConfiguration.f_67815_));

    public static final RegistryObject<ThermoEmberTreeFeature> THERMO_EMBER_TREE =
            FEATURES.register("thermo_ember_tree", () -> new ThermoEmberTreeFeature(NoneFeatureConfiguration.f_67815_));

    public static final RegistryObject<ThermoScorchZoneFeature> THERMO_SCORCH_ZONE =
            FEATURES.register("thermo_scorch_zone", () -> new ThermoScorchZoneFeature(NoneFeatureConfiguration.f_67815_));

    /**
     * From here on, fifteen fields register AnomalySpawnFeature, each as its own instance with a
     * different ModEntities field. That field is read inside the lambda, so the feature receives
     * whatever the field holds when the supplier runs at registration.
     */
    public static final RegistryObject<AnomalySpawnFeature> PSI_ANOMALY_SPAWN =
            FEATURES.register("psi_anomaly_spawn", () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.PSI_ANOMALY));

    public static final RegistryObject<AnomalySpawnFeature> PSI_OMUT_ANOMALY_SPAWN =
            FEATURES.register("psi_omut_anomaly_spawn", () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.PSI_OMUT_ANOMALY));

    public static final RegistryObject<AnomalySpawnFeature> THERMO_ANOMALY_SPAWN =
            FEATURES.register("thermo_anomaly_spawn", () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.THERMO_ANOMALY));

    public static final RegistryObject<AnomalySpawnFeature> BIO_ANOMALY_SPAWN =
            FEATURES.register("bio_anomaly_spawn", () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.BIO_ANOMALY));

    public static final RegistryObject<AnomalySpawnFeature> BIO_BOG_ANOMALY_SPAWN =
            FEATURES.register("bio_bog_anomaly_spawn", () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.BIO_BOG_ANOMALY));

    public static final RegistryObject<AnomalySpawnFeature> BIO_SPORE_ANOMALY_SPAWN =
            FEATURES.register("bio_spore_anomaly_spawn", () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.BIO_SPORE_ANOMALY));

    /**
     * Each new anomaly spawn needs an id not yet used in FEATURES, because DeferredRegister
     * rejects a repeated name at the register call.
     */
    public static final RegistryObject<AnomalySpawnFeature> THERMO_GEYSER_ANOMALY_SPAWN =
            FEATURES.register("thermo_geyser_anomaly_spawn", () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.THERMO_GEYSER_ANOMALY));

    public static final RegistryObject<AnomalySpawnFeature> THERMO_FLARE_ANOMALY_SPAWN =
            FEATURES.register("thermo_flare_anomaly_spawn", () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.THERMO_FLARE_ANOMALY));

    public static final RegistryObject<AnomalySpawnFeature> THERMO_POP_ANOMALY_SPAWN =
            FEATURES.register("thermo_pop_anomaly_spawn", () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.THERMO_POP_ANOMALY));

    public static final RegistryObject<AnomalySpawnFeature> BIO_LEECH_ANOMALY_SPAWN =
            FEATURES.register("bio_leech_anomaly_spawn", () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.BIO_LEECH_ANOMALY));

    public static final RegistryObject<AnomalySpawnFeature> PSI_LAUNCH_ANOMALY_SPAWN =
            FEATURES.register("psi_launch_anomaly_spawn", () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.PSI_LAUNCH_ANOMALY));

    public static final RegistryObject<AnomalySpawnFeature> PSI_MOROK_ANOMALY_SPAWN =
            FEATURES.register("psi_morok_anomaly_spawn", () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.PSI_MOROK_ANOMALY));

    // Rift anomalies
    public static final RegistryObject<AnomalySpawnFeature> PSI_RIFT_ANOMALY_SPAWN =
            FEATURES.register("psi_rift_anomaly_spawn", () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.PSI_RIFT_ANOMALY));

    public static final RegistryObject<AnomalySpawnFeature> THERMO_RIFT_ANOMALY_SPAWN =
            FEATURES.register("thermo_rift_anomaly_spawn", () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.THERMO_RIFT_ANOMALY));

    public static final RegistryObject<AnomalySpawnFeature> BIO_RIFT_ANOMALY_SPAWN =
            FEATURES.register("bio_rift_anomaly_spawn", () -> new AnomalySpawnFeature(NoneFeatureConfiguration.f_67815_, ModEntities.BIO_RIFT_ANOMALY));

    // Structure features
    public static final RegistryObject<PsiRuinedLabFeature> PSI_RUINED_LAB =
            FEATURES.register("psi_ruined_lab", () -> new PsiRuinedLabFeature(NoneFeatureConfiguration.f_67815_));

    /**
     * Crater, ruin, chasm and grotto entries are plain Feature registrations. They are separate
     * from the psi_void_crater StructureType that ModStructures registers.
     */
    public static final RegistryObject<PsiCraterBasinFeature> PSI_CRATER_BASIN =
            FEATURES.register("psi_crater_basin", () -> new PsiCraterBasinFeature(NoneFeatureConfiguration.f_67815_));

    public static final RegistryObject<ThermoRiftCraterFeature> THERMO_RIFT_CRATER =
            FEATURES.register("thermo_rift_crater", () -> new ThermoRiftCraterFeature(NoneFeatureConfiguration.f_67815_));

    public static final RegistryObject<ThermoFactoryRuinsFeature> THERMO_FACTORY_RUINS =
            FEATURES.register("thermo_factory_ruins", () -> new ThermoFactoryRuinsFeature(NoneFeatureConfiguration.f_67815_));

    public static final RegistryObject<BioChasmFeature> BIO_CHASM =
            FEATURES.register("bio_chasm", () -> new BioChasmFeature(NoneFeatureConfiguration.f_67815_));

    /**
     * Every supplier in this class passes NoneFeatureConfiguration.f_67815_ as the first
     * constructor argument, so each feature class here must accept that value.
     */
    public static final RegistryObject<BioMoldGrottoFeature> BIO_MOLD_GROTTO =
            FEATURES.register("bio_mold_grotto", () -> new BioMoldGrottoFeature(NoneFeatureConfiguration.f_67815_));
}
