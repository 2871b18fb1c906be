/*
 * Declares the 25 entity types of the dalterio namespace, 23 anomaly types in MobCategory.MISC and
 * 2 NPC types in MobCategory.CREATURE, and queues each one on a single DeferredRegister. Each
 * public field holds a RegistryObject whose supplier lambda runs the EntityType.Builder chain only
 * when Forge fires the entity-type registry event, and that happens only once ENTITY_TYPES has
 * been registered on the mod event bus. Until then the chain has not run and the field has no
 * value to hand out, so other code should reach the types through these fields only after
 * registration. Every chain follows one shape: the constructor reference and category, a float
 * pair, two ints and, for anomalies only, m_20719_(), then the id string.
 */
package com.dalterio;

import com.dalterio.anomaly.BioAnomalyEntity;
import com.dalterio.anomaly.BioBogAnomalyEntity;
import com.dalterio.anomaly.BioLeechAnomalyEntity;
import com.dalterio.anomaly.BioRiftAnomalyEntity;
import com.dalterio.anomaly.BioSporeAnomalyEntity;
import com.dalterio.anomaly.KlondikeBubbleAnomalyEntity;
import com.dalterio.anomaly.ProtoArtifactClusterAnomalyEntity;
import com.dalterio.anomaly.PsiAnomalyEntity;
import com.dalterio.anomaly.PsiElectroAnomalyEntity;
import com.dalterio.anomaly.PsiLaunchAnomalyEntity;
import com.dalterio.anomaly.PsiMorokAnomalyEntity;
import com.dalterio.anomaly.PsiOmutAnomalyEntity;
import com.dalterio.anomaly.PsiRiftAnomalyEntity;
import com.dalterio.anomaly.RadHazeAnomalyEntity;
import com.dalterio.anomaly.RadRotAnomalyEntity;
import com.dalterio.anomaly.RadSparkAnomalyEntity;
import com.dalterio.anomaly.RadVentAnomalyEntity;
import com.dalterio.anomaly.ThermoAnomalyEntity;
import com.dalterio.anomaly.ThermoFlareAnomalyEntity;
import com.dalterio.anomaly.ThermoGeyserAnomalyEntity;
import com.dalterio.anomaly.ThermoPopAnomalyEntity;
import com.dalterio.anomaly.ThermoRiftAnomalyEntity;
import com.dalterio.anomaly.ValhallaBubbleAnomalyEntity;
import com.dalterio.npc.AmbientNpcEntity;
import com.dalterio.npc.TraderNpcEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static state, and Java runs static initializers in textual order, so ENTITY_TYPES has
 * to stay declared above every register call below; moved lower, the first register call would see
 * a null field and class loading would fail.
 */
public class ModEntities {
    /**
     * The namespace "dalterio" prefixes every id registered below, so "psi_anomaly" becomes
     * dalterio:psi_anomaly; changing it changes the saved id of every existing entity and
     * orphans those already in worlds.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "dalterio");

    /**
     * Sets the baseline chain that many later entries copy exactly: float pair 0.5f/0.5f, ints 10
     * and 20, then m_20719_(). The lambda is only stored here, so EntityType.Builder is not
     * touched while this class loads. The id "psi_anomaly" is passed both to register and to the
     * final m_20712_ call, and every entry keeps the two strings identical, so renaming one means
     * renaming both.
     */
    public static final RegistryObject<EntityType<PsiAnomalyEntity>> PSI_ANOMALY = ENTITY_TYPES.register("psi_anomaly",
            () -> EntityType.Builder.<PsiAnomalyEntity>m_20704_(PsiAnomalyEntity::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f).m_20702_(10).m_20717_(20).m_20719_()
                    .m_20712_("psi_anomaly"));

    /**
     * Passes 3.0f as the first float, the largest first float in the file, and 14 as the first
     * int, which only BIO_SPORE_ANOMALY shares.
     */
    public static final RegistryObject<EntityType<PsiOmutAnomalyEntity>> PSI_OMUT_ANOMALY = ENTITY_TYPES.register("psi_omut_anomaly",
            () -> EntityType.Builder.<PsiOmutAnomalyEntity>m_20704_(PsiOmutAnomalyEntity::new, MobCategory.MISC)
                    .m_20699_(3.0f, 1.0f).m_20702_(14).m_20717_(20).m_20719_()
                    .m_20712_("psi_omut_anomaly"));

    /**
     * Uses exactly the PSI_ANOMALY numbers; only the constructor reference and the id differ.
     */
    public static final RegistryObject<EntityType<ThermoAnomalyEntity>> THERMO_ANOMALY = ENTITY_TYPES.register("thermo_anomaly",
            () -> EntityType.Builder.<ThermoAnomalyEntity>m_20704_(ThermoAnomalyEntity::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f).m_20702_(10).m_20717_(20).m_20719_()
                    .m_20712_("thermo_anomaly"));

