/*
 * Builds the screen container for a charging station: two block slots, then the player's 36
 * inventory slots, plus four integers read from the block entity. Opening from a network buffer
 * resolves the block entity at the buffer's position and throws if none is there. The getters read
 * through the ContainerData, which asks the block entity directly unless the level's f_46443_ flag
 * is set, when it returns values last stored by m_8050_. Shift-clicks route stacks between the two
 * slot groups by item type. The menu stays valid only while m_38889_ accepts the player for the
 * station block.
 */
package com.dalterio;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.items.SlotItemHandler;

/**
 * ContainerMenu для зарядной станции.
 *
 * <p>Инвентарь блока:
 * <ul>
 *   <li>Слот 0 — батарейка (ANOMALOUS_BATTERY или ANOMALOUS_BATTERY_BLOCK)</li>
 *   <li>Слот 1 — детектор (только DetectorItem)</li>
 * </ul>
 *
 * <p>Данные через ContainerData:
 * <ul>
 *   <li>0 — текущая энергия станции</li>
 *   <li>1 — текущая энергия детектора</li>
 *   <li>2 — максимальная энергия детектора</li>
 *   <li>3 — прогресс обработки батарейки в процентах</li>
 * </ul>
 *
 * <p>Инвентарь игрока: 27 слотов рюкзака + 9 хотбара = 36 слотов.
 */
public class ChargingStationMenu extends AbstractContainerMenu {

    // Слоты блока
    public static final int SLOT_BATTERY  = 0;
    public static final int SLOT_DETECTOR = 1;

    private static final int TOP_SLOTS = 2;
    private static final int PLAYER_INV_SLOTS = 36;

    private final ChargingStationBlockEntity blockEntity;
    private final ContainerLevelAccess access;
    private final ContainerData data;

    /** Конструктор из сетевого буфера (позиция блока) */
    public ChargingStationMenu(int windowId, Inventory playerInv, FriendlyByteBuf buf) {
        // Throws IllegalStateException through resolveBlockEntity when the position holds no
        // charging station.
        this(windowId, playerInv, resolveBlockEntity(playerInv, buf.m_130135_()));
    }

