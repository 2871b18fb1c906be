/*
 * Builds the container for the sharpening station's GUI: three slots wrapping the block entity's
 * inventory, followed by 36 player inventory slots. Energy, fail streak and battery progress reach
 * the GUI through a four-field ContainerData, where energy is split into two 16-bit halves that
 * the getters rejoin. Stacks passed through m_7648_ are routed between the machine slots and the
 * player slots by item type. Sharpen requests go straight to the block entity.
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
import net.minecraftforge.items.SlotItemHandler;

/**
 * Контейнер для GUI Заточного станка.
 *
 * Серверная сторона: работает напрямую с ItemStackHandler.
 * Клиентская сторона: читает данные через синхронизированный ContainerData.
 */
public class SharpenerMenu extends AbstractContainerMenu {

    /**
     * Machine slots are added first, so these values are both the block entity's slot numbers and
     * the menu's slot indices used in m_7648_.
     */
    public static final int SLOT_ARTIFACT  = 0;
    public static final int SLOT_BATTERY   = 1;
    public static final int SLOT_ESSENCE   = 2;

    /**
     * Menu indices 0..2 are the machine and 3..38 the player slots; the m_7648_ ranges are built
     * from these sizes.
     */
    private static final int TOP_SLOTS       = 3;
    private static final int PLAYER_INV_SLOTS = 36;

    private final SharpenerBlockEntity blockEntity;
    private final ContainerLevelAccess access;
    private final ContainerData data;

    // --- Клиентский конструктор ---
    public SharpenerMenu(int windowId, Inventory playerInv, FriendlyByteBuf buf) {
        // The block position is read from the buffer and looked up in the player's level; anything
        // other than a SharpenerBlockEntity there throws IllegalStateException.
        this(windowId, playerInv, resolveBlockEntity(playerInv, buf.m_130135_()));
    }

    // --- Серверный конструктор ---
    public SharpenerMenu(int windowId, Inventory playerInv, SharpenerBlockEntity blockEntity) {
        super(ModMenuTypes.SHARPENER_MENU.get(), windowId);
        this.blockEntity = blockEntity;
        // With no level attached, access falls back to f_39287_ instead of a level-and-position
        // access.
        this.access = blockEntity.m_58904_() != null
                ? ContainerLevelAccess.m_39289_(blockEntity.m_58904_(), blockEntity.m_58899_())
                : ContainerLevelAccess.f_39287_;

        // --- Слот 0: артефакт ---
        m_38897_(new SlotItemHandler(blockEntity.getInventory(), SLOT_ARTIFACT, 32, 44) {
            // Each slot override repeats the matching filter in the block entity's inventory.
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_41720_() instanceof ArtifactItem;
            }
        });

