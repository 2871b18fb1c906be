/*
 * Lays out the converter screen as one fuel slot and a 6 × 3 storage grid on the block entity's
 * handler, then 27 player inventory slots and 9 hotbar slots. quickMoveStack relies on that index
 * order. The buffer constructor reads a block position and looks up the converter in the player's
 * level. Remaining work reaches the client through one ContainerData value, while the status flags
 * are read straight from the block entity.
 */
package com.dalterio;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.items.SlotItemHandler;

public class ProtoConverterMenu extends AbstractContainerMenu {

    // ===== layout constants =====
    /** должны совпадать с ProtoConverterBlockEntity.SLOT_FUEL/STORAGE_* */
    public static final int SLOT_FUEL = 0;
    public static final int STORAGE_COLS = 6;
    public static final int STORAGE_ROWS = 3;
    public static final int STORAGE_SLOTS = STORAGE_COLS * STORAGE_ROWS;

    /**
     * Menu indices 0 to 18 are the converter and 19 to 54 the player.
     */
    private static final int TOP_SLOTS = 1 + STORAGE_SLOTS;      // fuel + storage
    private static final int PLAYER_INV_SLOTS = 36; // 3 rows of 9 + hotbar
    private final ProtoConverterBlockEntity blockEntity;
    private final ContainerLevelAccess access;
    private final ContainerData data;

    public ProtoConverterMenu(int windowId, Inventory playerInv, FriendlyByteBuf buf) {
        this(windowId, playerInv, resolveBlockEntity(playerInv, buf.m_130135_()));
    }

    public ProtoConverterMenu(int windowId, Inventory playerInv, ProtoConverterBlockEntity blockEntity) {
        super(ModMenuTypes.PROTO_CONVERTER_MENU.get(), windowId);
        this.blockEntity = blockEntity;
        // Without a level it falls back to f_39287_.
        this.access = blockEntity.m_58904_() != null
                ? ContainerLevelAccess.m_39289_(blockEntity.m_58904_(), blockEntity.m_58899_())
                : ContainerLevelAccess.f_39287_;

        var inventory = blockEntity.getInventory();

        // ===== top inventory: fuel + storage grid =====
        // fuel slot
        this.m_38897_(new SlotItemHandler(inventory, SLOT_FUEL, 8, 30) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_41720_() == ModItems.ANOMALOUS_BATTERY.get()
                        || stack.m_41720_() == ModItems.ANOMALOUS_BATTERY_BLOCK.get();
            }
        });

        // storage grid
        int storageStartX = 34;
        int storageStartY = 30;
        for (int row = 0; row < STORAGE_ROWS; row++) {
            for (int col = 0; col < STORAGE_COLS; col++) {
                // Example: row 1, col 2 gives 0 + 1 + 2 + 6 = 9.
                int index = SLOT_FUEL + 1 + col + row * STORAGE_COLS; // +1 после fuel
                this.m_38897_(new SlotItemHandler(inventory, index,
                        storageStartX + col * 18, storageStartY + row * 18));
            }
        }

        // ===== player inventory =====
        int invStartX = 8;
        // 30 + 3 × 18 + 14 = 98, just below the storage grid; the hotbar then sits at 98 + 54 + 4
        // = 156.
        int invStartY = storageStartY + STORAGE_ROWS * 18 + 14;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory indices 9 to 35 are the main rows; the hotbar loop below adds 0
                // to 8.
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, invStartX + col * 18, invStartY + row * 18));
            }
        }
        // hotbar
        int hotbarY = invStartY + 3 * 18 + 4;
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(playerInv, col, invStartX + col * 18, hotbarY));
        }

        // On the server, get returns live work from the block entity. On the client it returns the
        // copy last stored by set.
        this.data = new ContainerData() {
            private int clientWorkTicksRemaining = 0;

            @Override
            public int m_6413_(int index) {
                // Which branch runs depends on the f_46443_ flag of the block entity's level.
                if (blockEntity.m_58904_() != null && blockEntity.m_58904_().f_46443_) {
                    return switch (index) {
                        case 0 -> clientWorkTicksRemaining;
                        default -> 0;
                    };
                }
                return switch (index) {
                    case 0 -> blockEntity.getWorkTicksRemaining();
                    default -> 0;
                };
            }

            @Override
            public void m_8050_(int index, int value) {
                if (index == 0) clientWorkTicksRemaining = value;
            }

            @Override
            public int m_6499_() {
                return 1;
            }
        };
        this.m_38884_(data);
    }

    public boolean isActive() {
        return blockEntity.isActive();
    }

    public boolean isBound() {
        return blockEntity.isBound();
    }

    public boolean isWaitingForCluster() {
        return blockEntity.isWaitingForCluster();
    }

    public boolean isBurnedOut() {
        return blockEntity.isBurnedOut();
    }

    /** показано игроку в секундах */
    public int getWorkSecondsRemaining() {
        // Integer division by 20 ticks per second: a full block's 360 work shows as 18.
        return data.m_6413_(0) / 20;
    }

    /**
     * Throws rather than returning null, so a menu is never built without a converter at the
     * position.
     */
    private static ProtoConverterBlockEntity resolveBlockEntity(Inventory inv, BlockPos pos) {
        Level level = inv.f_35978_.m_9236_();
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof ProtoConverterBlockEntity converter) {
            return converter;
        }
        throw new IllegalStateException("ProtoConverterBlockEntity \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d \u043f\u043e \u043f\u043e\u0437\u0438\u0446\u0438\u0438 " + pos);
    }

    /**
     * Returns a copy of the original stack, or an empty stack when nothing could move. Converter
     * slots go to the player range 19 to 54. Batteries try the fuel slot first, then storage.
     * Other items go to storage only.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot != null && slot.m_6657_()) {
            ItemStack stackInSlot = slot.m_7993_();
            result = stackInSlot.m_41777_();

            if (index < TOP_SLOTS) {
                // from top inventory -> player inventory
                if (!this.m_38903_(stackInSlot, TOP_SLOTS, TOP_SLOTS + PLAYER_INV_SLOTS, true)) {
                    return ItemStack.f_41583_;
                }
            } else {
                // from player inventory -> top inventory: пробуем в fuel, потом в storage
                if (stackInSlot.m_41720_() == ModItems.ANOMALOUS_BATTERY.get()
                        || stackInSlot.m_41720_() == ModItems.ANOMALOUS_BATTERY_BLOCK.get()) {
                    if (!this.m_38903_(stackInSlot, SLOT_FUEL, SLOT_FUEL + 1, false)
                            && !this.m_38903_(stackInSlot, SLOT_FUEL + 1, TOP_SLOTS, false)) {
                        return ItemStack.f_41583_;
                    }
                } else if (!this.m_38903_(stackInSlot, SLOT_FUEL + 1, TOP_SLOTS, false)) {
                    return ItemStack.f_41583_;
                }
            }

            // An emptied source slot is set to the empty stack; otherwise the slot is just
            // notified of the change.
            if (stackInSlot.m_41619_()) {
                slot.m_5852_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }
        }
        return result;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Validity is delegated to the static helper with this menu's access and the converter
        // block.
        return AbstractContainerMenu.m_38889_(this.access, player, ModBlocks.PROTO_CONVERTER.get());
    }
}