    /** Конструктор с готовым BlockEntity */
    public ChargingStationMenu(int windowId, Inventory playerInv, ChargingStationBlockEntity blockEntity) {
        super(ModMenuTypes.CHARGING_STATION_MENU.get(), windowId);
        this.blockEntity = blockEntity;
        // With no level the access falls back to f_39287_, which m_6875_ later passes to m_38889_.
        this.access = blockEntity.m_58904_() != null
                ? ContainerLevelAccess.m_39289_(blockEntity.m_58904_(), blockEntity.m_58899_())
                : ContainerLevelAccess.f_39287_;

        // --- Слоты блока: горизонтальный лэйаут ---
        // Слот 0 (батарейка) — левый, слот 1 (детектор) — правый
        this.m_38897_(new SlotItemHandler(blockEntity.getInventory(), SLOT_BATTERY, 26, 40) {
            // Repeats the inventory's battery filter, so the slot refuses what the handler would
            // refuse.
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_41720_() == ModItems.ANOMALOUS_BATTERY.get()
                    || stack.m_41720_() == ModItems.ANOMALOUS_BATTERY_BLOCK.get();
            }
        });
        // Menu slot 1 sits to the right at x 168, y 40, backed by inventory slot 1.
        this.m_38897_(new SlotItemHandler(blockEntity.getInventory(), SLOT_DETECTOR, 168, 40) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_41720_() instanceof DetectorItem;
            }
        });

        // --- Инвентарь игрока (рюкзак + хотбар) под GUI ---
        int invStartX = 24;
        int invStartY = 94;
        // Backpack slots take player indices 9 to 35 and become menu slots 2 to 28: row 1, column
        // 2 is index 2 + 9 + 9 = 20 at x 24 + 36 = 60, y 94 + 18 = 112.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, invStartX + col * 18, invStartY + row * 18));
            }
        }
        // The hotbar sits four pixels below the three 18-pixel rows, at y 94 + 54 + 4 = 152, and
        // fills menu slots 29 to 37 from player indices 0 to 8.
        int hotbarY = invStartY + 54 + 4;
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(playerInv, col, invStartX + col * 18, hotbarY));
        }

        // --- ContainerData: синхронизация данных с клиентом ---
        this.data = new ContainerData() {
            // Copies of the four values, filled only through m_8050_.
            private int clientEnergy = 0;
            private int clientDetectorEnergy = 0;
            private int clientDetectorMaxEnergy = 0;
            private int clientBatteryProgressPercent = 0;

            @Override
            public int m_6413_(int index) {
                // На клиенте — возвращаем кешированные значения
                if (blockEntity.m_58904_() != null && blockEntity.m_58904_().f_46443_) {
                    // Cached values are used only when the block entity has a level with f_46443_
                    // set; with no level, reads go to the live branch.
                    return switch (index) {
                        case 0 -> clientEnergy;
                        case 1 -> clientDetectorEnergy;
                        case 2 -> clientDetectorMaxEnergy;
                        case 3 -> clientBatteryProgressPercent;
                        default -> 0;
                    };
                }
                // На сервере — читаем актуальные данные из BlockEntity
                return switch (index) {
                    case 0 -> blockEntity.getEnergy();
                    case 1 -> blockEntity.getDetectorEnergy();
                    case 2 -> blockEntity.getDetectorMaxEnergy();
                    case 3 -> {
                        // Integer percent of the current item's tick count: 150 of 300 gives 50,
                        // and 39 of 40 gives 97.
                        int req = blockEntity.getBatteryRequiredTicks();
                        yield req > 0 ? blockEntity.getBatteryProgress() * 100 / req : 0;
                    }
                    default -> 0;
                };
            }

            @Override
            public void m_8050_(int index, int value) {
                switch (index) {
                    // Only station energy keeps just the low 16 bits; 50000 passes unchanged since
                    // it is below 65536, and the other three are stored as received.
                    case 0 -> clientEnergy = value & 0xFFFF;
                    case 1 -> clientDetectorEnergy = value;
                    case 2 -> clientDetectorMaxEnergy = value;
                    case 3 -> clientBatteryProgressPercent = value;
                }
            }

            @Override
            public int m_6499_() { return 4; }
        };
        this.m_38884_(data);
    }

    private static ChargingStationBlockEntity resolveBlockEntity(Inventory inv, BlockPos pos) {
        // Looks the position up in the level of the player who owns the inventory.
        Level level = inv.f_35978_.m_9236_();
        if (level.m_7702_(pos) instanceof ChargingStationBlockEntity cs) return cs;
        throw new IllegalStateException(
                "ChargingStationBlockEntity не найден по позиции " + pos);
    }

    /** Текущая энергия зарядной станции (FE) */
    public int getEnergy() {
        return data.m_6413_(0);
    }

    /** Максимальная энергия зарядной станции */
    public int getMaxEnergy() {
        // Read from the config, not from the data, because it is a constant 50000.
        return (int) ChargingStationConfig.MAX_ENERGY;
    }

    /** Текущая энергия детектора в слоте */
    public int getDetectorEnergy() {
        return data.m_6413_(1);
    }

    /** Максимальная энергия детектора в слоте */
    public int getDetectorMaxEnergy() {
        return data.m_6413_(2);
    }

    /** Прогресс батарейки (0–100%) */
    public int getBatteryProgressPercent() {
        return data.m_6413_(3);
    }

    /** ItemStack в слоте детектора */
    public ItemStack getDetectorStack() {
        // Menu slot 1 is backed by the station's detector slot.
        return this.f_38839_.get(SLOT_DETECTOR).m_7993_();
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot sourceSlot = this.f_38839_.get(index);

        // A slot with no stack yields the empty stack and nothing moves.
        if (sourceSlot == null || !sourceSlot.m_6657_()) return result;

        ItemStack itemStack = sourceSlot.m_7993_();
        // The copy is taken before merging, so the caller gets what the slot held before the move.
        result = itemStack.m_41777_();

        // Indices below 2 are station slots; their stacks go to menu slots 2 to 37, with true
        // passed to m_38903_.
        if (index < TOP_SLOTS) {
            // Из слотов блока → в инвентарь игрока
            if (!this.m_38903_(itemStack, TOP_SLOTS, TOP_SLOTS + PLAYER_INV_SLOTS, true)) {
                return ItemStack.f_41583_;
            }
        } else {
            // Из инвентаря игрока → в слоты блока
            if (itemStack.m_41720_() == ModItems.ANOMALOUS_BATTERY.get()
                    || itemStack.m_41720_() == ModItems.ANOMALOUS_BATTERY_BLOCK.get()) {
                if (!this.m_38903_(itemStack, SLOT_BATTERY, SLOT_BATTERY + 1, false)) {
                    return ItemStack.f_41583_;
                }
            } else if (itemStack.m_41720_() instanceof DetectorItem) {
                if (!this.m_38903_(itemStack, SLOT_DETECTOR, SLOT_DETECTOR + 1, false)) {
                    return ItemStack.f_41583_;
                }
            } else {
                return ItemStack.f_41583_;
            }
        }

        // A fully moved stack leaves the slot set to the empty stack; a partly moved one gets
        // m_6654_.
        if (itemStack.m_41619_()) {
            sourceSlot.m_5852_(ItemStack.f_41583_);
        } else {
            sourceSlot.m_6654_();
        }

        return result;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Delegates to m_38889_ with the stored access and the charging station block.
        return m_38889_(access, player, ModBlocks.CHARGING_STATION.get());
    }
}
