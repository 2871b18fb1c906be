/*
 * Declares a deferred register of block entity types under the "dalterio" namespace and three
 * entries in it, each pairing a block entity constructor with the matching block from ModBlocks.
 * Each supplier resolves its block through get(), so a type can only be built after that block
 * entry has been registered.
 */
package com.dalterio;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Block entity types for the mod's machines, registered under the "dalterio" namespace.
 */
public class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "dalterio");

    /**
     * Entry names repeat the block names in ModBlocks ("artifact_sharpener", "charging_station",
     * "noo_converter"), so each block and its block entity share one id.
     */
    public static final RegistryObject<BlockEntityType<SharpenerBlockEntity>> ARTIFACT_SHARPENER =
            BLOCK_ENTITIES.register("artifact_sharpener",
                    () -> BlockEntityType.Builder.m_155273_(SharpenerBlockEntity::new, ModBlocks.ARTIFACT_SHARPENER.get())
                            .m_58966_(null)
            );

    public static final RegistryObject<BlockEntityType<ChargingStationBlockEntity>> CHARGING_STATION = BLOCK_ENTITIES.register(
            "charging_station",
            () -> BlockEntityType.Builder.m_155273_(ChargingStationBlockEntity::new, ModBlocks.CHARGING_STATION.get())
                    .m_58966_(null)
    );

    public static final RegistryObject<BlockEntityType<NooConverterBlockEntity>> NOO_CONVERTER =
            BLOCK_ENTITIES.register("noo_converter",
                    () -> BlockEntityType.Builder.m_155273_(NooConverterBlockEntity::new,
                            ModBlocks.NOO_CONVERTER.get()).m_58966_(null));
}