    /**
     * Also identical in numbers to PSI_ANOMALY, with its own constructor reference and id.
     */
    public static final RegistryObject<EntityType<BioAnomalyEntity>> BIO_ANOMALY = ENTITY_TYPES.register("bio_anomaly",
            () -> EntityType.Builder.<BioAnomalyEntity>m_20704_(BioAnomalyEntity::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f).m_20702_(10).m_20717_(20).m_20719_()
                    .m_20712_("bio_anomaly"));

    /**
     * Takes 0.8f/0.5f with first int 10, the same numbers as THERMO_POP_ANOMALY.
     */
    public static final RegistryObject<EntityType<BioBogAnomalyEntity>> BIO_BOG_ANOMALY = ENTITY_TYPES.register("bio_bog_anomaly",
            () -> EntityType.Builder.<BioBogAnomalyEntity>m_20704_(BioBogAnomalyEntity::new, MobCategory.MISC)
                    .m_20699_(0.8f, 0.5f).m_20702_(10).m_20717_(20).m_20719_()
                    .m_20712_("bio_bog_anomaly"));

    /**
     * Second of the two entries with 14 as first int; its float pair 2.5f/1.5f is not shared by
     * any other type.
     */
    public static final RegistryObject<EntityType<BioSporeAnomalyEntity>> BIO_SPORE_ANOMALY = ENTITY_TYPES.register("bio_spore_anomaly",
            () -> EntityType.Builder.<BioSporeAnomalyEntity>m_20704_(BioSporeAnomalyEntity::new, MobCategory.MISC)
                    .m_20699_(2.5f, 1.5f).m_20702_(14).m_20717_(20).m_20719_()
                    .m_20712_("bio_spore_anomaly"));

    /**
     * Its second float of 2.5f is the largest second float in the file, and it exceeds the first
     * float (1.0f), paired with first int 12.
     */
    public static final RegistryObject<EntityType<ThermoGeyserAnomalyEntity>> THERMO_GEYSER_ANOMALY =
            ENTITY_TYPES.register("thermo_geyser_anomaly",
                    () -> EntityType.Builder.<ThermoGeyserAnomalyEntity>m_20704_(ThermoGeyserAnomalyEntity::new, MobCategory.MISC)
                            .m_20699_(1.0f, 2.5f).m_20702_(12).m_20717_(20).m_20719_()
                            .m_20712_("thermo_geyser_anomaly"));

    /**
     * Uses 2.0f/1.0f with first int 12; no other entry has this float pair.
     */
    public static final RegistryObject<EntityType<ThermoFlareAnomalyEntity>> THERMO_FLARE_ANOMALY =
            ENTITY_TYPES.register("thermo_flare_anomaly",
                    () -> EntityType.Builder.<ThermoFlareAnomalyEntity>m_20704_(ThermoFlareAnomalyEntity::new, MobCategory.MISC)
                            .m_20699_(2.0f, 1.0f).m_20702_(12).m_20717_(20).m_20719_()
                            .m_20712_("thermo_flare_anomaly"));

    /**
     * Shares the 0.8f/0.5f pair and first int 10 with BIO_BOG_ANOMALY, so changing one does not
     * change the other; each lambda carries its own literals.
     */
    public static final RegistryObject<EntityType<ThermoPopAnomalyEntity>> THERMO_POP_ANOMALY =
            ENTITY_TYPES.register("thermo_pop_anomaly",
                    () -> EntityType.Builder.<ThermoPopAnomalyEntity>m_20704_(ThermoPopAnomalyEntity::new, MobCategory.MISC)
                            .m_20699_(0.8f, 0.5f).m_20702_(10).m_20717_(20).m_20719_()
                            .m_20712_("thermo_pop_anomaly"));

    /**
     * Passes 0.4f, the smallest second float of any entry, with 0.7f first and first int 10.
     */
    public static final RegistryObject<EntityType<BioLeechAnomalyEntity>> BIO_LEECH_ANOMALY =
            ENTITY_TYPES.register("bio_leech_anomaly",
                    () -> EntityType.Builder.<BioLeechAnomalyEntity>m_20704_(BioLeechAnomalyEntity::new, MobCategory.MISC)
                            .m_20699_(0.7f, 0.4f).m_20702_(10).m_20717_(20).m_20719_()
                            .m_20712_("bio_leech_anomaly"));

