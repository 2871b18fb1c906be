/*
 * Keeps a charging station's two-slot inventory and its own energy store. It turns battery items
 * into stored energy and passes that energy into a detector item. The static tick advances battery
 * processing and then charging, and both read and change the same energy field. Inventory, energy
 * and progress are saved under fixed tag keys, and that same tag feeds the client update packet.
 */
package com.dalterio;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

public class ChargingStationBlockEntity extends BlockEntity {

    public static final int SLOT_BATTERY = 0;   // Аномальная батарейка
    public static final int SLOT_DETECTOR = 1;  // Детектор

    // Энергия хранится отдельно от ItemStack
    private int energy = 0;

    // Прогресс обработки батарейки (в тиках)
    private int batteryProgress = 0;
    /**
     * Per-item costs: a regular battery takes 40 ticks for 5000, and a battery block takes 300
     * ticks for 45000, nine times the energy for 7.5 times the time.
     */
    private static final int BATTERY_REQUIRED_TICKS = 40;        // обычная: 2 сек (5000 ⚡)
    private static final int BATTERY_BLOCK_REQUIRED_TICKS = 300;  // блочная: 15 сек (45000 ⚡)
    private static final int BATTERY_ENERGY_PER_ITEM = 5000;
    private static final int BATTERY_BLOCK_ENERGY_PER_ITEM = 45000;  // 5000×9

    /**
     * Slot 0 accepts only the two battery items and holds up to 64, while slot 1 accepts only
     * DetectorItem instances and holds one; every content change calls m_6596_().
     */
    private final ItemStackHandler inventory = new ItemStackHandler(2) {
        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            if (slot == SLOT_BATTERY)
                return stack.m_41720_() == ModItems.ANOMALOUS_BATTERY.get()
                        || stack.m_41720_() == ModItems.ANOMALOUS_BATTERY_BLOCK.get();
            if (slot == SLOT_DETECTOR)
                return stack.m_41720_() instanceof DetectorItem;
            return false;
        }

