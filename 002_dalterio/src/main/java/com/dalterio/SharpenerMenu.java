/*
 * Builds the sharpener's container menu: four machine slots backed by the block entity's item
 * handler, then the player's 27 main-inventory and 9 hotbar slots. A four-value ContainerData
 * carries energy, fail streak and battery progress to the client, and the getters read them back
 * from it. Shift-clicks move items between the player inventory and the one machine slot that
 * accepts their type. The two attempt methods pass sharpening and restoring straight to the block
 * entity.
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
import net.minecraftforge.items.SlotItemHandler;

public class SharpenerMenu extends AbstractContainerMenu {
    /**
     * These menu indices equal the handler slot numbers only because the four machine slots are
     * added first and in this order.
     */
    public static final int SLOT_ARTIFACT = 0;
    public static final int SLOT_BATTERY  = 1;
    public static final int SLOT_ESSENCE  = 2;
    public static final int SLOT_PROTO    = 3;

    /**
     * Together these bound the shift-click ranges: indices 0–3 are machine slots and 4–39 are
     * player slots.
     */
    private static final int TOP_SLOTS = 4;
    private static final int PLAYER_INV_SLOTS = 36;

    private final SharpenerBlockEntity blockEntity;
    private final ContainerLevelAccess access;
    private final ContainerData data;

    /**
     * Client-side constructor: it reads the block position from the buffer and looks up the block
     * entity in the player's level.
     */
    public SharpenerMenu(int windowId, Inventory playerInv, FriendlyByteBuf buf) {
        this(windowId, playerInv, resolveBlockEntity(playerInv, buf.m_130135_()));
    }

    public SharpenerMenu(int windowId, Inventory playerInv, SharpenerBlockEntity blockEntity) {
        super(ModMenuTypes.SHARPENER_MENU.get(), windowId);
        this.blockEntity = blockEntity;
        // With no level, the menu falls back to f_39287_ instead of a level-bound access, which
        // m_6875_ then checks against.
        this.access = blockEntity.m_58904_() != null
                ? ContainerLevelAccess.m_39289_(blockEntity.m_58904_(), blockEntity.m_58899_())
                : ContainerLevelAccess.f_39287_;

        // Each machine slot accepts only its own item type, and quick-move below routes items by
        // the same tests.
        this.m_38897_(new SlotItemHandler(blockEntity.getInventory(), SLOT_ARTIFACT, 32, 44) {
            @Override public boolean m_5857_(net.minecraft.world.item.ItemStack stack) { return stack.m_41720_() instanceof ArtifactItem; }
        });
        this.m_38897_(new SlotItemHandler(blockEntity.getInventory(), SLOT_BATTERY, 66, 44) {
            @Override public boolean m_5857_(net.minecraft.world.item.ItemStack stack) {
                return stack.m_41720_() == ModItems.ANOMALOUS_BATTERY.get() || stack.m_41720_() == ModItems.ANOMALOUS_BATTERY_BLOCK.get();
            }
        });
        this.m_38897_(new SlotItemHandler(blockEntity.getInventory(), SLOT_ESSENCE, 100, 44) {
            @Override public boolean m_5857_(net.minecraft.world.item.ItemStack stack) { return stack.m_41720_() == ModItems.SHARPENING_ESSENCE.get(); }
        });
        this.m_38897_(new SlotItemHandler(blockEntity.getInventory(), SLOT_PROTO, 134, 44) {
            @Override public boolean m_5857_(net.minecraft.world.item.ItemStack stack) { return stack.m_41720_() instanceof ProtoArtifactItem; }
        });

        // The three main rows use player inventory indices 9–35 at 18-pixel spacing, becoming menu
        // indices 4–30.
        int invStartX = 46, invStartY = 138;
        for (int row = 0; row < 3; ++row)
            for (int col = 0; col < 9; ++col)
                this.m_38897_(new Slot(playerInv, 9 + row * 9 + col, invStartX + col * 18, invStartY + row * 18));

        // The hotbar sits 4 pixels below the third row, at y = 138 + 54 + 4 = 196, and takes menu
        // indices 31–39.
        int hotbarY = invStartY + 3 * 18 + 4;
        for (int col = 0; col < 9; ++col)
            this.m_38897_(new Slot(playerInv, col, invStartX + col * 18, hotbarY));

        this.data = new ContainerData() {

            private int clientLow = 0;
            private int clientHigh = 0;
            private int clientFailStreak = 0;
            private int clientBatteryProgressPercent = 0;

            @Override
            public int m_6413_(int index) {

                // Where f_46443_ is set, the values last stored through m_8050_ are returned;
                // otherwise they are computed live from the block entity.
                if (blockEntity.m_58904_() != null && blockEntity.m_58904_().f_46443_) {
                    return switch (index) {
                        case 0 -> clientLow;
                        case 1 -> clientHigh;
                        case 2 -> clientFailStreak;
                        case 3 -> clientBatteryProgressPercent;
                        default -> 0;
                    };
                }

                int energy = blockEntity.getEnergy();
                int requiredTicks = blockEntity.getBatteryRequiredTicks();
                int progressPercent = 0;
                // The guard avoids dividing by zero, leaving 0 when nothing is in progress; for
                // example, 20 of 40 ticks gives 50.
                if (requiredTicks > 0) {
                    progressPercent = (blockEntity.getBatteryProgress() * 100) / requiredTicks;
                }

                return switch (index) {
                    // Energy is split into 16-bit halves so each synced value stays within
                    // 0–65535; for example, 750000 becomes low 29104 and high 11.
                    case 0 -> energy & 0xFFFF;
                    case 1 -> (energy >>> 16) & 0xFFFF;
                    case 2 -> blockEntity.getFailStreak();
                    case 3 -> progressPercent;
                    default -> 0;
                };
            }

            @Override
            public void m_8050_(int index, int value) {
                switch (index) {
                    // The masks keep each half unsigned, so the values reassemble correctly in
                    // getEnergy.
                    case 0 -> clientLow = value & 0xFFFF;
                    case 1 -> clientHigh = value & 0xFFFF;
                    case 2 -> clientFailStreak = value;
                    case 3 -> clientBatteryProgressPercent = value;
                    default -> {}
                }
            }

            @Override
            public int m_6499_() {

                // This count must match the four cases handled above.
                return 4;
            }
        };
        this.m_38884_(data);
    }

    /**
     * Throws IllegalStateException if the position does not hold a SharpenerBlockEntity, so the
     * menu is never built without one.
     */
    private static SharpenerBlockEntity resolveBlockEntity(Inventory inv, BlockPos pos) {
        Level level = inv.f_35978_.m_9236_();
        if (level.m_7702_(pos) instanceof SharpenerBlockEntity be) return be;
        throw new IllegalStateException("SharpenerBlockEntity не найден по позиции " + pos);
    }

    /**
     * Rebuilds energy from the two halves: (11 << 16) | 29104 gives 750000.
     */
    public int getEnergy() {
        int low = data.m_6413_(0) & 0xFFFF;
        int high = data.m_6413_(1) & 0xFFFF;
        return (high << 16) | low;
    }
    /**
     * Fixed value equal to SharpeningConfig.MAX_ENERGY; it is not read from the block entity.
     */
    public int getMaxEnergy() { return 750_000; }
    public int getFailStreak() { return data.m_6413_(2); }
    public int getBatteryProgressPercent() { return data.m_6413_(3); }
    public ItemStack getArtifactStack() { return this.f_38839_.get(SLOT_ARTIFACT).m_7993_(); }
    public ItemStack getEssenceStack() { return this.f_38839_.get(SLOT_ESSENCE).m_7993_(); }
    public ItemStack getProtoStack() { return this.f_38839_.get(SLOT_PROTO).m_7993_(); }

    public SharpenerBlockEntity.SharpenResult attemptSharpenServerSide() { return blockEntity.attemptSharpen(); }
    public SharpenerBlockEntity.RestoreResult attemptRestoreServerSide() { return blockEntity.attemptRestore(); }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Returns a copy of the original stack when something moved, or the empty stack to signal
        // that nothing could move.
        ItemStack itemstack = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot != null && slot.m_6657_()) {
            ItemStack stackInSlot = slot.m_7993_();
            itemstack = stackInSlot.m_41777_();
            // Machine slots empty into the whole player range, trying from the end first because
            // of the true flag.
            if (index < TOP_SLOTS) {
                if (!this.m_38903_(stackInSlot, TOP_SLOTS, TOP_SLOTS + PLAYER_INV_SLOTS, true)) return ItemStack.f_41583_;
            } else {
                // Player items go only to the single machine slot that accepts their type; any
                // other item stays put.
                if (stackInSlot.m_41720_() instanceof ArtifactItem) {
                    if (!this.m_38903_(stackInSlot, SLOT_ARTIFACT, SLOT_ARTIFACT + 1, false)) return ItemStack.f_41583_;
                } else if (stackInSlot.m_41720_() == ModItems.ANOMALOUS_BATTERY.get() || stackInSlot.m_41720_() == ModItems.ANOMALOUS_BATTERY_BLOCK.get()) {
                    if (!this.m_38903_(stackInSlot, SLOT_BATTERY, SLOT_BATTERY + 1, false)) return ItemStack.f_41583_;
                } else if (stackInSlot.m_41720_() == ModItems.SHARPENING_ESSENCE.get()) {
                    if (!this.m_38903_(stackInSlot, SLOT_ESSENCE, SLOT_ESSENCE + 1, false)) return ItemStack.f_41583_;
                } else if (stackInSlot.m_41720_() instanceof ProtoArtifactItem) {
                    if (!this.m_38903_(stackInSlot, SLOT_PROTO, SLOT_PROTO + 1, false)) return ItemStack.f_41583_;
                } else return ItemStack.f_41583_;
            }
            // An emptied source slot is set to the empty stack; a partly moved one is only marked
            // changed.
            if (stackInSlot.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
            else slot.m_6654_();
        }
        return itemstack;
    }

    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(access, player, ModBlocks.ARTIFACT_SHARPENER.get());
    }
}
