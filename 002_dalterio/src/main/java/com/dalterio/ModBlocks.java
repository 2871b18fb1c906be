/*
 * Registers the mod's blocks with Forge's deferred block register and, for each one, an item on
 * ModItems.ITEMS that places it. Every entry is a static final RegistryObject built from a
 * supplier, so no block or item is constructed when this class loads. Forge runs the block
 * suppliers during block registration and the item suppliers afterwards, and each item supplier
 * fetches its block through get(). The blocks fall into groups: machine blocks with their own
 * classes, leaf-style blocks whose tick is emptied, converters whose per-state value follows an
 * ACTIVE property, DUGA steel and ladders, and an NPC marker with its own item class.
 */
package com.dalterio;

import com.dalterio.npc.NpcMarkerBlock;
import com.dalterio.npc.NpcMarkerBlockItem;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds every block of the "dalterio" namespace and the BlockItem that places each one. Each
 * block and its item share one registry name, so a block id "x" becomes dalterio:x in both
 * registries. Renaming either breaks that pairing and any saved world or data file that refers to
 * the old id.
 */
public class ModBlocks {

    /**
     * Until this register is attached to a mod event bus and Forge fires block registration, every
     * block RegistryObject below is empty and calling get() on it fails. Nothing in this class may
     * resolve a block while the class is being initialised.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "dalterio");

    /**
     * The SharpenerBlock is created inside the supplier, so it comes into being when Forge
     * registers blocks. The 5f, 6f pair and the correct-tool call are repeated in the research
     * station, the charging station and both converters, and changing one entry leaves the others
     * unchanged.
     */
    public static final RegistryObject<Block> ARTIFACT_SHARPENER =
            BLOCKS.register("artifact_sharpener", () -> new SharpenerBlock(
                    BlockBehaviour.Properties.m_284310_()        // of()
                            .m_284180_(MapColor.f_283906_)                 // mapColor
                            .m_60913_(5f, 6f)                       // strength: hardness, resistance
                            .m_60918_(SoundType.f_56743_)                 // sound
                            .m_60999_()                             // requires correct tool
            ));

    /**
     * This entry is added to ModItems.ITEMS from this class, so it exists only if ModBlocks is
     * loaded before that register's event fires. Forge rejects entries added to a DeferredRegister
     * after its registration event. The supplier calls ARTIFACT_SHARPENER.get(), which works
     * because Forge registers blocks before items.
     */
    public static final RegistryObject<Item> ARTIFACT_SHARPENER_ITEM =
            ModItems.ITEMS.register("artifact_sharpener",
                    () -> new BlockItem(ARTIFACT_SHARPENER.get(), new Item.Properties()));