    /**
     * Keeps first int 10 like the baseline but uses 0.8f/1.5f, so its second float is almost
     * double its first.
     */
    public static final RegistryObject<EntityType<PsiLaunchAnomalyEntity>> PSI_LAUNCH_ANOMALY =
            ENTITY_TYPES.register("psi_launch_anomaly",
                    () -> EntityType.Builder.<PsiLaunchAnomalyEntity>m_20704_(PsiLaunchAnomalyEntity::new, MobCategory.MISC)
                            .m_20699_(0.8f, 1.5f).m_20702_(10).m_20717_(20).m_20719_()
                            .m_20712_("psi_launch_anomaly"));

    /**
     * Only entry with 0.6f/0.6f; the ints and trailing m_20719_() match the baseline.
     */
    public static final RegistryObject<EntityType<PsiMorokAnomalyEntity>> PSI_MOROK_ANOMALY =
            ENTITY_TYPES.register("psi_morok_anomaly",
                    () -> EntityType.Builder.<PsiMorokAnomalyEntity>m_20704_(PsiMorokAnomalyEntity::new, MobCategory.MISC)
                            .m_20699_(0.6f, 0.6f).m_20702_(10).m_20717_(20).m_20719_()
                            .m_20712_("psi_morok_anomaly"));

    /**
     * Uses 1.2f/1.0f with first int 10; the pair appears nowhere else in the file.
     */
    public static final RegistryObject<EntityType<PsiElectroAnomalyEntity>> PSI_ELECTRO_ANOMALY =
            ENTITY_TYPES.register("psi_electro_anomaly",
                    () -> EntityType.Builder.<PsiElectroAnomalyEntity>m_20704_(PsiElectroAnomalyEntity::new, MobCategory.MISC)
                            .m_20699_(1.2f, 1.0f).m_20702_(10).m_20717_(20).m_20719_()
                            .m_20712_("psi_electro_anomaly"));

    /**
     * Starts a run of four entries with identical numbers (1.0f/2.0f, first int 12): this one,
     * THERMO_RIFT_ANOMALY, BIO_RIFT_ANOMALY and PROTO_ARTIFACT_CLUSTER_ANOMALY.
     */
    public static final RegistryObject<EntityType<PsiRiftAnomalyEntity>> PSI_RIFT_ANOMALY =
            ENTITY_TYPES.register("psi_rift_anomaly",
                    () -> EntityType.Builder.<PsiRiftAnomalyEntity>m_20704_(PsiRiftAnomalyEntity::new, MobCategory.MISC)
                            .m_20699_(1.0f, 2.0f).m_20702_(12).m_20717_(20).m_20719_()
                            .m_20712_("psi_rift_anomaly"));

    /**
     * Same numbers as PSI_RIFT_ANOMALY; only the constructor reference and id differ.
     */
    public static final RegistryObject<EntityType<ThermoRiftAnomalyEntity>> THERMO_RIFT_ANOMALY =
            ENTITY_TYPES.register("thermo_rift_anomaly",
                    () -> EntityType.Builder.<ThermoRiftAnomalyEntity>m_20704_(ThermoRiftAnomalyEntity::new, MobCategory.MISC)
                            .m_20699_(1.0f, 2.0f).m_20702_(12).m_20717_(20).m_20719_()
                            .m_20712_("thermo_rift_anomaly"));

    /**
     * Third of the four 1.0f/2.0f, first-int-12 entries.
     */
    public static final RegistryObject<EntityType<BioRiftAnomalyEntity>> BIO_RIFT_ANOMALY =
            ENTITY_TYPES.register("bio_rift_anomaly",
                    () -> EntityType.Builder.<BioRiftAnomalyEntity>m_20704_(BioRiftAnomalyEntity::new, MobCategory.MISC)
                            .m_20699_(1.0f, 2.0f).m_20702_(12).m_20717_(20).m_20719_()
                            .m_20712_("bio_rift_anomaly"));

    /**
     * Last of the four 1.0f/2.0f entries; its id is the longest registered string, and it must
     * stay equal in both places it appears.
     */
    public static final RegistryObject<EntityType<ProtoArtifactClusterAnomalyEntity>> PROTO_ARTIFACT_CLUSTER_ANOMALY =
            ENTITY_TYPES.register("proto_artifact_cluster_anomaly",
                    () -> EntityType.Builder.<ProtoArtifactClusterAnomalyEntity>m_20704_(ProtoArtifactClusterAnomalyEntity::new, MobCategory.MISC)
                            .m_20699_(1.0f, 2.0f).m_20702_(12).m_20717_(20).m_20719_()
                            .m_20712_("proto_artifact_cluster_anomaly"));

