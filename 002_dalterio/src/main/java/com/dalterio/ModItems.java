/*
 * Registers the mod's items under the "dalterio" namespace through one Forge DeferredRegister:
 * artifacts, crafting materials, storage containers, detectors, a four-piece armor set,
 * buff-giving food and drinks, anomaly placers, a return beacon and a blueprint. Each static field
 * holds a RegistryObject whose supplier builds its Item only when Forge runs item registration for
 * this register, so the fields exist as soon as the class loads but hold no item until then.
 * Anomaly placers go through a helper that also appends each one, in declaration order, to a
 * shared public list. Java runs these static initializers top to bottom, so that list must stay
 * declared above the first placer.
 */
package com.dalterio;

import com.dalterio.anomaly.AnomalyEntity;
import com.dalterio.klondike.KlondikeReturnBeaconItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Has only static members. Every field below is created while this class initializes, so merely
 * touching any field queues all of the registrations.
 */
public class ModItems {
    /**
     * Every entry below is queued on this register, and its items exist only after ITEMS is
     * attached to the mod event bus and Forge fires item registration. Calling get() on any
     * RegistryObject here before that point has no item to return. Ids must be valid lowercase
     * resource-location paths and unique within the namespace; registering the same id twice is
     * rejected by DeferredRegister.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "dalterio");

    /**
     * Artifacts follow one pattern: a fresh default Item.Properties and a supplier that builds a
     * new ArtifactItem. The lambda runs once, at registration time, so no Item object is shared
     * between entries.
     */
    public static final RegistryObject<Item> RAISIN = ITEMS.register("raisin",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> BRACELET = ITEMS.register("bracelet",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> PRISM = ITEMS.register("prism",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> ATOM = ITEMS.register("atom",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> SPIRAL = ITEMS.register("spiral",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> NERVOUS = ITEMS.register("nervous",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> HELIUM = ITEMS.register("helium",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> SUN = ITEMS.register("sun",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> BUBBLEGUM = ITEMS.register("bubblegum",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> DARK_KALINA = ITEMS.register("dark_kalina",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> SNAKE_EYE = ITEMS.register("snake_eye",
            () -> new ArtifactItem(new Item.Properties()));
    /**
     * The only entry in the first artifact block built as UnknownArtifactItem instead of
     * ArtifactItem, so any behaviour specific to it lives in that class.
     */
    public static final RegistryObject<Item> UNKNOWN = ITEMS.register("unknown",
            () -> new UnknownArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> SARCOPHAGUS = ITEMS.register("sarcophagus",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> SUPPRESSOR = ITEMS.register("suppressor",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> TRANSFORMER = ITEMS.register("transformer",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> THUNDER = ITEMS.register("thunder",
            () -> new ArtifactItem(new Item.Properties()));

    /**
     * The field name and the registered id differ here. The string "bullet_artifact" is what
     * becomes the item's id for saved worlds, models, textures and recipes, so renaming the field
     * is harmless while changing the string is not.
     */
    public static final RegistryObject<Item> BULLET_ART = ITEMS.register("bullet_artifact",
            () -> new ArtifactItem(new Item.Properties()));
    /**
     * Built as ProtoArtifactItem, unlike its neighbours, which are plain ArtifactItem.
     */
    public static final RegistryObject<Item> PROTO_ARTIFACT = ITEMS.register("proto_artifact",
            () -> new ProtoArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> SHARD = ITEMS.register("shard",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> ICY_HEDGEHOG = ITEMS.register("icy_hedgehog",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> SKELETON = ITEMS.register("skeleton",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> BLACK_HOLE = ITEMS.register("black_hole",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> BISMUTH = ITEMS.register("bismuth",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> HOOP = ITEMS.register("hoop",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> SNARE = ITEMS.register("snare",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> LOOP = ITEMS.register("loop",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> FLASH = ITEMS.register("flash",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> CONE = ITEMS.register("cone",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> COIL = ITEMS.register("coil",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> BRISTLE = ITEMS.register("bristle",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> POLYHEDRON = ITEMS.register("polyhedron",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> BURR = ITEMS.register("burr",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> TOP = ITEMS.register("top",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> STEEL_HEDGEHOG = ITEMS.register("steel_hedgehog",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> STATIC = ITEMS.register("static",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> DARK_CRYSTAL = ITEMS.register("dark_crystal",
            () -> new ArtifactItem(new Item.Properties()));

    /**
     * Here the id keeps the short form "pumpkin_art" that also appears in the field name, unlike
     * "bullet_artifact" above; keep the string exactly as it is, because it is what identifies the
     * item.
     */
    public static final RegistryObject<Item> PUMPKIN_ART = ITEMS.register("pumpkin_art",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> HEDGEHOG = ITEMS.register("hedgehog",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> SWAMP = ITEMS.register("swamp",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> LEECH = ITEMS.register("leech",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> MOLD = ITEMS.register("mold",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> SEAWEED = ITEMS.register("seaweed",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> SPORE = ITEMS.register("spore",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> BUBBLE = ITEMS.register("bubble",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> ROT = ITEMS.register("rot",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> MOSS_CLUMP = ITEMS.register("moss_clump",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> TOAD = ITEMS.register("toad",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> SLIME_BALL = ITEMS.register("slime_ball",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> DUCKWEED = ITEMS.register("duckweed",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> MUDSTONE = ITEMS.register("mudstone",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> KALINA_BRANCH = ITEMS.register("kalina_branch",
            () -> new ArtifactItem(new Item.Properties()));

    public static final RegistryObject<Item> RADIATOR = ITEMS.register("radiator",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> CINDER = ITEMS.register("cinder",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> SLAG = ITEMS.register("slag",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> EMBER = ITEMS.register("ember",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> ASH_LUMP = ITEMS.register("ash_lump",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> HEAT_STONE = ITEMS.register("heat_stone",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> MAGMA_PEARL = ITEMS.register("magma_pearl",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> SCORCHITE = ITEMS.register("scorchite",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> FLARE = ITEMS.register("flare",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> CHAR = ITEMS.register("char",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> LAVA_DROP = ITEMS.register("lava_drop",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> SOOT = ITEMS.register("soot",
            () -> new ArtifactItem(new Item.Properties()));
    public static final RegistryObject<Item> CRUST = ITEMS.register("crust",
            () -> new ArtifactItem(new Item.Properties()));

    // Compressed metals and crafting materials
    public static final RegistryObject<Item> STEEL_PLATE = ITEMS.register("steel_plate",
            () -> new Item(new Item.Properties()));
    /**
     * Materials are plain Item instances with no behaviour of their own. The core, the adamantium
     * shards and the data fragment differ only in that they pass a Rarity value to m_41497_.
     */
    public static final RegistryObject<Item> STEEL_NUGGET = ITEMS.register("steel_nugget",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> ANOMALOUS_CORE = ITEMS.register("anomalous_core",
            () -> new Item(new Item.Properties().m_41497_(Rarity.RARE)));
    public static final RegistryObject<Item> NORTHERN_GRASS = ITEMS.register("northern_grass",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> ADAMANTIUM_SHARDS = ITEMS.register("adamantium_shards",
            () -> new Item(new Item.Properties().m_41497_(Rarity.RARE)));
    public static final RegistryObject<Item> DATA_FRAGMENT_SILENCE = ITEMS.register("data_fragment_silence",
            () -> new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> ANOMALOUS_BATTERY = ITEMS.register("anomalous_battery",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> ANOMALOUS_BATTERY_BLOCK = ITEMS.register("anomalous_battery_block",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> SHARPENING_ESSENCE = ITEMS.register("sharpening_essence",
            () -> new Item(new Item.Properties()));
    
    public static final RegistryObject<Item> CHANGING_SERUM = ITEMS.register("changing_serum",
            () -> new Item(new Item.Properties()));

    // Container items
    public static final RegistryObject<Item> KSM = ITEMS.register("ksm",
            () -> new ModContainerItem(new Item.Properties().m_41487_(1), 4, 1.2, 0.95, Rarity.COMMON,
                    ModMenuTypes.KSM_MENU));
    /**
     * Each container passes four values to ModContainerItem: an int (4, 6, 5 and 8 for KSM,
     * BERLOGA, HIVE and LEGEND_ZONE), two doubles, a Rarity, and the ModMenuTypes entry that ties
     * the item to its own menu type. All four also call m_41487_ with 1.
     */
    public static final RegistryObject<Item> BERLOGA = ITEMS.register("berloga",
            () -> new ModContainerItem(new Item.Properties().m_41487_(1), 6, 1.0, 0.785, Rarity.COMMON,
                    ModMenuTypes.BERLOGA_MENU));
    public static final RegistryObject<Item> HIVE = ITEMS.register("hive",
            () -> new ModContainerItem(new Item.Properties().m_41487_(1), 5, 1.05, 0.85, Rarity.COMMON,
                    ModMenuTypes.HIVE_MENU));
    /**
     * The only container registered with Rarity.EPIC and the largest int argument, 8.
     */
    public static final RegistryObject<Item> LEGEND_ZONE = ITEMS.register("legend_zone",
            () -> new ModContainerItem(new Item.Properties().m_41487_(1), 8, 1.15, 0.80, Rarity.EPIC,
                    ModMenuTypes.LEGEND_ZONE_MENU));

    // Detectors
    public static final RegistryObject<Item> BURYAT = ITEMS.register("buryat",
            () -> new DetectorItem(new Item.Properties(), 80.0, "Бурят", 20, "§e", Rarity.RARE, 2800, false, 0.7f));
    /**
     * The two detectors differ in every argument: the doubles 80.0 and 120.0, the display strings,
     * the ints 20 and 10, the formatting prefixes, the rarity, the ints 2800 and 5000, the boolean
     * flag, and the final float. For ELBRUS that float is 5f / 12f, about 0.4167, written as a
     * fraction rather than a rounded literal. What each value controls is defined by DetectorItem.
     */
    public static final RegistryObject<Item> ELBRUS = ITEMS.register("elbrus",
            () -> new DetectorItem(new Item.Properties(), 120.0, "Эльбрус", 10, "§c", Rarity.EPIC, 5000, true, 5f / 12f));

    // Scientific Armor (Complete Set)
    public static final RegistryObject<Item> SCIENTIFIC_HELMET = ITEMS.register("scientific_helmet",
            () -> new ScientificArmorItem(ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
    /**
     * The four pieces share one ScientificArmorItem class and differ only in the ArmorItem.Type
     * slot passed in. Each piece calls m_41487_ with 1.
     */
    public static final RegistryObject<Item> SCIENTIFIC_CHESTPLATE = ITEMS.register("scientific_chestplate",
            () -> new ScientificArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> SCIENTIFIC_LEGGINGS = ITEMS.register("scientific_leggings",
            () -> new ScientificArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> SCIENTIFIC_BOOTS = ITEMS.register("scientific_boots",
            () -> new ScientificArmorItem(ArmorItem.Type.BOOTS, new Item.Properties().m_41487_(1)));

    // Food
    private static final int REGULAR_BUFF_DURATION_TICKS = 20 * 60 * 30; // 30 minutes
    /**
     * Durations are in game ticks at 20 per second. The regular value works out as 20 × 60 × 30 =
     * 36000 ticks, and 5400 ticks / 20 = 270 seconds, which is where 4.5 minutes comes from. Both
     * constants are private, so only the food entries below use them.
     */
    private static final int INJECTION_BUFF_DURATION_TICKS = 5400; // 4.5 minutes

    /**
     * The four-argument FoodBuffData form passes three doubles and a duration. Here only the third
     * double is non-zero (0.35), and the regular 36000-tick duration is used. Solyanka, the energy
     * drink and the vodka all call m_41487_ with 16.
     */
    public static final RegistryObject<Item> SOLYANKA = ITEMS.register("solyanka",
            () -> new FoodItem(new Item.Properties().m_41487_(16),
                    new FoodBuffData(0.0, 0.0, 0.35, REGULAR_BUFF_DURATION_TICKS)));
    /**
     * Uses the six-argument FoodBuffData form. It adds two ints after the duration, here 60 and 2;
     * the vodka below passes 40 and 0 in the same positions.
     */
    public static final RegistryObject<Item> ENERGY_DRINK = ITEMS.register("energy_drink",
            () -> new FoodItem(new Item.Properties().m_41487_(16),
                    new FoodBuffData(0.025, 0.0, 0.10, REGULAR_BUFF_DURATION_TICKS, 60, 2)));
    public static final RegistryObject<Item> VODKA_HRYUCHEVO = ITEMS.register("vodka_hryuchevo",
            () -> new FoodItem(new Item.Properties().m_41487_(16),
                    new FoodBuffData(0.0, 2.0, 0.15, REGULAR_BUFF_DURATION_TICKS, 40, 0)));
    /**
     * Both injections call m_41487_ with 8 instead of 16 and use the shorter 5400-tick duration.
     * This one sets the second double to 8.0 and the third to 0.60, the largest values among the
     * food entries.
     */
    public static final RegistryObject<Item> INJECTION_800 = ITEMS.register("injection_800",
            () -> new FoodItem(new Item.Properties().m_41487_(8),
                    new FoodBuffData(0.0, 8.0, 0.60, INJECTION_BUFF_DURATION_TICKS)));
    public static final RegistryObject<Item> INJECTION_RUN_HEAL = ITEMS.register("injection_run_heal",
            () -> new FoodItem(new Item.Properties().m_41487_(8),
                    new FoodBuffData(0.05, 2.0, 0.30, INJECTION_BUFF_DURATION_TICKS)));

    // Anomaly placer items
    public static final List<RegistryObject<Item>> ANOMALY_PLACERS = new ArrayList<>();

    /**
     * Registers one placer item under the given id, records it in ANOMALY_PLACERS and returns the
     * same RegistryObject, so a caller can either keep the field or walk the list. It runs during
     * static initialization, once per placer field.
     */
    private static RegistryObject<Item> registerAnomalyPlacer(
            String id,
            Supplier<? extends EntityType<? extends AnomalyEntity>> anomalyType) {
        // The placer gets the entity-type supplier itself, not its value, and this method never
        // calls get() on it. So the entity type does not have to be resolved here when the placer
        // item is created.
        RegistryObject<Item> item = ITEMS.register(id,
                () -> new AnomalyPlacerItem(new Item.Properties(), anomalyType));
        // The list grows in the order in which the placer fields are declared. It only works
        // because ANOMALY_PLACERS is declared above every call; moved below them, it would still
        // be null here and class initialization would fail with a NullPointerException.
        ANOMALY_PLACERS.add(item);
        return item;
    }

    // Psi anomalies
    public static final RegistryObject<Item> ANOMALY_PSI_VORTEX = registerAnomalyPlacer("anomaly_psi_vortex", ModEntities.PSI_ANOMALY);
    /**
     * Each placer line pairs an item id with one ModEntities anomaly type, and the order of these
     * lines is the order of ANOMALY_PLACERS: six psi placers first, starting with the vortex.
     */
    public static final RegistryObject<Item> ANOMALY_PSI_WHIRLPOOL = registerAnomalyPlacer("anomaly_psi_whirlpool", ModEntities.PSI_OMUT_ANOMALY);
    public static final RegistryObject<Item> ANOMALY_PSI_TRAMPOLINE = registerAnomalyPlacer("anomaly_psi_trampoline", ModEntities.PSI_LAUNCH_ANOMALY);
    public static final RegistryObject<Item> ANOMALY_PSI_GLOOM = registerAnomalyPlacer("anomaly_psi_gloom", ModEntities.PSI_MOROK_ANOMALY);
    public static final RegistryObject<Item> ANOMALY_PSI_RIFT = registerAnomalyPlacer("anomaly_psi_rift", ModEntities.PSI_RIFT_ANOMALY);
    public static final RegistryObject<Item> ANOMALY_PSI_ELECTRO = registerAnomalyPlacer("anomaly_psi_electro", ModEntities.PSI_ELECTRO_ANOMALY);

    // Thermo anomalies
    public static final RegistryObject<Item> ANOMALY_THERMO_SCORCH = registerAnomalyPlacer("anomaly_thermo_scorch", ModEntities.THERMO_ANOMALY);
    /**
     * The five thermo placers follow the psi group in the list, at positions 7 to 11.
     */
    public static final RegistryObject<Item> ANOMALY_THERMO_GEYSER = registerAnomalyPlacer("anomaly_thermo_geyser", ModEntities.THERMO_GEYSER_ANOMALY);
    public static final RegistryObject<Item> ANOMALY_THERMO_FLARE = registerAnomalyPlacer("anomaly_thermo_flare", ModEntities.THERMO_FLARE_ANOMALY);
    public static final RegistryObject<Item> ANOMALY_THERMO_POP = registerAnomalyPlacer("anomaly_thermo_pop", ModEntities.THERMO_POP_ANOMALY);
    public static final RegistryObject<Item> ANOMALY_THERMO_RIFT = registerAnomalyPlacer("anomaly_thermo_rift", ModEntities.THERMO_RIFT_ANOMALY);

    // Bio anomalies
    public static final RegistryObject<Item> ANOMALY_BIO_JELLY = registerAnomalyPlacer("anomaly_bio_jelly", ModEntities.BIO_ANOMALY);
    /**
     * The five bio placers occupy positions 12 to 16 of ANOMALY_PLACERS.
     */
    public static final RegistryObject<Item> ANOMALY_BIO_BOG = registerAnomalyPlacer("anomaly_bio_bog", ModEntities.BIO_BOG_ANOMALY);
    public static final RegistryObject<Item> ANOMALY_BIO_SPORE = registerAnomalyPlacer("anomaly_bio_spore", ModEntities.BIO_SPORE_ANOMALY);
    public static final RegistryObject<Item> ANOMALY_BIO_LEECH = registerAnomalyPlacer("anomaly_bio_leech", ModEntities.BIO_LEECH_ANOMALY);
    public static final RegistryObject<Item> ANOMALY_BIO_RIFT = registerAnomalyPlacer("anomaly_bio_rift", ModEntities.BIO_RIFT_ANOMALY);

    // Other anomalies
    public static final RegistryObject<Item> ANOMALY_PROTO_CLUSTER = registerAnomalyPlacer("anomaly_proto_cluster", ModEntities.PROTO_ARTIFACT_CLUSTER_ANOMALY);
    /**
     * The mixed group fills the last six places, so ANOMALY_PLACERS holds 22 entries once the
     * class has initialized. Items registered after this point, such as the beacon and the
     * blueprint, do not use the helper, so they are not in the list.
     */
    public static final RegistryObject<Item> ANOMALY_KLONDIKE_BUBBLE = registerAnomalyPlacer("anomaly_klondike_bubble", ModEntities.KLONDIKE_BUBBLE_ANOMALY);
    public static final RegistryObject<Item> ANOMALY_RAD_HAZE = registerAnomalyPlacer("anomaly_rad_haze", ModEntities.RAD_HAZE_ANOMALY);
    public static final RegistryObject<Item> ANOMALY_RAD_ROT = registerAnomalyPlacer("anomaly_rad_rot", ModEntities.RAD_ROT_ANOMALY);
    public static final RegistryObject<Item> ANOMALY_RAD_SPARK = registerAnomalyPlacer("anomaly_rad_spark", ModEntities.RAD_SPARK_ANOMALY);
    /**
     * The last entry added to ANOMALY_PLACERS. Anything that walks the list sees this rad vent
     * placer at index 21.
     */
    public static final RegistryObject<Item> ANOMALY_RAD_VENT = registerAnomalyPlacer("anomaly_rad_vent", ModEntities.RAD_VENT_ANOMALY);

    // Экспедиция «Клондайк» — возвратный маяк.
    public static final RegistryObject<Item> KLONDIKE_RETURN_BEACON = ITEMS.register("klondike_return_beacon",
            () -> new KlondikeReturnBeaconItem(new Item.Properties()));

    // Чертёж K-105A.
    public static final RegistryObject<Item> K105A_BLUEPRINT = ITEMS.register("k105a_blueprint",
            () -> new K105ABlueprintItem(new Item.Properties()));
}
