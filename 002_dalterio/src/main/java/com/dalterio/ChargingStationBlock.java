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
 * Charging station block: turns batteries into stored energy and charges a detector (see
 * ChargingStationBlockEntity), opens the charging menu and drops its slots when removed.
 */
public class ChargingStationBlock extends BaseEntityBlock {

    public ChargingStationBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Overrides BaseEntityBlock's invisible shape default so the block model is drawn.
     */
    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each placed charging station gets its own block entity, which holds the battery and
        // detector slots.
        return new ChargingStationBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Returns a ticker only for the charging station type; the block entity itself skips the
        // client side.
        return m_152132_(type, ModBlockEntities.CHARGING_STATION.get(),
            (tickLevel, tickPos, tickState, tickBe) -> ChargingStationBlockEntity.tick(tickLevel, tickPos, tickState, tickBe));
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Battery and detector drop only when the block is replaced by a different block, not
        // when only its state changes; they are read before the super call removes the entity.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof ChargingStationBlockEntity be) {
            // The spill runs on the live block entity before the super call below removes it from
            // the level.
            Containers.m_19002_(level, pos, itemsOf(be));
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    /**
     * Copies the handler's stacks into a temporary container so the vanilla drop helper can spill
     * them.
     */
    private static SimpleContainer itemsOf(ChargingStationBlockEntity be) {
        // The container is sized from the handler, so its slot count follows the handler.
        SimpleContainer container = new SimpleContainer(be.getInventory().getSlots());
        for (int i = 0; i < be.getInventory().getSlots(); i++) {
            // Indices match the handler, so index 0 is the battery slot and index 1 the detector
            // slot.
            container.m_6836_(i, be.getInventory().getStackInSlot(i));
        }
        return container;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // The client reports success so the arm swings; the server opens the menu.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        if (level.m_7702_(pos) instanceof ChargingStationBlockEntity be) {
            if (player instanceof ServerPlayer serverPlayer) {
                // The position is written to the buffer; the client menu constructor reads it back
                // to find the block entity.
                NetworkHooks.openScreen(serverPlayer, new MenuProvider() {
                    @Override
                    public Component m_5446_() {
                        // The title is a translation key, so the language files need an entry for
                        // it.
                        return Component.m_237115_("block.dalterio.charging_station");
                    }

                    @Override
                    public AbstractContainerMenu m_7208_(int windowId, Inventory inv, Player p) {
                        // The server menu is given the block entity directly; the client menu
                        // finds it again from the position in the buffer.
                        return new ChargingStationMenu(windowId, inv, be);
                    }
                }, pos);
            }
            // The server consumes the click whenever a charging station entity is present, even if
            // the player is not a ServerPlayer and no screen opens.
            return InteractionResult.CONSUME;
        }
        // Without the expected block entity the click passes on to other handlers.
        return InteractionResult.PASS;
    }
}
