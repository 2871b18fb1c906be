/*
 * Registers the block entity types for five machines through one DeferredRegister; each type is
 * built lazily from its block entity constructor and its single block taken from ModBlocks.
 */
package com.dalterio;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * All five types are registered under the dalterio namespace. The registry ids must stay
 * stable, because saved worlds refer to block entities by these names.
 */
public class ModBlockEntities {
    /**
     * Entries only come into being once this register is attached to the mod event bus; each id
     * below becomes dalterio:<id>, for example dalterio:artifact_sharpener.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "dalterio");

    /**
     * The supplier runs at registration time, not at class load, and calls
     * ModBlocks.ARTIFACT_SHARPENER.get(), so that block has to be registered before this type is
     * built; the one-element array makes the type valid on that block alone. The four lines below
     * follow the same pattern with their own block.
     */
    public static final RegistryObject<BlockEntityType<SharpenerBlockEntity>> ARTIFACT_SHARPENER = BLOCK_ENTITIES.register("artifact_sharpener", () -> BlockEntityType.Builder.m_155273_(SharpenerBlockEntity::new, new Block[]{ModBlocks.ARTIFACT_SHARPENER.get()}).m_58966_(null));
    public static final RegistryObject<BlockEntityType<ChargingStationBlockEntity>> CHARGING_STATION = BLOCK_ENTITIES.register("charging_station", () -> BlockEntityType.Builder.m_155273_(ChargingStationBlockEntity::new, new Block[]{ModBlocks.CHARGING_STATION.get()}).m_58966_(null));
    public static final RegistryObject<BlockEntityType<NooConverterBlockEntity>> NOO_CONVERTER = BLOCK_ENTITIES.register("noo_converter", () -> BlockEntityType.Builder.m_155273_(NooConverterBlockEntity::new, new Block[]{ModBlocks.NOO_CONVERTER.get()}).m_58966_(null));
    public static final RegistryObject<BlockEntityType<ProtoConverterBlockEntity>> PROTO_CONVERTER = BLOCK_ENTITIES.register("proto_converter", () -> BlockEntityType.Builder.m_155273_(ProtoConverterBlockEntity::new, new Block[]{ModBlocks.PROTO_CONVERTER.get()}).m_58966_(null));
    public static final RegistryObject<BlockEntityType<ResearchStationBlockEntity>> RESEARCH_STATION = BLOCK_ENTITIES.register("research_station", () -> BlockEntityType.Builder.m_155273_(ResearchStationBlockEntity::new, new Block[]{ModBlocks.RESEARCH_STATION.get()}).m_58966_(null));
}