        // --- Слот 1: батарейки (обычные и блочные в одном слоте) ---
        m_38897_(new SlotItemHandler(blockEntity.getInventory(), SLOT_BATTERY, 66, 44) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_41720_() == ModItems.ANOMALOUS_BATTERY.get()
                        || stack.m_41720_() == ModItems.ANOMALOUS_BATTERY_BLOCK.get();
            }
        });

        // --- Слот 2: Sharpening Essence ---
        m_38897_(new SlotItemHandler(blockEntity.getInventory(), SLOT_ESSENCE, 100, 44) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_41720_() == ModItems.SHARPENING_ESSENCE.get();
            }
        });

        // --- Инвентарь игрока ---
        int invStartX = 20;
        int invStartY = 128;
        // Player indices 9..35 fill three rows of nine at 18-pixel spacing; row 1, column 0 is
        // index 18 at (20, 146).
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                m_38897_(new Slot(playerInv, col + row * 9 + 9, invStartX + col * 18, invStartY + row * 18));
        // The hotbar row, indices 0..8, sits 4 pixels below the grid: 128 + 54 + 4 = 186.
        int hotbarY = invStartY + 54 + 4;
        for (int col = 0; col < 9; col++)
            m_38897_(new Slot(playerInv, col, invStartX + col * 18, hotbarY));

        // --- ContainerData: 4 поля для синхронизации с клиентом ---
        // [0] energy_low  [1] energy_high  [2] failStreak  [3] batteryProgressPercent
        this.data = new ContainerData() {
            // Значения, полученные клиентом
            private int clientLow = 0;
            private int clientHigh = 0;
            private int clientFailStreak = 0;
            private int clientBatteryProgressPercent = 0;

            // Where the block entity's level has f_46443_ set, this returns the values cached by
            // m_8050_; otherwise it computes them from the block entity on each read.
            @Override
            public int m_6413_(int index) {
                // Клиент — значения установлены через set(), серверный BE не трогаем
                if (blockEntity.m_58904_() != null && blockEntity.m_58904_().f_46443_) {
                    return switch (index) {
                        case 0 -> clientLow;
                        case 1 -> clientHigh;
                        case 2 -> clientFailStreak;
                        case 3 -> clientBatteryProgressPercent;
                        default -> 0;
                    };
                }
                // Сервер — читаем из BE
                int energy = blockEntity.getEnergy();
                // The percentage divides current ticks by the required ticks for the slot's item;
                // for example 150 of 300 gives 50, and integer division truncates.
                int maxE = blockEntity.getBatteryRequiredTicks();
                int prog = maxE > 0 ? blockEntity.getBatteryProgress() * 100 / maxE : 0;
                return switch (index) {
                    // Energy is sent as two 16-bit halves so each field stays within 0..65535;
                    // 750000 becomes low 29104 and high 11.
                    case 0 -> energy & 0xFFFF;
                    case 1 -> (energy >>> 16) & 0xFFFF;
                    case 2 -> blockEntity.getFailStreak();
                    case 3 -> prog;
                    default -> 0;
                };
            }

            @Override
            public void m_8050_(int index, int value) {
                // Вызывается на клиенте при синхронизации — сохраняем значения
                switch (index) {
                    // Masking keeps the cached halves to 16 bits before getEnergy rejoins them.
                    case 0 -> clientLow = value & 0xFFFF;
                    case 1 -> clientHigh = value & 0xFFFF;
                    case 2 -> clientFailStreak = value;
                    case 3 -> clientBatteryProgressPercent = value;
                }
            }

            // Four fields, matching indices 0 to 3 in both switches.
            @Override
            public int m_6499_() { return 4; }
        };

        m_38884_(this.data);
    }

    private static SharpenerBlockEntity resolveBlockEntity(Inventory inv, BlockPos pos) {
        Level level = inv.f_35978_.m_9236_();
        var te = level.m_7702_(pos);
        if (te instanceof SharpenerBlockEntity be) return be;
        throw new IllegalStateException("SharpenerBlockEntity не найден по позиции " + pos);
    }

    /** Энергия (0 .. getMaxEnergy()) */
    public int getEnergy() {
        // Rejoins the halves: 11 << 16 | 29104 gives 750000 again.
        int low = data.m_6413_(0) & 0xFFFF;
        int high = data.m_6413_(1) & 0xFFFF;
        return high << 16 | low;
    }

    /**
     * A fixed value equal to SharpeningConfig.MAX_ENERGY, not read from the block entity.
     */
    public int getMaxEnergy() { return 750_000; }

    /** Серия неудач */
    public int getFailStreak() { return data.m_6413_(2); }

    /** Прогресс обработки батарейки в процентах (0-100) */
    public int getBatteryProgressPercent() { return data.m_6413_(3); }

    /** Стек в слоте артефакта */
    public ItemStack getArtifactStack() {
        return f_38839_.get(SLOT_ARTIFACT).m_7993_();
    }

    /** Стек в слоте эссенции */
    public ItemStack getEssenceStack() {
        return f_38839_.get(SLOT_ESSENCE).m_7993_();
    }

    /**
     * Серверный вызов: попытка заточки.
     * Возвращает результат.
     */
    public SharpenerBlockEntity.SharpenResult attemptSharpenServerSide() {
        // Delegates to the block entity; the result goes back to the caller and is not sent
        // anywhere here.
        return blockEntity.attemptSharpen();
    }

    /**
     * A stack from a machine slot is passed to m_38903_ with range 3 to 39 and true. A player
     * stack is passed only with the one-slot range of the machine slot that accepts its item, and
     * any other item is left in place. A failed m_38903_ returns f_41583_; otherwise the copy
     * taken before the move is returned.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) return result;

        ItemStack stackInSlot = slot.m_7993_();
        result = stackInSlot.m_41777_();

        if (index < TOP_SLOTS) {
            if (!this.m_38903_(stackInSlot, TOP_SLOTS, TOP_SLOTS + PLAYER_INV_SLOTS, true))
                return ItemStack.f_41583_;
        } else {
            if (stackInSlot.m_41720_() instanceof ArtifactItem) {
                if (!this.m_38903_(stackInSlot, SLOT_ARTIFACT, SLOT_BATTERY, false))
                    return ItemStack.f_41583_;
            } else if (stackInSlot.m_41720_() == ModItems.ANOMALOUS_BATTERY.get()
                    || stackInSlot.m_41720_() == ModItems.ANOMALOUS_BATTERY_BLOCK.get()) {
                if (!this.m_38903_(stackInSlot, SLOT_BATTERY, SLOT_ESSENCE, false))
                    return ItemStack.f_41583_;
            } else if (stackInSlot.m_41720_() == ModItems.SHARPENING_ESSENCE.get()) {
                if (!this.m_38903_(stackInSlot, SLOT_ESSENCE, SLOT_ESSENCE + 1, false))
                    return ItemStack.f_41583_;
            } else {
                return ItemStack.f_41583_;
            }
        }

        // A stack left empty after the move is replaced with f_41583_; otherwise m_6654_ is called
        // on the slot.
        if (stackInSlot.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return result;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Validity is checked through the stored access against the ARTIFACT_SHARPENER block.
        return m_38889_(access, player, ModBlocks.ARTIFACT_SHARPENER.get());
    }
}
