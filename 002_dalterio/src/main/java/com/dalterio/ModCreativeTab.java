/*
 * Declares three creative-mode tabs under the "dalterio" namespace (artifacts, general mod
 * content, and building blocks) and collects them in one DeferredRegister. Each tab is built
 * inside a supplier lambda with a translated title, an icon stack and an entries lambda that feeds
 * items to pOutput. The ModItems and ModBlocks lookups sit inside those lambdas, so they run only
 * when the lambdas are invoked, not when this class loads. The artifacts tab adds ItemStack values
 * that carry an ArtifactRarity through m_246342_. The other two tabs pass the registered items
 * themselves to m_246326_.
 */
package com.dalterio;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Static fields initialise in the order written, so CREATIVE_MODE_TABS must stay above the three
 * tab fields; moved below them, it would still be null when their register calls run and class
 * loading would fail with a NullPointerException.
 */
public class ModCreativeTab {
    /**
     * Every tab id below lives under the "dalterio" namespace, for example
     * "dalterio:artifacts_tab". Each title's translation key repeats the same path after
     * "creativetab.dalterio.", so renaming a tab id means updating its key and the language
     * files to match.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
        DeferredRegister.create(Registries.f_279569_, "dalterio");

    // Актуальные артефакты
    public static final RegistryObject<CreativeModeTab> ARTIFACTS_TAB =
        CREATIVE_MODE_TABS.register("artifacts_tab", () ->
            CreativeModeTab.builder()
                .m_257941_(Component.m_237115_("creativetab.dalterio.artifacts_tab"))
                .m_257737_(() -> new ItemStack(ModItems.PRISM.get()))
                .m_257501_((pParameters, pOutput) -> {
                    // The same PROTO_ARTIFACT item is added six times through
                    // ProtoArtifactItem.withRarity, once for each rarity from COMMON to LEGENDARY,
                    // so the tab shows one stack per rarity rather than one per item; the six
                    // calls run in the order written each time this lambda runs.
                    pOutput.m_246342_(ProtoArtifactItem.withRarity(ModItems.PROTO_ARTIFACT.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ProtoArtifactItem.withRarity(ModItems.PROTO_ARTIFACT.get(), ArtifactRarity.UNCOMMON));
                    pOutput.m_246342_(ProtoArtifactItem.withRarity(ModItems.PROTO_ARTIFACT.get(), ArtifactRarity.SPECIAL));
                    pOutput.m_246342_(ProtoArtifactItem.withRarity(ModItems.PROTO_ARTIFACT.get(), ArtifactRarity.RARE));
                    pOutput.m_246342_(ProtoArtifactItem.withRarity(ModItems.PROTO_ARTIFACT.get(), ArtifactRarity.EXCEPTIONAL));
                    pOutput.m_246342_(ProtoArtifactItem.withRarity(ModItems.PROTO_ARTIFACT.get(), ArtifactRarity.LEGENDARY));
                    // From here to the end of the lambda, each artifact gets exactly one entry,
                    // built by ArtifactItem.withRarity rather than the ProtoArtifactItem factory
                    // and always at ArtifactRarity.COMMON; these sixty-three lines plus the six
                    // proto stacks make sixty-nine entries.
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.RAISIN.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.BRACELET.get(), ArtifactRarity.COMMON));
                    // PRISM also supplies this tab's icon, but the icon lambda builds a bare new
                    // ItemStack without withRarity, so the icon stack and this listed stack are
                    // created separately and can differ in the rarity data this call attaches.
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.PRISM.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.ATOM.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.SPIRAL.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.NERVOUS.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.HELIUM.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.SUN.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.BUBBLEGUM.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.DARK_KALINA.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.SNAKE_EYE.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.SHARD.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.ICY_HEDGEHOG.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.KALINA_BRANCH.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.RADIATOR.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.SWAMP.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.LEECH.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.MOLD.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.SEAWEED.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.SPORE.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.BUBBLE.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.ROT.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.MOSS_CLUMP.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.TOAD.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.SLIME_BALL.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.DUCKWEED.get(), ArtifactRarity.COMMON));
                    // An artifact registered in ModItems appears in this tab only if a line like
                    // these names it, so a new artifact needs its own withRarity call here to be
                    // listed.
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.MUDSTONE.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.CINDER.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.SLAG.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.EMBER.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.ASH_LUMP.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.HEAT_STONE.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.MAGMA_PEARL.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.SCORCHITE.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.FLARE.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.CHAR.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.LAVA_DROP.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.SOOT.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.CRUST.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.SKELETON.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.BLACK_HOLE.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.BISMUTH.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.HOOP.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.SNARE.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.LOOP.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.FLASH.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.CONE.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.COIL.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.BRISTLE.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.POLYHEDRON.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.BURR.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.TOP.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.STEEL_HEDGEHOG.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.STATIC.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.DARK_CRYSTAL.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.PUMPKIN_ART.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.HEDGEHOG.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.SARCOPHAGUS.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.SUPPRESSOR.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.TRANSFORMER.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.THUNDER.get(), ArtifactRarity.COMMON));
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.BULLET_ART.get(), ArtifactRarity.COMMON));
                    // UNKNOWN is the last artifact entry, and like every other non-proto entry it
                    // is added only at COMMON, so other rarities of these items are not offered
                    // here.
                    pOutput.m_246342_(ArtifactItem.withRarity(ModItems.UNKNOWN.get(), ArtifactRarity.COMMON));
                })
                .m_257652_()
        );

    // DalteRio
    public static final RegistryObject<CreativeModeTab> DALTERIO_TAB =
        CREATIVE_MODE_TABS.register("dalterio_tab", () ->
            CreativeModeTab.builder()
                .m_257941_(Component.m_237115_("creativetab.dalterio.dalterio_tab"))
                .m_257737_(() -> new ItemStack(ModItems.KSM.get()))
                .m_257501_((pParameters, pOutput) -> {
                    // Unlike the artifacts tab, this lambda hands pOutput the registered objects
                    // themselves through m_246326_ instead of prebuilt ItemStack values, so no
                    // per-stack data such as rarity is attached to any of these thirty-one
                    // entries.
                    pOutput.m_246326_(ModItems.STEEL_PLATE.get());
                    pOutput.m_246326_(ModItems.STEEL_NUGGET.get());
                    pOutput.m_246326_(ModItems.ANOMALOUS_CORE.get());
                    pOutput.m_246326_(ModItems.NORTHERN_GRASS.get());
                    pOutput.m_246326_(ModItems.ADAMANTIUM_SHARDS.get());
                    pOutput.m_246326_(ModItems.DATA_FRAGMENT_SILENCE.get());
                    pOutput.m_246326_(ModItems.ANOMALOUS_BATTERY.get());
                    // ANOMALOUS_BATTERY_BLOCK is read from ModItems, while the following station
                    // entries come from ModBlocks, so the holder class of a name has to be checked
                    // before moving it between tabs.
                    pOutput.m_246326_(ModItems.ANOMALOUS_BATTERY_BLOCK.get());
                    pOutput.m_246326_(ModItems.SHARPENING_ESSENCE.get());
                    // These five entries are the _ITEM objects held in ModBlocks rather than
                    // blocks, which matches the item-like argument m_246326_ takes in the
                    // surrounding lines.
                    pOutput.m_246326_(ModBlocks.ARTIFACT_SHARPENER_ITEM.get());
                    pOutput.m_246326_(ModBlocks.CHARGING_STATION_ITEM.get());
                    pOutput.m_246326_(ModBlocks.NOO_CONVERTER_ITEM.get());
                    pOutput.m_246326_(ModBlocks.PROTO_CONVERTER_ITEM.get());
                    pOutput.m_246326_(ModBlocks.RESEARCH_STATION_ITEM.get());
                    pOutput.m_246326_(ModBlocks.NPC_MARKER_ITEM.get());
                    pOutput.m_246326_(ModItems.CHANGING_SERUM.get());
                    // KSM is listed here and also supplies this tab's icon through its own new
                    // ItemStack, so removing this line would leave the icon in place without a
                    // matching entry.
                    pOutput.m_246326_(ModItems.KSM.get());
                    pOutput.m_246326_(ModItems.BERLOGA.get());
                    pOutput.m_246326_(ModItems.HIVE.get());
                    pOutput.m_246326_(ModItems.LEGEND_ZONE.get());
                    pOutput.m_246326_(ModItems.BURYAT.get());
                    pOutput.m_246326_(ModItems.ELBRUS.get());
                    // The four SCIENTIFIC pieces are kept on consecutive lines in helmet,
                    // chestplate, leggings, boots order, so a new piece of that set belongs inside
                    // this run.
                    pOutput.m_246326_(ModItems.SCIENTIFIC_HELMET.get());
                    pOutput.m_246326_(ModItems.SCIENTIFIC_CHESTPLATE.get());
                    pOutput.m_246326_(ModItems.SCIENTIFIC_LEGGINGS.get());
                    pOutput.m_246326_(ModItems.SCIENTIFIC_BOOTS.get());
                    // The last five entries come from ModItems, and because each line stands
                    // alone, inserting or removing one only shifts the position of the entries
                    // after it.
                    pOutput.m_246326_(ModItems.SOLYANKA.get());
                    pOutput.m_246326_(ModItems.ENERGY_DRINK.get());
                    pOutput.m_246326_(ModItems.VODKA_HRYUCHEVO.get());
                    pOutput.m_246326_(ModItems.INJECTION_800.get());
                    pOutput.m_246326_(ModItems.INJECTION_RUN_HEAL.get());
                })
                .m_257652_()
        );

    // Building Blocks
    public static final RegistryObject<CreativeModeTab> BUILDING_BLOCKS_TAB =
        CREATIVE_MODE_TABS.register("building_blocks_tab", () ->
            CreativeModeTab.builder()
                .m_257941_(Component.m_237115_("creativetab.dalterio.building_blocks_tab"))
                .m_257737_(() -> new ItemStack(ModBlocks.DUGA_WEATHERED_STEEL_ITEM.get()))
                .m_257501_((pParameters, pOutput) -> {
                    // Псипарк
                    pOutput.m_246326_(ModBlocks.PSI_PINE_LOG_ITEM.get());
                    // Like every line in this lambda, this passes the item form of a block held in
                    // ModBlocks, not the block itself, until the ModItems group further down.
                    pOutput.m_246326_(ModBlocks.PSI_PINE_LEAVES_ITEM.get());
                    // Тепляк
                    pOutput.m_246326_(ModBlocks.THERMO_EMBER_LEAVES_ITEM.get());
                    // Красный лес
                    pOutput.m_246326_(ModBlocks.RED_FOREST_NEEDLES_ITEM.get());
                    // The leaf variants RUST, ORANGE and BLOOD and then the leaf litter follow the
                    // needles, so all five RED_FOREST entries stay together.
                    pOutput.m_246326_(ModBlocks.RED_FOREST_LEAVES_RUST_ITEM.get());
                    pOutput.m_246326_(ModBlocks.RED_FOREST_LEAVES_ORANGE_ITEM.get());
                    pOutput.m_246326_(ModBlocks.RED_FOREST_LEAVES_BLOOD_ITEM.get());
                    pOutput.m_246326_(ModBlocks.RED_FOREST_LEAF_LITTER_ITEM.get());
                    // Дуга и Бункер
                    pOutput.m_246326_(ModBlocks.DUGA_CORRODED_STEEL_ITEM.get());
                    // DUGA_WEATHERED_STEEL_ITEM is both the icon of this tab and a listed entry;
                    // its icon lambda creates a new ItemStack each time it is invoked.
                    pOutput.m_246326_(ModBlocks.DUGA_WEATHERED_STEEL_ITEM.get());
                    // The weathered steel set is three tones (plain, DARK, PALE), each with a
                    // plain form and RUST, FOLIAGE and DAMAGED forms, giving twelve entries; the
                    // plain tone's forms come first, then the DARK forms, then the PALE forms, so
                    // a new variant belongs in its tone's run.
                    pOutput.m_246326_(ModBlocks.DUGA_WEATHERED_STEEL_DARK_ITEM.get());
                    pOutput.m_246326_(ModBlocks.DUGA_WEATHERED_STEEL_PALE_ITEM.get());
                    pOutput.m_246326_(ModBlocks.DUGA_WEATHERED_STEEL_RUST_ITEM.get());
                    pOutput.m_246326_(ModBlocks.DUGA_WEATHERED_STEEL_FOLIAGE_ITEM.get());
                    pOutput.m_246326_(ModBlocks.DUGA_WEATHERED_STEEL_DAMAGED_ITEM.get());
                    pOutput.m_246326_(ModBlocks.DUGA_WEATHERED_STEEL_DARK_RUST_ITEM.get());
                    pOutput.m_246326_(ModBlocks.DUGA_WEATHERED_STEEL_DARK_FOLIAGE_ITEM.get());
                    pOutput.m_246326_(ModBlocks.DUGA_WEATHERED_STEEL_DARK_DAMAGED_ITEM.get());
                    pOutput.m_246326_(ModBlocks.DUGA_WEATHERED_STEEL_PALE_RUST_ITEM.get());
                    pOutput.m_246326_(ModBlocks.DUGA_WEATHERED_STEEL_PALE_FOLIAGE_ITEM.get());
                    pOutput.m_246326_(ModBlocks.DUGA_WEATHERED_STEEL_PALE_DAMAGED_ITEM.get());
                    // The two ladders and the antenna mesh close the steel group, before the
                    // anomaly entries that start on the next commented group.
                    pOutput.m_246326_(ModBlocks.DUGA_METAL_LADDER_ITEM.get());
                    pOutput.m_246326_(ModBlocks.DUGA_METAL_LADDER_CAGED_ITEM.get());
                    pOutput.m_246326_(ModBlocks.DUGA_ANTENNA_MESH_ITEM.get());
                    // Аномалии
                    pOutput.m_246326_(ModItems.ANOMALY_PSI_VORTEX.get());
                    // The anomaly entries, starting with the line above this one, come from
                    // ModItems, not ModBlocks, yet are listed in this building blocks tab; the six
                    // PSI entries run through ANOMALY_PSI_ELECTRO.
                    pOutput.m_246326_(ModItems.ANOMALY_PSI_WHIRLPOOL.get());
                    pOutput.m_246326_(ModItems.ANOMALY_PSI_TRAMPOLINE.get());
                    pOutput.m_246326_(ModItems.ANOMALY_PSI_GLOOM.get());
                    pOutput.m_246326_(ModItems.ANOMALY_PSI_RIFT.get());
                    pOutput.m_246326_(ModItems.ANOMALY_PSI_ELECTRO.get());
                    // Five THERMO entries follow, ending with ANOMALY_THERMO_RIFT; each prefix
                    // group so far ends with its own RIFT entry.
                    pOutput.m_246326_(ModItems.ANOMALY_THERMO_SCORCH.get());
                    pOutput.m_246326_(ModItems.ANOMALY_THERMO_GEYSER.get());
                    pOutput.m_246326_(ModItems.ANOMALY_THERMO_FLARE.get());
                    pOutput.m_246326_(ModItems.ANOMALY_THERMO_POP.get());
                    pOutput.m_246326_(ModItems.ANOMALY_THERMO_RIFT.get());
                    // Five BIO entries follow, again ending with a RIFT entry, after which the
                    // single PROTO and KLONDIKE entries stand alone.
                    pOutput.m_246326_(ModItems.ANOMALY_BIO_JELLY.get());
                    pOutput.m_246326_(ModItems.ANOMALY_BIO_BOG.get());
                    pOutput.m_246326_(ModItems.ANOMALY_BIO_SPORE.get());
                    pOutput.m_246326_(ModItems.ANOMALY_BIO_LEECH.get());
                    pOutput.m_246326_(ModItems.ANOMALY_BIO_RIFT.get());
                    pOutput.m_246326_(ModItems.ANOMALY_PROTO_CLUSTER.get());
                    pOutput.m_246326_(ModItems.ANOMALY_KLONDIKE_BUBBLE.get());
                    // The four RAD entries end the anomaly list; a RAD entry added below
                    // ANOMALY_RAD_VENT stays last unless this list is reordered.
                    pOutput.m_246326_(ModItems.ANOMALY_RAD_HAZE.get());
                    pOutput.m_246326_(ModItems.ANOMALY_RAD_ROT.get());
                    pOutput.m_246326_(ModItems.ANOMALY_RAD_SPARK.get());
                    // ANOMALY_RAD_VENT is the final entry of this lambda, bringing this tab to
                    // forty-six entries in the order written.
                    pOutput.m_246326_(ModItems.ANOMALY_RAD_VENT.get());
                })
                .m_257652_()
        );
}
