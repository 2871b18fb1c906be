/*
 * Builds the container logic for a research station: three machine slots backed by the block
 * entity's inventory, then 27 main and 9 hotbar player slots. A ContainerData object carries
 * energy as two 16-bit halves plus battery progress in percent; on the server it computes them
 * from the block entity, on the client it returns values stored through m_8050_. Shift-clicks
 * route items between the two slot groups by item type, and research and reset requests pass
 * straight to the block entity.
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

public class ResearchStationMenu extends AbstractContainerMenu {

    public static final int SLOT_ARTIFACT = 0;
    public static final int SLOT_SERUM = 1;
    public static final int SLOT_BATTERY = 2;

    /**
     * Menu layout: indices 0 to 2 are machine slots, 3 to 29 the main player inventory, 30 to 38
     * the hotbar; m_7648_ relies on this order.
     */
    private static final int TOP_SLOTS = 3;
    private static final int PLAYER_INV_SLOTS = 36;

    private final ResearchStationBlockEntity blockEntity;
    private final ContainerLevelAccess access;
    private final ContainerData data;

    /**
     * Reads a block position from the buffer and looks the station up in the player's level,
     * throwing if it is absent.
     */
    public ResearchStationMenu(int windowId, Inventory playerInv, FriendlyByteBuf buf) {
        this(windowId, playerInv, resolveBlockEntity(playerInv, buf.m_130135_()));
    }

    public ResearchStationMenu(int windowId, Inventory playerInv, ResearchStationBlockEntity blockEntity) {
        super(ModMenuTypes.RESEARCH_STATION_MENU.get(), windowId);
        this.blockEntity = blockEntity;

        // Without a level the access falls back to f_39287_, which m_6875_ then receives.
        this.access = blockEntity.m_58904_() != null
                ? ContainerLevelAccess.m_39289_(blockEntity.m_58904_(), blockEntity.m_58899_())
                : ContainerLevelAccess.f_39287_;

        // RU: Слот артефакта.
        // EN: Artifact slot.
        this.m_38897_(new SlotItemHandler(blockEntity.getInventory(), SLOT_ARTIFACT, 32, 40) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_41720_() == ModItems.UNKNOWN.get();
            }
        });

        // RU: Слот сыворотки.
        // EN: Serum slot.
        this.m_38897_(new SlotItemHandler(blockEntity.getInventory(), SLOT_SERUM, 96, 40) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_41720_() == ModItems.CHANGING_SERUM.get();
            }
        });

        // RU: Слот батареи.
        // EN: Battery slot.
        this.m_38897_(new SlotItemHandler(blockEntity.getInventory(), SLOT_BATTERY, 160, 40) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_41720_() == ModItems.ANOMALOUS_BATTERY.get()
                        || stack.m_41720_() == ModItems.ANOMALOUS_BATTERY_BLOCK.get();
            }
        });

        // RU: Инвентарь игрока.
        // EN: Player inventory.
        int invStartX = 35;
        int invStartY = 118;

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player indices 9 to 35 fill three rows of 18-pixel cells; row 1, column 2 gets
                // index 20 at x 71, y 136.
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, invStartX + col * 18, invStartY + row * 18));
            }
        }

        // The hotbar sits 4 pixels below the three rows, at 118 + 54 + 4 = 176, and takes player
        // indices 0 to 8.
        int hotbarY = invStartY + 54 + 4;
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(playerInv, col, invStartX + col * 18, hotbarY));
        }

        // RU: Синхронизация прогресса батареи в процентах (0..100) и энергии.
        // EN: Sync battery progress in percent (0..100) and energy.
        this.data = new ContainerData() {
            // Client copies filled by m_8050_; indices 0 and 1 hold the low and high 16 bits of
            // energy.
            private int clientLow = 0;
            private int clientHigh = 0;
            private int clientBatteryProgressPercent = 0;

            @Override
            public int m_6413_(int index) {
                // When the level has f_46443_ set, the cached values are returned instead of
                // reading the block entity.
                if (blockEntity.m_58904_() != null && blockEntity.m_58904_().f_46443_) {
                    return switch (index) {
                        case 0 -> clientLow;
                        case 1 -> clientHigh;
                        case 2 -> clientBatteryProgressPercent;
                        default -> 0;
                    };
                }

                int energy = blockEntity.getEnergy();
                int maxTicks = blockEntity.getBatteryRequiredTicks();
                // Integer percent: 150 of 300 ticks gives 50, 10 of 40 gives 25; the guard avoids
                // dividing by zero.
                int progressPercent = (maxTicks > 0) ? (blockEntity.getBatteryProgress() * 100 / maxTicks) : 0;

                return switch (index) {
                    // Energy is split so each value fits in 16 bits: 750,000 gives low 29,104 and
                    // high 11.
                    case 0 -> energy & 0xFFFF;
                    case 1 -> (energy >>> 16) & 0xFFFF;
                    case 2 -> progressPercent;
                    default -> 0;
                };
            }

            @Override
            public void m_8050_(int index, int value) {
                switch (index) {
                    // Masking to 16 bits keeps each half unsigned before getEnergy recombines
                    // them.
                    case 0 -> clientLow = value & 0xFFFF;
                    case 1 -> clientHigh = value & 0xFFFF;
                    case 2 -> clientBatteryProgressPercent = value;
                    default -> {
                    }
                }
            }

            @Override
            public int m_6499_() {
                return 3;
            }
        };

        this.m_38884_(this.data);
    }

    /**
     * Any other or missing block entity at pos raises IllegalStateException, so the menu never
     * holds a null station.
     */
    private static ResearchStationBlockEntity resolveBlockEntity(Inventory inv, BlockPos pos) {
        Level level = inv.f_35978_.m_9236_();

        if (level.m_7702_(pos) instanceof ResearchStationBlockEntity be) {
            return be;
        }

        throw new IllegalStateException("ResearchStationBlockEntity не найден по позиции " + pos);
    }

    public ItemStack getArtifactStack() {
        return this.f_38839_.get(SLOT_ARTIFACT).m_7993_();
    }

    public ItemStack getSerumStack() {
        return this.f_38839_.get(SLOT_SERUM).m_7993_();
    }

    public ItemStack getBatteryStack() {
        return this.f_38839_.get(SLOT_BATTERY).m_7993_();
    }

    public int getEnergy() {
        // Recombines the halves: high 11 shifted left 16 is 720,896, plus low 29,104 gives
        // 750,000.
        int low = this.data.m_6413_(0) & 0xFFFF;
        int high = this.data.m_6413_(1) & 0xFFFF;
        return (high << 16) | low;
    }

    public int getMaxEnergy() {
        // Same 750,000 cap as the block entity, kept as a separate constant rather than synced.
        return 750_000;
    }

    public int getBatteryProgressPercent() {
        return this.data.m_6413_(2);
    }

    public static int getResearchEnergyCost() {
        return ResearchStationBlockEntity.RESEARCH_ENERGY_COST;
    }

    public ResearchStationBlockEntity.ResearchResult attemptResearchServerSide() {
        // Both attempt methods pass straight through, so the block entity's checks decide the
        // outcome.
        return blockEntity.attemptResearch();
    }

    public ResearchStationBlockEntity.ResetResult attemptResetServerSide() {
        return blockEntity.attemptReset();
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);

        if (slot == null || !slot.m_6657_()) {
            return result;
        }

        ItemStack stackInSlot = slot.m_7993_();
        result = stackInSlot.m_41777_();

        // RU: Верхние слоты -> инвентарь. EN: Top slots -> inventory.
        if (index < TOP_SLOTS) {
            if (!this.m_38903_(stackInSlot, TOP_SLOTS, TOP_SLOTS + PLAYER_INV_SLOTS, true)) {
                return ItemStack.f_41583_;
            }
        } else {
            // RU: Интеллектуальное перемещение предметов: EN: Smart item transfers:
            if (stackInSlot.m_41720_() == ModItems.UNKNOWN.get()) {
                if (!this.m_38903_(stackInSlot, SLOT_ARTIFACT, SLOT_ARTIFACT + 1, false)) return ItemStack.f_41583_;
            } else if (stackInSlot.m_41720_() == ModItems.CHANGING_SERUM.get()) {
                if (!this.m_38903_(stackInSlot, SLOT_SERUM, SLOT_SERUM + 1, false)) return ItemStack.f_41583_;
            } else if (stackInSlot.m_41720_() == ModItems.ANOMALOUS_BATTERY.get()
                    || stackInSlot.m_41720_() == ModItems.ANOMALOUS_BATTERY_BLOCK.get()) {
                if (!this.m_38903_(stackInSlot, SLOT_BATTERY, SLOT_BATTERY + 1, false)) return ItemStack.f_41583_;
            } else {
                return ItemStack.f_41583_;
            }
        }

        // An emptied source slot is set to the empty stack; otherwise m_6654_ is called with the
        // remainder left in place.
        if (stackInSlot.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        return result;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Delegates to m_38889_ with the stored access and the research station block.
        return m_38889_(access, player, ModBlocks.RESEARCH_STATION.get());
    }
}
