/*
 * Holds a capped energy buffer that is filled from anomalous battery items and drained into a
 * detector item, with a two-slot inventory exposed through the item handler capability. On each
 * call to the static tick, unless the level's f_46443_ flag is set, battery processing runs first
 * and charging second. Battery processing counts ticks on the item in slot 0 and pays out that
 * item's yield only when the buffer has room for all of it. Charging then moves at most ten units
 * a tick into the detector. Inventory, energy and progress are saved and loaded under the same
 * three tag keys.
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

public class ChargingStationBlockEntity extends BlockEntity {

    /**
     * Slot indexes shared by the inventory's validity check and by the tick and display methods:
     * slot 0 takes batteries, slot 1 takes a detector.
     */
    public static final int SLOT_BATTERY = 0;
    public static final int SLOT_DETECTOR = 1;

    /**
     * A battery yields 5,000 after 40 ticks and a battery block 45,000 after 300 ticks, so one
     * block fills all but 5,000 of the 50,000 buffer.
     */
    private static final int MAX_ENERGY = 50_000;
    private static final int BATTERY_ENERGY = 5_000;
    private static final int BATTERY_BLOCK_ENERGY = 45_000;
    private static final int BATTERY_REQUIRED_TICKS = 40;
    private static final int BATTERY_BLOCK_REQUIRED_TICKS = 300;

    // Сколько энергии уходит в детектор за один тик.
    private static final int ENERGY_TRANSFER_PER_DETECTOR_TICK = 10;

    /**
     * Kept in 0..MAX_ENERGY by setEnergy; batteryProgress counts ticks spent on whatever battery
     * item is now in slot 0.
     */
    private int energy = 0;
    private int batteryProgress = 0;

    /**
     * Every content change calls m_6596_. Slot 0 accepts only the two battery items, slot 1
     * accepts only DetectorItem instances and holds at most one, and any other index accepts
     * nothing.
     */
    private final ItemStackHandler inventory = new ItemStackHandler(2) {
        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            if (slot == SLOT_BATTERY) {
                return stack.m_41720_() == ModItems.ANOMALOUS_BATTERY.get()
                        || stack.m_41720_() == ModItems.ANOMALOUS_BATTERY_BLOCK.get();
            }
            if (slot == SLOT_DETECTOR) {
                return stack.m_41720_() instanceof DetectorItem;
            }
            return false;
        }

        @Override
        public int getSlotLimit(int slot) {
            return slot == SLOT_DETECTOR ? 1 : 64;
        }
    };

    /**
     * Returned by getCapability for item handler requests and invalidated together with the block
     * entity's other capabilities.
     */
    private final LazyOptional<IItemHandler> itemHandler = LazyOptional.of(() -> inventory);

    public ChargingStationBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CHARGING_STATION.get(), pos, state);
    }

    public ItemStackHandler getInventory() {
        return inventory;
    }

    public int getEnergy() {
        return energy;
    }

    public int getMaxEnergy() {
        return MAX_ENERGY;
    }

    /**
     * Clamps before storing, so a negative value becomes 0 and anything above 50,000 becomes
     * 50,000; m_6596_ runs even when the value does not change.
     */
    public void setEnergy(int value) {
        this.energy = Math.max(0, Math.min(value, getMaxEnergy()));
        m_6596_();
    }

    /**
     * Goes through setEnergy, so the sum is clamped, and a negative amount drains the buffer.
     */
    public void addEnergy(int amount) {
        setEnergy(energy + amount);
    }

    /**
     * Progress goes back to 0 when slot 0 fails the first check or holds some other item, so
     * removing or swapping the item restarts the count.
     */
    public void tickBatteryProcessing() {
        ItemStack batteryStack = inventory.getStackInSlot(SLOT_BATTERY);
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

        // energyPerItem is a long, so the room check below adds it to energy in long arithmetic.
        long energyPerItem = isBlock ? BATTERY_BLOCK_ENERGY : BATTERY_ENERGY;
        int requiredTicks = isBlock ? BATTERY_BLOCK_REQUIRED_TICKS : BATTERY_REQUIRED_TICKS;

        // Waits without resetting progress while the whole yield will not fit. With 46,000 stored,
        // a battery would need 51,000 and stalls. A block can only advance while energy is at most
        // 5,000.
        if (energy + energyPerItem > getMaxEnergy()) {
            return;
        }

        batteryProgress++;

        // At 40 or 300 ticks the stack gets m_41774_(1) and is put back through setStackInSlot so
        // the handler's change callback runs; then the yield is added and the count restarts.
        if (batteryProgress >= requiredTicks) {
            batteryStack.m_41774_(1);
            inventory.setStackInSlot(SLOT_BATTERY, batteryStack);
            addEnergy((int) energyPerItem);
            batteryProgress = 0;
        }
    }

    public int getBatteryProgress() {
        return batteryProgress;
    }

    /**
     * Used for progress display; returns 40 for anything but a battery block, including an empty
     * slot.
     */
    public int getBatteryRequiredTicks() {
        ItemStack batteryStack = inventory.getStackInSlot(SLOT_BATTERY);
        if (batteryStack.m_41720_() == ModItems.ANOMALOUS_BATTERY_BLOCK.get()) {
            return BATTERY_BLOCK_REQUIRED_TICKS;
        }
        return BATTERY_REQUIRED_TICKS;
    }

    /**
     * Moves min(10, buffer, detector shortfall). Example: a detector at 95 of 100 with 2,000
     * buffered gets 5, leaving 1,995 in the buffer.
     */
    public void tickCharging() {
        ItemStack detectorStack = inventory.getStackInSlot(SLOT_DETECTOR);
        if (detectorStack.m_41619_() || !(detectorStack.m_41720_() instanceof DetectorItem detector)) {
            return;
        }

        if (energy <= 0) {
            return;
        }

        int currentDetectorEnergy = DetectorItem.getEnergy(detectorStack);
        int maxDetectorEnergy = detector.getMaxEnergy();
        int missing = maxDetectorEnergy - currentDetectorEnergy;
        if (missing <= 0) {
            return;
        }

        int transfer = Math.min(ENERGY_TRANSFER_PER_DETECTOR_TICK, Math.min(energy, missing));
        if (transfer <= 0) {
            return;
        }

        // The detector's new energy is written into its stack, which is then set back into the
        // slot so the handler records the change.
        DetectorItem.setEnergy(detectorStack, currentDetectorEnergy + transfer);
        inventory.setStackInSlot(SLOT_DETECTOR, detectorStack);
        setEnergy(energy - transfer);
    }

    /**
     * Both detector getters return 0 when slot 1 holds no DetectorItem, so display code needs no
     * null checks.
     */
    public int getDetectorEnergy() {
        ItemStack detectorStack = inventory.getStackInSlot(SLOT_DETECTOR);
        if (detectorStack.m_41619_() || !(detectorStack.m_41720_() instanceof DetectorItem)) {
            return 0;
        }
        return DetectorItem.getEnergy(detectorStack);
    }

    public int getDetectorMaxEnergy() {
        ItemStack detectorStack = inventory.getStackInSlot(SLOT_DETECTOR);
        if (detectorStack.m_41619_() || !(detectorStack.m_41720_() instanceof DetectorItem detector)) {
            return 0;
        }
        return detector.getMaxEnergy();
    }

    /**
     * Battery processing comes before charging, so energy from an item finished this tick can
     * reach the detector in the same tick.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, ChargingStationBlockEntity be) {
        if (level.f_46443_) {
            return;
        }
        be.tickBatteryProcessing();
        be.tickCharging();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Inventory", inventory.serializeNBT());
        tag.m_128405_("Energy", energy);
        tag.m_128405_("BatteryProgress", batteryProgress);
    }

    /**
     * Inventory is restored only when its key exists; energy and progress are read unconditionally
     * under the keys written in m_183515_.
     */
    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_("Inventory")) {
            inventory.deserializeNBT(tag.m_128469_("Inventory"));
        }
        energy = tag.m_128451_("Energy");
        batteryProgress = tag.m_128451_("BatteryProgress");
    }

    /**
     * Reuses the save method, so this tag carries the inventory, energy and progress.
     */
    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    /**
     * Only the item handler capability is served here, for any side; every other capability goes
     * to the superclass.
     */
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            return itemHandler.cast();
        }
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