    // ── Research station ──────────────────────────────────────────────────────
    public static final RegistryObject<Block> RESEARCH_STATION =
            BLOCKS.register("research_station", () -> new ResearchStationBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283906_)
                            .m_60913_(5f, 6f)
                            .m_60918_(SoundType.f_56743_)
                            .m_60999_()
            ));

    /**
     * The BlockItem receives the block object from get(), not by looking up a name. The matching
     * id string only keeps the two registry names aligned, which saved worlds and data files
     * depend on.
     */
    public static final RegistryObject<Item> RESEARCH_STATION_ITEM =
            ModItems.ITEMS.register("research_station",
                    () -> new BlockItem(RESEARCH_STATION.get(), new Item.Properties()));

    // ── Charging station ──────────────────────────────────────────────────────
    public static final RegistryObject<Block> CHARGING_STATION =
            BLOCKS.register("charging_station", () -> new ChargingStationBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283906_)
                            .m_60913_(5f, 6f)
                            .m_60918_(SoundType.f_56743_)
                            .m_60999_()
            ));

    /**
     * This item, like every plain BlockItem here, uses a fresh default Item.Properties, so its
     * stack size and other item settings are the library defaults.
     */
    public static final RegistryObject<Item> CHARGING_STATION_ITEM =
            ModItems.ITEMS.register("charging_station",
                    () -> new BlockItem(CHARGING_STATION.get(), new Item.Properties()));

    // ── Psi Pine tree blocks ──────────────────────────────────────────────────
    public static final RegistryObject<Block> PSI_PINE_LOG =
            BLOCKS.register("psi_pine_log", () -> new RotatedPillarBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283947_)
                            .m_60978_(2.0f)
                            .m_60918_(SoundType.f_56736_)
            ));

    /**
     * RotatedPillarBlock keeps an axis in its block state, so the orientation of a placed log is
     * part of that state. This plain BlockItem leaves the choice of that state to the block's own
     * placement logic.
     */
    public static final RegistryObject<Item> PSI_PINE_LOG_ITEM =
            ModItems.ITEMS.register("psi_pine_log",
                    () -> new BlockItem(PSI_PINE_LOG.get(), new Item.Properties()));

    /**
     * The block is an anonymous LeavesBlock subclass, so that the tick method can be replaced
     * while everything else, including the inherited state properties, stays as in LeavesBlock.
     * The three predicate lambdas at the end of the chain return false for any state and position,
     * whatever arguments they receive.
     */
    public static final RegistryObject<Block> PSI_PINE_LEAVES =
            BLOCKS.register("psi_pine_leaves", () -> new LeavesBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283811_)
                            .m_60978_(0.2f)
                            .m_60977_()
                            .m_60918_(SoundType.f_56740_)
                            .m_60955_()
                            .m_60922_((state, world, pos, type) -> false)
                            .m_60960_((state, getter, pos) -> false)
                            .m_60971_((state, getter, pos) -> false)
            ) {
                // Override random tick so the vanilla leaf decay logic never
                // runs for this block.
                @Override
                public void m_213898_(BlockState state, ServerLevel level, BlockPos pos,
                                      RandomSource random) {
                    // no-op: leaves persist regardless of nearby logs
                }
            });

    /**
     * Placing this item produces the anonymous subclass created for PSI_PINE_LEAVES, so placed
     * leaves also skip the emptied tick.
     */
    public static final RegistryObject<Item> PSI_PINE_LEAVES_ITEM =
            ModItems.ITEMS.register("psi_pine_leaves",
                    () -> new BlockItem(PSI_PINE_LEAVES.get(), new Item.Properties()));

    // Thermo ember leaves
    public static final RegistryObject<Block> THERMO_EMBER_LEAVES =
            BLOCKS.register("thermo_ember_leaves", () -> new LeavesBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283927_)
                            .m_60978_(0.2f)
                            .m_60977_()
                            .m_60918_(SoundType.f_56740_)
                            .m_60955_()
                            .m_60922_((state, world, pos, type) -> false)
                            .m_60960_((state, getter, pos) -> false)
                            .m_60971_((state, getter, pos) -> false)
            ) {
                // Each anonymous subclass has to repeat this override, because a leaf block
                // registered as a plain LeavesBlock would keep the inherited tick. Thermo ember
                // leaves differ from psi pine leaves only in their map colour constant, which they
                // share with DUGA_CORRODED_STEEL.
                @Override
                public void m_213898_(BlockState state, ServerLevel level, BlockPos pos,
                                      RandomSource random) {
                    // no-op — same reason as PSI_PINE_LEAVES
                }
            });

    /**
     * This item places the thermo ember subclass instance, so the emptied tick applies to placed
     * copies as well.
     */
    public static final RegistryObject<Item> THERMO_EMBER_LEAVES_ITEM =
            ModItems.ITEMS.register("thermo_ember_leaves",
                    () -> new BlockItem(THERMO_EMBER_LEAVES.get(), new Item.Properties()));

    // ── Red Forest ground decoration ───────────────────────────────────────

    public static final RegistryObject<Block> RED_FOREST_NEEDLES =
            BLOCKS.register("red_forest_needles", () -> new LeavesBlock(
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283748_)
                            .m_60978_(0.2f).m_60977_().m_60918_(SoundType.f_56740_)
                            .m_60955_().m_60922_((s,w,p,t)->false)
                            .m_60960_((s,g,p)->false).m_60971_((s,g,p)->false)
            ) { @Override public void m_213898_(BlockState s, ServerLevel w, BlockPos p, RandomSource r) {} });

    /**
     * The needles block has exactly the same properties as RED_FOREST_LEAVES_RUST, map colour
     * included, so only the id tells the two apart.
     */
    public static final RegistryObject<Item> RED_FOREST_NEEDLES_ITEM =
            ModItems.ITEMS.register("red_forest_needles",
                    () -> new BlockItem(RED_FOREST_NEEDLES.get(), new Item.Properties()));

    // ── Red Forest colored leaf variants ───────────────────────────────────

    // Rust leaves
    public static final RegistryObject<Block> RED_FOREST_LEAVES_RUST =
            BLOCKS.register("red_forest_leaves_rust", () -> new LeavesBlock(
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283748_)
                            .m_60978_(0.2f).m_60977_().m_60918_(SoundType.f_56740_)
                            .m_60955_().m_60922_((s,w,p,t)->false)
                            .m_60960_((s,g,p)->false).m_60971_((s,g,p)->false)
            ) { @Override public void m_213898_(BlockState s, ServerLevel w, BlockPos p, RandomSource r) {} });

    /**
     * The compact one-line Red Forest entries build the same chain as the psi pine leaves, and
     * their shortened lambdas also always return false. Each entry still needs its own empty tick
     * override inside the trailing braces.
     */
    public static final RegistryObject<Item> RED_FOREST_LEAVES_RUST_ITEM =
            ModItems.ITEMS.register("red_forest_leaves_rust",
                    () -> new BlockItem(RED_FOREST_LEAVES_RUST.get(), new Item.Properties()));

    // Orange leaves
    public static final RegistryObject<Block> RED_FOREST_LEAVES_ORANGE =
            BLOCKS.register("red_forest_leaves_orange", () -> new LeavesBlock(
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283750_)
                            .m_60978_(0.2f).m_60977_().m_60918_(SoundType.f_56740_)
                            .m_60955_().m_60922_((s,w,p,t)->false)
                            .m_60960_((s,g,p)->false).m_60971_((s,g,p)->false)
            ) { @Override public void m_213898_(BlockState s, ServerLevel w, BlockPos p, RandomSource r) {} });

    /**
     * The orange block differs from the rust block only in its map colour constant.
     */
    public static final RegistryObject<Item> RED_FOREST_LEAVES_ORANGE_ITEM =
            ModItems.ITEMS.register("red_forest_leaves_orange",
                    () -> new BlockItem(RED_FOREST_LEAVES_ORANGE.get(), new Item.Properties()));

    // Blood-red leaves
    public static final RegistryObject<Block> RED_FOREST_LEAVES_BLOOD =
            BLOCKS.register("red_forest_leaves_blood", () -> new LeavesBlock(
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283913_)
                            .m_60978_(0.2f).m_60977_().m_60918_(SoundType.f_56740_)
                            .m_60955_().m_60922_((s,w,p,t)->false)
                            .m_60960_((s,g,p)->false).m_60971_((s,g,p)->false)
            ) { @Override public void m_213898_(BlockState s, ServerLevel w, BlockPos p, RandomSource r) {} });

    /**
     * The blood-red block differs from the rust and orange blocks only in its map colour constant.
     */
    public static final RegistryObject<Item> RED_FOREST_LEAVES_BLOOD_ITEM =
            ModItems.ITEMS.register("red_forest_leaves_blood",
                    () -> new BlockItem(RED_FOREST_LEAVES_BLOOD.get(), new Item.Properties()));

    // Leaf litter
    public static final RegistryObject<Block> RED_FOREST_LEAF_LITTER =
            BLOCKS.register("red_forest_leaf_litter", () -> new LeavesBlock(
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283915_)
                            .m_60978_(0.2f).m_60977_().m_60918_(SoundType.f_56740_)
                            .m_60955_().m_60922_((s,w,p,t)->false)
                            .m_60960_((s,g,p)->false).m_60971_((s,g,p)->false)
            ) { @Override public void m_213898_(BlockState s, ServerLevel w, BlockPos p, RandomSource r) {} });

    /**
     * Leaf litter is registered as a LeavesBlock with the same empty tick override as the canopy
     * variants. Apart from its map colour, it behaves like them, not like a separate ground block.
     */
    public static final RegistryObject<Item> RED_FOREST_LEAF_LITTER_ITEM =
            ModItems.ITEMS.register("red_forest_leaf_litter",
                    () -> new BlockItem(RED_FOREST_LEAF_LITTER.get(), new Item.Properties()));

    // ── Proto Converter variants ─────────────────────────────────────────

    public static final RegistryObject<Block> NOO_CONVERTER =
            BLOCKS.register("noo_converter", () -> new NooConverterBlock(
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_)
                            .m_60913_(5f, 6f).m_60918_(SoundType.f_56743_).m_60955_().m_60999_()
                            .m_60953_(state -> state.m_61143_(NooConverterBlock.ACTIVE) ? 8 : 0)
            ));

    /**
     * The state function in the NOO_CONVERTER builder returns 8 when the ACTIVE property of a
     * state is true and 0 otherwise, so an inactive converter gives 0. It reads
     * NooConverterBlock.ACTIVE, so that class must include ACTIVE in its state definition or the
     * read fails for every state.
     */
    public static final RegistryObject<Item> NOO_CONVERTER_ITEM =
            ModItems.ITEMS.register("noo_converter",
                    () -> new BlockItem(NOO_CONVERTER.get(), new Item.Properties()));

    /**
     * This chain is the same as NOO_CONVERTER's except that the state function reads
     * ProtoConverterBlock.ACTIVE. A copied variant has to read its own block class's property,
     * because the state passed in belongs to the block being built.
     */
    public static final RegistryObject<Block> PROTO_CONVERTER =
            BLOCKS.register("proto_converter", () -> new ProtoConverterBlock(
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_)
                            .m_60913_(5f, 6f).m_60918_(SoundType.f_56743_).m_60955_().m_60999_()
                            .m_60953_(state -> state.m_61143_(ProtoConverterBlock.ACTIVE) ? 8 : 0)
            ));

    /**
     * This item places the proto converter, whose per-state value is worked out from
     * ProtoConverterBlock's ACTIVE property as shown above.
     */
    public static final RegistryObject<Item> PROTO_CONVERTER_ITEM =
            ModItems.ITEMS.register("proto_converter",
                    () -> new BlockItem(PROTO_CONVERTER.get(), new Item.Properties()));

    // ── DUGA building materials ──

    // Corroded Steel
    public static final RegistryObject<Block> DUGA_CORRODED_STEEL =
            BLOCKS.register("duga_corroded_steel", () -> new Block(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283927_)
                            .m_60913_(4f, 6f)
                            .m_60918_(SoundType.f_56725_)
                            .m_60999_()
            ));
    /**
     * Corroded steel uses 4f as its first strength value, where the weathered blocks use 3.5f, and
     * it has its own map colour constant. Sound, second value and tool rule match the weathered
     * blocks.
     */
    public static final RegistryObject<Item> DUGA_CORRODED_STEEL_ITEM =
            ModItems.ITEMS.register("duga_corroded_steel",
                    () -> new BlockItem(DUGA_CORRODED_STEEL.get(), new Item.Properties()));

    // Weathered Steel
    public static final RegistryObject<Block> DUGA_WEATHERED_STEEL =
            BLOCKS.register("duga_weathered_steel", () -> new Block(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283818_)
                            .m_60913_(3.5f, 6f)
                            .m_60918_(SoundType.f_56725_)
                            .m_60999_()
            ));
    /**
     * The twelve weathered steel blocks, from this base block through the pale variants, share one
     * property set. A change to map colour, strength, sound or tool rule has to be made in each of
     * them.
     */
    public static final RegistryObject<Item> DUGA_WEATHERED_STEEL_ITEM =
            ModItems.ITEMS.register("duga_weathered_steel",
                    () -> new BlockItem(DUGA_WEATHERED_STEEL.get(), new Item.Properties()));

    /**
     * The dark block's properties, map colour included, are identical to DUGA_WEATHERED_STEEL's,
     * so only its id marks it as dark.
     */
    public static final RegistryObject<Block> DUGA_WEATHERED_STEEL_DARK =
            BLOCKS.register("duga_weathered_steel_dark", () -> new Block(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283818_)
                            .m_60913_(3.5f, 6f)
                            .m_60918_(SoundType.f_56725_)
                            .m_60999_()
            ));
    /**
     * This item places the dark weathered steel block, named by the "_dark" suffix on the base id.
     */
    public static final RegistryObject<Item> DUGA_WEATHERED_STEEL_DARK_ITEM =
            ModItems.ITEMS.register("duga_weathered_steel_dark",
                    () -> new BlockItem(DUGA_WEATHERED_STEEL_DARK.get(), new Item.Properties()));

    /**
     * The pale block is again identical in properties to the base weathered steel, so only its id
     * marks it as pale.
     */
    public static final RegistryObject<Block> DUGA_WEATHERED_STEEL_PALE =
            BLOCKS.register("duga_weathered_steel_pale", () -> new Block(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283818_)
                            .m_60913_(3.5f, 6f)
                            .m_60918_(SoundType.f_56725_)
                            .m_60999_()
            ));
    /**
     * This item places the pale weathered steel block, named by the "_pale" suffix on the base id.
     */
    public static final RegistryObject<Item> DUGA_WEATHERED_STEEL_PALE_ITEM =
            ModItems.ITEMS.register("duga_weathered_steel_pale",
                    () -> new BlockItem(DUGA_WEATHERED_STEEL_PALE.get(), new Item.Properties()));

    // Weathered steel variants
    public static final RegistryObject<Block> DUGA_WEATHERED_STEEL_RUST =
            BLOCKS.register("duga_weathered_steel_rust", () -> new Block(
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283818_)
                            .m_60913_(3.5f, 6f).m_60918_(SoundType.f_56725_).m_60999_()));
    /**
     * The rust, foliage and damaged suffixes attach directly to the base id here. The dark and
     * pale sets below insert their tone before the suffix, as in duga_weathered_steel_dark_rust.
     */
    public static final RegistryObject<Item> DUGA_WEATHERED_STEEL_RUST_ITEM =
            ModItems.ITEMS.register("duga_weathered_steel_rust",
                    () -> new BlockItem(DUGA_WEATHERED_STEEL_RUST.get(), new Item.Properties()));

    /**
     * The foliage variant is a plain Block, so unlike the leaf-style blocks it has no tick
     * override and no LeavesBlock behaviour.
     */
    public static final RegistryObject<Block> DUGA_WEATHERED_STEEL_FOLIAGE =
            BLOCKS.register("duga_weathered_steel_foliage", () -> new Block(
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283818_)
                            .m_60913_(3.5f, 6f).m_60918_(SoundType.f_56725_).m_60999_()));
    /**
     * This item places the foliage variant, whose id differs from the base only by its suffix.
     */
    public static final RegistryObject<Item> DUGA_WEATHERED_STEEL_FOLIAGE_ITEM =
            ModItems.ITEMS.register("duga_weathered_steel_foliage",
                    () -> new BlockItem(DUGA_WEATHERED_STEEL_FOLIAGE.get(), new Item.Properties()));

    /**
     * The damaged variant repeats the shared weathered property set unchanged.
     */
    public static final RegistryObject<Block> DUGA_WEATHERED_STEEL_DAMAGED =
            BLOCKS.register("duga_weathered_steel_damaged", () -> new Block(
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283818_)
                            .m_60913_(3.5f, 6f).m_60918_(SoundType.f_56725_).m_60999_()));
    /**
     * This item places the damaged variant and keeps its block's exact id.
     */
    public static final RegistryObject<Item> DUGA_WEATHERED_STEEL_DAMAGED_ITEM =
            ModItems.ITEMS.register("duga_weathered_steel_damaged",
                    () -> new BlockItem(DUGA_WEATHERED_STEEL_DAMAGED.get(), new Item.Properties()));

    // Dark weathered steel variants
    public static final RegistryObject<Block> DUGA_WEATHERED_STEEL_DARK_RUST =
            BLOCKS.register("duga_weathered_steel_dark_rust", () -> new Block(
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283818_)
                            .m_60913_(3.5f, 6f).m_60918_(SoundType.f_56725_).m_60999_()));
    /**
     * The dark set follows the pattern duga_weathered_steel_dark_<suffix>. Data or code that looks
     * these up by name must use that order, tone before suffix.
     */
    public static final RegistryObject<Item> DUGA_WEATHERED_STEEL_DARK_RUST_ITEM =
            ModItems.ITEMS.register("duga_weathered_steel_dark_rust",
                    () -> new BlockItem(DUGA_WEATHERED_STEEL_DARK_RUST.get(), new Item.Properties()));

    /**
     * Foliage in the dark tone is again a plain Block with the shared weathered properties.
     */
    public static final RegistryObject<Block> DUGA_WEATHERED_STEEL_DARK_FOLIAGE =
            BLOCKS.register("duga_weathered_steel_dark_foliage", () -> new Block(
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283818_)
                            .m_60913_(3.5f, 6f).m_60918_(SoundType.f_56725_).m_60999_()));
    /**
     * This item and its block share the id duga_weathered_steel_dark_foliage, which saved data
     * refers to.
     */
    public static final RegistryObject<Item> DUGA_WEATHERED_STEEL_DARK_FOLIAGE_ITEM =
            ModItems.ITEMS.register("duga_weathered_steel_dark_foliage",
                    () -> new BlockItem(DUGA_WEATHERED_STEEL_DARK_FOLIAGE.get(), new Item.Properties()));

    /**
     * Damaged in the dark tone is the last of the three dark variants and has the same properties
     * as the others.
     */
    public static final RegistryObject<Block> DUGA_WEATHERED_STEEL_DARK_DAMAGED =
            BLOCKS.register("duga_weathered_steel_dark_damaged", () -> new Block(
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283818_)
                            .m_60913_(3.5f, 6f).m_60918_(SoundType.f_56725_).m_60999_()));
    /**
     * This item places the dark damaged variant.
     */
    public static final RegistryObject<Item> DUGA_WEATHERED_STEEL_DARK_DAMAGED_ITEM =
            ModItems.ITEMS.register("duga_weathered_steel_dark_damaged",
                    () -> new BlockItem(DUGA_WEATHERED_STEEL_DARK_DAMAGED.get(), new Item.Properties()));

    // Pale weathered steel variants
    public static final RegistryObject<Block> DUGA_WEATHERED_STEEL_PALE_RUST =
            BLOCKS.register("duga_weathered_steel_pale_rust", () -> new Block(
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283818_)
                            .m_60913_(3.5f, 6f).m_60918_(SoundType.f_56725_).m_60999_()));
    /**
     * The pale set mirrors the dark set with "pale" in the tone position of the id.
     */
    public static final RegistryObject<Item> DUGA_WEATHERED_STEEL_PALE_RUST_ITEM =
            ModItems.ITEMS.register("duga_weathered_steel_pale_rust",
                    () -> new BlockItem(DUGA_WEATHERED_STEEL_PALE_RUST.get(), new Item.Properties()));

    /**
     * Foliage in the pale tone repeats the shared weathered property set.
     */
    public static final RegistryObject<Block> DUGA_WEATHERED_STEEL_PALE_FOLIAGE =
            BLOCKS.register("duga_weathered_steel_pale_foliage", () -> new Block(
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283818_)
                            .m_60913_(3.5f, 6f).m_60918_(SoundType.f_56725_).m_60999_()));
    /**
     * This item places the pale foliage variant.
     */
    public static final RegistryObject<Item> DUGA_WEATHERED_STEEL_PALE_FOLIAGE_ITEM =
            ModItems.ITEMS.register("duga_weathered_steel_pale_foliage",
                    () -> new BlockItem(DUGA_WEATHERED_STEEL_PALE_FOLIAGE.get(), new Item.Properties()));

    /**
     * Damaged in the pale tone is the last of the twelve weathered steel blocks.
     */
    public static final RegistryObject<Block> DUGA_WEATHERED_STEEL_PALE_DAMAGED =
            BLOCKS.register("duga_weathered_steel_pale_damaged", () -> new Block(
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283818_)
                            .m_60913_(3.5f, 6f).m_60918_(SoundType.f_56725_).m_60999_()));
    /**
     * This item places the pale damaged variant and is the last of the weathered steel items.
     */
    public static final RegistryObject<Item> DUGA_WEATHERED_STEEL_PALE_DAMAGED_ITEM =
            ModItems.ITEMS.register("duga_weathered_steel_pale_damaged",
                    () -> new BlockItem(DUGA_WEATHERED_STEEL_PALE_DAMAGED.get(), new Item.Properties()));

    // ── Ladder ──

    public static final RegistryObject<Block> DUGA_METAL_LADDER =
            BLOCKS.register("duga_metal_ladder", () -> new net.minecraft.world.level.block.LadderBlock(
                    BlockBehaviour.Properties.m_60926_(net.minecraft.world.level.block.Blocks.f_50155_) // copy vanilla ladder properties
                            .m_284180_(MapColor.f_283818_) // mapColor
                            .m_60918_(net.minecraft.world.level.block.SoundType.f_56728_) // sound
                            .m_60913_(2f, 6f)
            ));
    /**
     * The ladder's properties start as a copy of the vanilla block's and then set map colour,
     * sound and the two strength values. Calls after the copy replace the copied values, so any
     * new setting must also come after the copy.
     */
    public static final RegistryObject<Item> DUGA_METAL_LADDER_ITEM =
            ModItems.ITEMS.register("duga_metal_ladder",
                    () -> new BlockItem(DUGA_METAL_LADDER.get(), new Item.Properties()));

    /**
     * The caged ladder uses the same LadderBlock class and the same property chain as the plain
     * ladder, so the two differ only by id.
     */
    public static final RegistryObject<Block> DUGA_METAL_LADDER_CAGED =
            BLOCKS.register("duga_metal_ladder_caged", () -> new net.minecraft.world.level.block.LadderBlock(
                    BlockBehaviour.Properties.m_60926_(net.minecraft.world.level.block.Blocks.f_50155_)
                            .m_284180_(MapColor.f_283818_)
                            .m_60918_(net.minecraft.world.level.block.SoundType.f_56728_)
                            .m_60913_(2f, 6f)
            ));
    /**
     * This item places the caged ladder and gets its block through get() inside the supplier, like
     * every other item here.
     */
    public static final RegistryObject<Item> DUGA_METAL_LADDER_CAGED_ITEM =
            ModItems.ITEMS.register("duga_metal_ladder_caged",
                    () -> new BlockItem(DUGA_METAL_LADDER_CAGED.get(), new Item.Properties()));

    // ── Antenna ──

    // Metal mesh for DUGA antennae — does not occlude neighbouring faces
    public static final RegistryObject<Block> DUGA_ANTENNA_MESH =
            BLOCKS.register("duga_antenna_mesh", () -> new Block(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283811_)
                            .m_60913_(3f, 6f)
                            .m_60918_(SoundType.f_56743_)
                            .m_60955_()
                            .m_60999_()
            ));
    /**
     * The mesh keeps the correct-tool requirement of the machine blocks but uses 3f as its first
     * strength value.
     */
    public static final RegistryObject<Item> DUGA_ANTENNA_MESH_ITEM =
            ModItems.ITEMS.register("duga_antenna_mesh",
                    () -> new BlockItem(DUGA_ANTENNA_MESH.get(), new Item.Properties()));

    // ── NPC Marker ────────────────────────────────────────────────────────

    public static final RegistryObject<Block> NPC_MARKER =
            BLOCKS.register("npc_marker", () -> new NpcMarkerBlock(
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283931_)
                            .m_60910_().m_60966_().m_60918_(SoundType.f_56745_).m_60955_()
            ));

    /**
     * This is the only item here that is not a plain BlockItem. NpcMarkerBlockItem receives the
     * block instance from NPC_MARKER.get(). The marker's builder has no two-value strength call,
     * unlike the machine, steel and ladder blocks.
     */
    public static final RegistryObject<Item> NPC_MARKER_ITEM =
            ModItems.ITEMS.register("npc_marker",
                    () -> new NpcMarkerBlockItem(NPC_MARKER.get(), new Item.Properties()));
}
