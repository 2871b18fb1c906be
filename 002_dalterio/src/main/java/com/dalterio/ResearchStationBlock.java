/*
 * The research station block renders as a normal model and creates a ResearchStationBlockEntity
 * for each placed block. It routes that entity type's ticks to the static tick method. A
 * right-click on the server opens a ResearchStationMenu bound to the block entity. When the block
 * is replaced by a different block, the entity's handler slots are gathered into a temporary
 * container and dropped into the world.
 */
package com.dalterio;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * Research station block: opens the research menu and drops its inventory when removed.
 */
public class ResearchStationBlock extends BaseEntityBlock {

    public ResearchStationBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ResearchStationBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // The ticker is matched against the registered research station type, so the lambda only
        // ever receives that block entity.
        return m_152132_(type, ModBlockEntities.RESEARCH_STATION.get(),
            (level2, pos, state2, blockEntity) -> ResearchStationBlockEntity.tick(level2, pos, state2,
                blockEntity));
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Items drop only when the block itself changes. A change of state within the same block
        // keeps the inventory.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof ResearchStationBlockEntity be) {
            Containers.m_19002_(level, pos, itemsOf(be));
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    private static SimpleContainer itemsOf(ResearchStationBlockEntity be) {
        // This puts each handler slot's stack into a SimpleContainer of the same size, because the
        // drop helper takes a container.
        SimpleContainer container = new SimpleContainer(be.getInventory().getSlots());
        for (int i = 0; i < be.getInventory().getSlots(); i++) {
            container.m_6836_(i, be.getInventory().getStackInSlot(i));
        }
        return container;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // The client reports success without opening anything; the server does the menu opening.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        if (level.m_7702_(pos) instanceof ResearchStationBlockEntity be) {
            if (player instanceof ServerPlayer serverPlayer) {
                // Passing pos to openScreen also writes the block position into the open-screen
                // data sent to the client.
                NetworkHooks.openScreen(serverPlayer, new MenuProvider() {
                    @Override
                    public Component m_5446_() {
                        return Component.m_237115_("block.dalterio.research_station");
                    }

                    @Override
                    public AbstractContainerMenu m_7208_(int windowId, Inventory inv, Player p) {
                        return new ResearchStationMenu(windowId, inv, be);
                    }
                }, pos);
            }
            // The result is CONSUME whenever a station entity is present, even if the player is
            // not a ServerPlayer and no menu opens. It is PASS when the position holds no such
            // entity.
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }
}