        @Override
        public int getSlotLimit(int slot) {
            return slot == SLOT_DETECTOR ? 1 : 64;
        }
    };

    /**
     * The capability hands out this same inventory object, so external access and the menu slots
     * act on one set of stacks; invalidateCaps invalidates it.
     */
    private final LazyOptional<IItemHandler> itemHandler = LazyOptional.of(() -> inventory);

    public ChargingStationBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CHARGING_STATION.get(), pos, state);
    }

    public ItemStackHandler getInventory() {
        return inventory;
    }

    // === Собственное хранилище энергии ===
    public int getEnergy() {
        return energy;
    }

    public int getMaxEnergy() {
        return (int) ChargingStationConfig.MAX_ENERGY;
    }

    public void setEnergy(int value) {
        // Clamps into 0..getMaxEnergy(): with a maximum of 50000, setEnergy(-5) stores 0 and
        // setEnergy(52000) stores 50000.
        this.energy = Math.max(0, Math.min(value, getMaxEnergy()));
        m_6596_();
    }

    public void addEnergy(int amount) {
        // Negative amounts drain energy, and any gain past the cap is cut off by setEnergy, e.g.
        // 48000 plus 5000 leaves 50000.
        setEnergy(this.energy + amount);
    }

    // === Энергия из батарейки: постепенная обработка ===
    public void tickBatteryProcessing() {
        ItemStack batteryStack = inventory.getStackInSlot(SLOT_BATTERY);
        // An empty slot, or any item other than the two batteries, resets progress, so removing a
        // half-processed battery discards its ticks.
        if (batteryStack.m_41619_()) {
            batteryProgress = 0;
            return;
        }

        boolean isBlock = batteryStack.m_41720_() == ModItems.ANOMALOUS_BATTERY_BLOCK.get();
        boolean isRegular = batteryStack.m_41720_() == ModItems.ANOMALOUS_BATTERY.get();
        if (!isBlock && !isRegular) {
            batteryProgress = 0;
            return;
        }

        long energyPerItem = isBlock ? BATTERY_BLOCK_ENERGY_PER_ITEM : BATTERY_ENERGY_PER_ITEM;
        int requiredTicks = isBlock ? BATTERY_BLOCK_REQUIRED_TICKS : BATTERY_REQUIRED_TICKS;

        // Не обрабатываем если не поместится
        if (energy + energyPerItem > getMaxEnergy()) {
            return;
        }

        batteryProgress++;

        // When progress reaches the item's tick count, one item is consumed, its energy added and
        // progress restarted; three regular batteries take 120 ticks for 15000.
        if (batteryProgress >= requiredTicks) {
            batteryStack.m_41774_(1);
            // The shrunk stack is written back through setStackInSlot so the handler's change hook
            // runs.
            inventory.setStackInSlot(SLOT_BATTERY, batteryStack);
            addEnergy((int) energyPerItem);
            batteryProgress = 0;
        }
    }

    // Прогресс для GUI (0...requiredTicks)
    public int getBatteryProgress() {
        return batteryProgress;
    }

    public int getBatteryRequiredTicks() {
        // An empty or non-block slot reports 40, so the menu's percentage never divides by zero.
        ItemStack batteryStack = inventory.getStackInSlot(SLOT_BATTERY);
        if (batteryStack.m_41720_() == ModItems.ANOMALOUS_BATTERY_BLOCK.get())
            return BATTERY_BLOCK_REQUIRED_TICKS;
        return BATTERY_REQUIRED_TICKS;
    }

    // === Зарядка детектора из собственного хранилища ===
    public void tickCharging() {
        ItemStack detectorStack = inventory.getStackInSlot(SLOT_DETECTOR);
        if (detectorStack.m_41619_() || !(detectorStack.m_41720_() instanceof DetectorItem detector)) {
            return;
        }

        if (energy <= 0) return;

        int currentDetectorEnergy = DetectorItem.getEnergy(detectorStack);
        int maxDetectorEnergy = detector.getMaxEnergy();
        int missing = maxDetectorEnergy - currentDetectorEnergy;
        // A full detector receives nothing.
        if (missing <= 0) return;

        // Передаём минимум от: скорость, наличие энергии, нехватка
        int transfer = Math.min(ChargingStationConfig.CHARGE_RATE_PER_TICK, Math.min(energy, missing));
        if (transfer <= 0) return;

        // The detector gains exactly what the station then loses, so the sum of the two stays the
        // same.
        DetectorItem.setEnergy(detectorStack, currentDetectorEnergy + transfer);
        inventory.setStackInSlot(SLOT_DETECTOR, detectorStack);
        setEnergy(this.energy - transfer);
    }

    // === Вспомогательные геттеры для GUI ===
    public int getDetectorEnergy() {
        // Returns 0 when slot 1 is empty or holds another item; getDetectorMaxEnergy does the
        // same.
        ItemStack detectorStack = inventory.getStackInSlot(SLOT_DETECTOR);
        if (detectorStack.m_41619_() || !(detectorStack.m_41720_() instanceof DetectorItem)) return 0;
        return DetectorItem.getEnergy(detectorStack);
    }

    public int getDetectorMaxEnergy() {
        ItemStack detectorStack = inventory.getStackInSlot(SLOT_DETECTOR);
        if (detectorStack.m_41619_() || !(detectorStack.m_41720_() instanceof DetectorItem detector)) return 0;
        return detector.getMaxEnergy();
    }

    // === Серверный тик ===
    public static void tick(Level level, BlockPos pos, BlockState state, ChargingStationBlockEntity be) {
        // Battery processing runs first, so energy from a battery finishing this tick can reach
        // the detector in the same tick.
        if (level.f_46443_) return;
        be.tickBatteryProcessing();
        be.tickCharging();
    }

    // === NBT ===
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // These three keys must match the ones read back in m_142466_.
        tag.m_128365_("Inventory", inventory.serializeNBT());
        tag.m_128405_("Energy", energy);
        tag.m_128405_("BatteryProgress", batteryProgress);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Without an Inventory key the current stacks are kept as they are.
        if (tag.m_128441_("Inventory"))
            inventory.deserializeNBT(tag.m_128469_("Inventory"));
        energy = tag.m_128451_("Energy");
        batteryProgress = tag.m_128451_("BatteryProgress");
    }

    // === Синхронизация клиент-сервер ===
    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        // The update tag carries the full saved state, inventory included.
        m_183515_(tag);
        return tag;
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // Only the item handler capability is served, and on every side; any other goes to the
        // superclass.
        if (cap == ForgeCapabilities.ITEM_HANDLER)
            return itemHandler.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        itemHandler.invalidate();
    }

    @Override
    public Packet m_58483_() {
        return getUpdatePacket();
    }
}