    /**
     * Shares 1.4f/1.8f with first int 12 only with VALHALLA_BUBBLE_ANOMALY.
     */
    public static final RegistryObject<EntityType<KlondikeBubbleAnomalyEntity>> KLONDIKE_BUBBLE_ANOMALY =
            ENTITY_TYPES.register("klondike_bubble_anomaly",
                    () -> EntityType.Builder.<KlondikeBubbleAnomalyEntity>m_20704_(KlondikeBubbleAnomalyEntity::new, MobCategory.MISC)
                            .m_20699_(1.4f, 1.8f).m_20702_(12).m_20717_(20).m_20719_()
                            .m_20712_("klondike_bubble_anomaly"));

    /**
     * Numerically identical to KLONDIKE_BUBBLE_ANOMALY; the two differ only in constructor
     * reference and id.
     */
    public static final RegistryObject<EntityType<ValhallaBubbleAnomalyEntity>> VALHALLA_BUBBLE_ANOMALY =
            ENTITY_TYPES.register("valhalla_bubble_anomaly",
                    () -> EntityType.Builder.<ValhallaBubbleAnomalyEntity>m_20704_(ValhallaBubbleAnomalyEntity::new, MobCategory.MISC)
                            .m_20699_(1.4f, 1.8f).m_20702_(12).m_20717_(20).m_20719_()
                            .m_20712_("valhalla_bubble_anomaly"));

    // ─── Radiation anomaly types ──────────────────────────────────────────────

    public static final RegistryObject<EntityType<RadHazeAnomalyEntity>> RAD_HAZE_ANOMALY =
            ENTITY_TYPES.register("rad_haze_anomaly",
                    () -> EntityType.Builder.<RadHazeAnomalyEntity>m_20704_(RadHazeAnomalyEntity::new, MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f).m_20702_(10).m_20717_(20).m_20719_()
                            .m_20712_("rad_haze_anomaly"));

    /**
     * Like RAD_HAZE_ANOMALY above it, this radiation type reuses the PSI_ANOMALY baseline numbers
     * unchanged.
     */
    public static final RegistryObject<EntityType<RadRotAnomalyEntity>> RAD_ROT_ANOMALY =
            ENTITY_TYPES.register("rad_rot_anomaly",
                    () -> EntityType.Builder.<RadRotAnomalyEntity>m_20704_(RadRotAnomalyEntity::new, MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f).m_20702_(10).m_20717_(20).m_20719_()
                            .m_20712_("rad_rot_anomaly"));

    /**
     * Also the baseline numbers, with its own constructor reference and id.
     */
    public static final RegistryObject<EntityType<RadSparkAnomalyEntity>> RAD_SPARK_ANOMALY =
            ENTITY_TYPES.register("rad_spark_anomaly",
                    () -> EntityType.Builder.<RadSparkAnomalyEntity>m_20704_(RadSparkAnomalyEntity::new, MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f).m_20702_(10).m_20717_(20).m_20719_()
                            .m_20712_("rad_spark_anomaly"));

    /**
     * Last anomaly entry and last baseline copy; every anomaly type ends its chain with m_20719_()
     * before the id, which both NPC entries leave out.
     */
    public static final RegistryObject<EntityType<RadVentAnomalyEntity>> RAD_VENT_ANOMALY =
            ENTITY_TYPES.register("rad_vent_anomaly",
                    () -> EntityType.Builder.<RadVentAnomalyEntity>m_20704_(RadVentAnomalyEntity::new, MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f).m_20702_(10).m_20717_(20).m_20719_()
                            .m_20712_("rad_vent_anomaly"));

    // ─── NPC types ────────────────────────────────────────────────────────────

    public static final RegistryObject<EntityType<AmbientNpcEntity>> AMBIENT_NPC =
            ENTITY_TYPES.register("ambient_npc",
                    () -> EntityType.Builder.<AmbientNpcEntity>m_20704_(AmbientNpcEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.6f, 1.95f).m_20702_(8).m_20717_(20)
                            .m_20712_("ambient_npc"));

    /**
     * Matches AMBIENT_NPC in every number: 0.6f/1.95f, first int 8 (the lowest in the file) and
     * 20, with no m_20719_() call. Like AMBIENT_NPC it uses MobCategory.CREATURE, not MISC. The
     * second int, 20, is the same in all 25 entries.
     */
    public static final RegistryObject<EntityType<TraderNpcEntity>> TRADER_NPC =
            ENTITY_TYPES.register("trader_npc",
                    () -> EntityType.Builder.<TraderNpcEntity>m_20704_(TraderNpcEntity::new, MobCategory.CREATURE)
                            .m_20699_(0.6f, 1.95f).m_20702_(8).m_20717_(20)
                            .m_20712_("trader_npc"));
}
