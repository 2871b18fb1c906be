/*
 * Registers the mod's blocks in a deferred block register under "dalterio" and, next to each one,
 * a plain BlockItem with the same name in ModItems.ITEMS. The three machine blocks use their own
 * block classes, the log is a RotatedPillarBlock, and the two leaf blocks are anonymous
 * LeavesBlock subclasses. Every item supplier fetches its block through the block's
 * RegistryObject, so items depend on the block entries existing first. The names used here are
 * also the ids that ModBlockEntities ties its types to.
 */
package com.dalterio;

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

public class ModBlocks {

    /**
     * Holds every block entry below; each supplier runs only when the register fires, not when
     * these fields are initialised.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "dalterio");

    // Заточник артефактов

    public static final RegistryObject<Block> ARTIFACT_SHARPENER = BLOCKS.register("artifact_sharpener",
            () -> new SharpenerBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283906_)
                            .m_60913_(5.0f, 6.0f)
                            .m_60918_(SoundType.f_56743_)
                            .m_60999_()
            )
    );

    /**
     * The item supplier calls ARTIFACT_SHARPENER.get(), which resolves only once the block entry
     * has been registered; every *_ITEM field here follows the same pattern.
     */
    public static final RegistryObject<Item> ARTIFACT_SHARPENER_ITEM = ModItems.ITEMS.register("artifact_sharpener",
            () -> new BlockItem(ARTIFACT_SHARPENER.get(), new Item.Properties())
    );

    // Зарядная станция для артефактов

    public static final RegistryObject<Block> CHARGING_STATION = BLOCKS.register("charging_station",
            () -> new ChargingStationBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283906_)
                            .m_60913_(5.0f, 6.0f)
                            .m_60918_(SoundType.f_56743_)
                            .m_60999_()
            )
    );

    /**
     * The charging station block above repeats the sharpener's property chain exactly, so the two
     * machines differ only in their block class.
     */
    public static final RegistryObject<Item> CHARGING_STATION_ITEM = ModItems.ITEMS.register("charging_station",
            () -> new BlockItem(CHARGING_STATION.get(), new Item.Properties())
    );

    // Полено пси-сосны
    public static final RegistryObject<Block> PSI_PINE_LOG = BLOCKS.register("psi_pine_log",
            () -> new RotatedPillarBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283947_)
                    .m_60978_(2.0f)
                    .m_60918_(SoundType.f_56736_)
            ));
    /**
     * Unlike the machine blocks, the log's chain passes a single value to m_60978_ and leaves out
     * m_60999_.
     */
    public static final RegistryObject<Item> PSI_PINE_LOG_ITEM = ModItems.ITEMS.register("psi_pine_log",
            () -> new BlockItem(PSI_PINE_LOG.get(), new Item.Properties()));

    // Листва пси-сосны
    public static final RegistryObject<Block> PSI_PINE_LEAVES = BLOCKS.register("psi_pine_leaves",
            () -> new LeavesBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283811_)
                    .m_60978_(0.2f)
                    .m_60977_()
                    .m_60918_(SoundType.f_56740_)
                    .m_60955_()
                    .m_60922_((blockState, blockGetter, pos, type) -> false)
                    .m_60960_((blockState, blockGetter, pos) -> false)
                    .m_60971_((blockState, blockGetter, pos) -> false)) {
                // This anonymous subclass overrides m_213898_ without calling super, so none of
                // LeavesBlock's own logic for that method runs on these leaves.
                @Override
                public void m_213898_(BlockState pState, ServerLevel pLevel, BlockPos pPos, RandomSource pRandom) {
                    // пусто – листва не опадает
                }
            }
    );
    /**
     * The leaf properties pass three predicates that return false for every state, getter and
     * position, and they add m_60977_ and m_60955_ on top of what the log uses.
     */
    public static final RegistryObject<Item> PSI_PINE_LEAVES_ITEM =
            ModItems.ITEMS.register("psi_pine_leaves",
                    () -> new BlockItem(PSI_PINE_LEAVES.get(), new Item.Properties()));

    // Жар-листва
    public static final RegistryObject<Block> THERMO_EMBER_LEAVES = BLOCKS.register("thermo_ember_leaves",
            () -> new LeavesBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283927_)
                    .m_60978_(0.2f)
                    .m_60977_()
                    .m_60918_(SoundType.f_56740_)
                    .m_60955_()
                    .m_60922_((blockState, blockGetter, pos, type) -> false)
                    .m_60960_((blockState, blockGetter, pos) -> false)
                    .m_60971_((blockState, blockGetter, pos) -> false)) {
                // This is the same empty override as on the pine leaves; the two leaf blocks share
                // their whole property chain and differ only in the MapColor constant.
                @Override
                public void m_213898_(BlockState pState, ServerLevel pLevel, BlockPos pPos, RandomSource pRandom) {
                    // пусто – листва не опадает
                }
            }
    );
    public static final RegistryObject<Item> THERMO_EMBER_LEAVES_ITEM = ModItems.ITEMS.register("thermo_ember_leaves",
            () -> new BlockItem(THERMO_EMBER_LEAVES.get(), new Item.Properties()));

    // Ноо-конвертер, светится в активном состоянии

    public static final RegistryObject<Block> NOO_CONVERTER = BLOCKS.register("noo_converter",
            () -> new NooConverterBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60913_(5.0f, 6.0f)
                    .m_60918_(SoundType.f_56743_)
                    .m_60955_()
                    .m_60999_()
                    .m_60953_(state -> state.m_61143_(NooConverterBlock.ACTIVE) ? 8 : 0)
            )
    );
    /**
     * The converter's lambda reads NooConverterBlock.ACTIVE from each state and yields 8 when it
     * is true and 0 otherwise. Beyond the shared machine chain, this block also adds m_60955_, as
     * the leaves do.
     */
    public static final RegistryObject<Item> NOO_CONVERTER_ITEM = ModItems.ITEMS.register("noo_converter",
            () -> new BlockItem(NOO_CONVERTER.get(), new Item.Properties())
    );
}
