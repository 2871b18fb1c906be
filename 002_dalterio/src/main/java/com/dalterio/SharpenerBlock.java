/*
 * A block tied to SharpenerBlockEntity. It routes ticking to the entity's static tick method. On
 * removal by a different block, it copies the entity's inventory slot by slot into a
 * SimpleContainer and hands that to Containers.m_19002_. On use on the server, it opens a
 * SharpenerMenu bound to this position's block entity, which SharpenRequestPacket later finds as
 * the player's open menu.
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

public class SharpenerBlock extends BaseEntityBlock {

    public SharpenerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // BaseEntityBlock does not render a model by default, so MODEL is needed for the block to
        // appear.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SharpenerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The lambda is given to m_152132_ together with the requested type and
        // ARTIFACT_SHARPENER, so its block entity argument has the type that
        // SharpenerBlockEntity.tick takes.
        return m_152132_(type, ModBlockEntities.ARTIFACT_SHARPENER.get(),
                (tickLevel, tickState, tickPos, tickBe) -> SharpenerBlockEntity.tick(tickLevel, tickState, tickPos, tickBe));
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Items are handed out only when the block becomes a different block, so state changes on
        // the same block keep the inventory. The instanceof check skips positions without a
        // sharpener entity.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof SharpenerBlockEntity be) {
            Containers.m_19002_(level, pos, itemsOf(be));
        }
        // super runs after the items are read, because super is where the block entity can be
        // removed.
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    /**
     * Sized to the inventory's slot count; each slot's stack is placed at the same index.
     */
    private static SimpleContainer itemsOf(SharpenerBlockEntity be) {
        var container = new SimpleContainer(be.getInventory().getSlots());
        for (int i = 0; i < be.getInventory().getSlots(); i++) {
            container.m_6836_(i, be.getInventory().getStackInSlot(i));
        }
        return container;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // When f_46443_ is true, the method reports SUCCESS without opening anything; the menu is
        // opened only on the other path.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }

        if (level.m_7702_(pos) instanceof SharpenerBlockEntity be) {
            // Any player that is not a ServerPlayer still gets CONSUME, but no screen is opened.
            if (player instanceof ServerPlayer serverPlayer) {
                NetworkHooks.openScreen(serverPlayer, new MenuProvider() {
                    @Override
                    public Component m_5446_() {
                        return Component.m_237115_("block.dalterio.artifact_sharpener");
                    }

                    @Nullable
                    @Override
                    public AbstractContainerMenu m_7208_(int windowId, Inventory inv, Player p) {
                        // The menu is bound to this block entity, so sharpen attempts from it act
                        // on this block's inventory.
                        return new SharpenerMenu(windowId, inv, be);
                    }
                }, pos);
            }
            // pos is sent with the open request so the client side can build its menu for the same
            // block.
            return InteractionResult.CONSUME;
        }

        // No sharpener entity at pos, so the interaction is left to other handling.
        return InteractionResult.PASS;
    }
}
