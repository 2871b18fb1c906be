/*
 * Provides the container logic for the converter's screen: 81 slots backed by the block entity's
 * item handler, then 27 main-inventory slots and 9 hotbar slots of the player. On the server the
 * block passes the entity in directly. On the client, the buffer constructor reads the position
 * the block wrote when opening the screen and looks the entity up in the player's level.
 * Shift-clicks move stacks between storage and the player's slots, and validity is checked against
 * ModBlocks.NOO_CONVERTER at the entity's position.
 */
package com.dalterio;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.SlotItemHandler;

public class NooConverterMenu extends AbstractContainerMenu {

    // ── Константы ─────────────────────────────────────────────────────────────
    public static final int STORAGE_COLS  = 9;
    public static final int STORAGE_ROWS  = 9;
    /**
     * Must equal NooConverterBlockEntity.INVENTORY_SIZE, since storage slot indices map one to one
     * onto the handler.
     */
    public static final int STORAGE_SLOTS = STORAGE_COLS * STORAGE_ROWS; // 81

    private static final int SLOT_SIZE = 18;
    /**
     * 27 main-inventory slots plus 9 hotbar slots; this marks the end of the player range used by
     * shift-clicks.
     */
    private static final int PLAYER_INV_SLOTS = 36;

    private final NooConverterBlockEntity blockEntity;
    private final ContainerLevelAccess access;

    public NooConverterMenu(int windowId, Inventory playerInv, FriendlyByteBuf buf) {
        this(windowId, playerInv, resolveBlockEntity(playerInv, buf.m_130135_()));
    }

    public NooConverterMenu(int windowId, Inventory playerInv,
                            NooConverterBlockEntity blockEntity) {
        super(ModMenuTypes.NOO_CONVERTER_MENU.get(), windowId);
        this.blockEntity = blockEntity;
        // Falls back to ContainerLevelAccess.f_39287_ when the entity has no level.
        this.access = blockEntity.m_58904_() != null
                ? ContainerLevelAccess.m_39289_(
                blockEntity.m_58904_(), blockEntity.m_58899_())
                : ContainerLevelAccess.f_39287_;

        // Хранилище 9x9
        int storageStartX = 8;
        int storageStartY = 18;
        for (int row = 0; row < STORAGE_ROWS; row++) {
            for (int col = 0; col < STORAGE_COLS; col++) {
                // Example: row 2, col 3 gives handler slot 21, drawn at x=62 and y=54.
                int index = col + row * STORAGE_COLS;
                m_38897_(new SlotItemHandler(blockEntity.getInventory(), index,
                        storageStartX + col * SLOT_SIZE,
                        storageStartY + row * SLOT_SIZE));
            }
        }

        // Инвентарь игрока
        int invStartX = 8;
        // The player grid starts below the storage area: 18 + 9*18 + 14 = 194, and the hotbar goes
        // at 194 + 54 + 4 = 252.
        int invStartY = storageStartY + STORAGE_ROWS * SLOT_SIZE + 14;
        // Player inventory indices 9 to 35 become menu slots 81 to 107, and the hotbar (indices 0
        // to 8) becomes menu slots 108 to 116.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                m_38897_(new Slot(playerInv, col + row * 9 + 9,
                        invStartX + col * SLOT_SIZE,
                        invStartY + row * SLOT_SIZE));
        int hotbarY = invStartY + 3 * SLOT_SIZE + 4;
        for (int col = 0; col < 9; col++)
            m_38897_(new Slot(playerInv, col,
                    invStartX + col * SLOT_SIZE, hotbarY));
    }

    public boolean isActive()     { return blockEntity.isActive(); }
    public boolean isBurnedOut()  { return blockEntity.isBurnedOut(); }

    /**
     * Throws when no converter entity is found at the position, so the screen fails to open rather
     * than running with a null entity.
     */
    private static NooConverterBlockEntity resolveBlockEntity(
            Inventory inv, BlockPos pos) {
        Level level = inv.f_35978_.m_9236_();
        if (level.m_7702_(pos) instanceof NooConverterBlockEntity be) return be;
        throw new IllegalStateException(
                "NooConverterBlockEntity не найден по позиции " + pos);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) return result;
        ItemStack stackInSlot = slot.m_7993_();
        result = stackInSlot.m_41777_();
        // Storage slots (below 81) move into the player range 81 to 116, filled from the end. Any
        // other slot moves into storage 0 to 80, filled from the start. If nothing moves, an empty
        // stack is returned.
        if (index < STORAGE_SLOTS) {
            if (!this.m_38903_(stackInSlot, STORAGE_SLOTS,
                    STORAGE_SLOTS + PLAYER_INV_SLOTS, true))
                return ItemStack.f_41583_;
        } else {
            if (!this.m_38903_(stackInSlot, 0, STORAGE_SLOTS, false))
                return ItemStack.f_41583_;
        }
        // An emptied source slot is cleared, otherwise it is marked changed; the copy taken before
        // the move is returned.
        if (stackInSlot.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return result;
    }

    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(access, player, ModBlocks.NOO_CONVERTER.get());
    }
}
