/*
 * Holds a three-slot inventory, an energy counter capped at 750,000 and a battery progress counter
 * for the research station. Each server tick the static tick method drives tickBatteryProcessing,
 * which turns one battery every 40 ticks, or one battery block every 300 ticks, into energy.
 * attemptResearch spends that energy to roll stats onto an UNKNOWN artifact, and attemptReset
 * consumes a serum to clear them; both report the outcome through the result enums. Inventory,
 * energy and progress are written to NBT, reused as the update tag, and the inventory is exposed
 * as an item handler capability.
 */
package com.dalterio;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

public class ResearchStationBlockEntity extends BlockEntity {

    public static final int SLOT_ARTIFACT = 0;
    public static final int SLOT_SERUM = 1;
    public static final int SLOT_BATTERY = 2;

    /**
     * Energy taken per successful research; with 1,499 stored attemptResearch returns
     * NOT_ENOUGH_ENERGY.
     */
    public static final int RESEARCH_ENERGY_COST = 1500;

    /**
     * Outcomes of attemptResearch, checked in order: missing artifact, existing rolls, then
     * energy.
     */
    public enum ResearchResult {
        NO_ARTIFACT,
        ALREADY_RESEARCHED,
        NOT_ENOUGH_ENERGY,
        SUCCESS
    }

    /**
     * Outcomes of attemptReset, checked in order: missing artifact, artifact without rolls, then
     * missing serum.
     */
    public enum ResetResult {
        NO_ARTIFACT,
        NOT_RESEARCHED,
        NO_SERUM,
        SUCCESS
    }

    /**
     * Stored energy; setEnergy keeps it within 0 to getMaxEnergy().
     */
    private int energy = 0;

    // RU: Прогресс обработки батареи (в тиках).
    // EN: Battery processing progress (in ticks).
    private int batteryProgress = 0;

    // RU: Инвентарь станции.
    // EN: Station inventory.
    private final ItemStackHandler inventory = new ItemStackHandler(3) {
        @Override
        protected void onContentsChanged(int slot) {
            // Every inventory change makes the same m_6596_ call that setEnergy makes after an
            // energy change.
            m_6596_();
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Each slot accepts only its own item: UNKNOWN for the artifact, CHANGING_SERUM for
            // the serum, either battery form for the battery; any other slot index rejects
            // everything.
            if (slot == SLOT_ARTIFACT) {
                return stack.m_41720_() == ModItems.UNKNOWN.get();
            }
            if (slot == SLOT_SERUM) {
                return stack.m_41720_() == ModItems.CHANGING_SERUM.get();
            }
            if (slot == SLOT_BATTERY) {
                return stack.m_41720_() == ModItems.ANOMALOUS_BATTERY.get()
                        || stack.m_41720_() == ModItems.ANOMALOUS_BATTERY_BLOCK.get();
            }
            return false;
        }

        @Override
        public int getSlotLimit(int slot) {
            // RU: Для слота артефакта храним строго 1 предмет.
            // EN: Artifact slot holds exactly 1 item.
            return (slot == SLOT_ARTIFACT) ? 1 : 64;
        }
    };

    /**
     * Single lazy wrapper around inventory, handed out by getCapability and invalidated in
     * invalidateCaps.
     */
    private final LazyOptional<IItemHandler> itemHandler = LazyOptional.of(() -> inventory);

    public ResearchStationBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RESEARCH_STATION.get(), pos, state);
    }

    public ItemStackHandler getInventory() {
        return inventory;
    }

    public int getEnergy() {
        return energy;
    }

    public int getMaxEnergy() {
        return 750_000;
    }

    public void setEnergy(int value) {
        // Clamps before storing, so setEnergy(-5) stores 0 and setEnergy(800_000) stores 750,000.
        this.energy = Math.max(0, Math.min(value, getMaxEnergy()));
        m_6596_();
    }

    public void addEnergy(int amount) {
        setEnergy(energy + amount);
    }

    /**
     * Runs one tick of battery conversion. Progress resets when the slot fails the m_41619_ check
     * or holds a non-battery, and pauses without resetting while the gain would exceed the
     * maximum. On reaching the required ticks one item is removed and its energy added.
     */
    public void tickBatteryProcessing() {
        ItemStack batteryStack = inventory.getStackInSlot(SLOT_BATTERY);

        if (batteryStack.m_41619_()) {
            batteryProgress = 0;
            return;
        }

        boolean isBlock = (batteryStack.m_41720_() == ModItems.ANOMALOUS_BATTERY_BLOCK.get());
        boolean isRegular = (batteryStack.m_41720_() == ModItems.ANOMALOUS_BATTERY.get());
        if (!isBlock && !isRegular) {
            batteryProgress = 0;
            return;
        }

        // A regular battery yields 5,000 energy over 40 ticks, a block 45,000 over 300 ticks.
        long energyPerItem = isBlock ? 45_000L : 5_000L;
        int requiredTicks = isBlock ? 300 : 40;

        // Waits for room for the whole item: with 710,000 stored a block would reach 755,000, so
        // progress holds until energy is spent.
        if (energy + energyPerItem > getMaxEnergy()) {
            return;
        }

        batteryProgress++;

        if (batteryProgress >= requiredTicks) {
            batteryStack.m_41774_(1);
            // The stack changed by m_41774_(1) is written back through setStackInSlot so
            // onContentsChanged runs for the battery slot.
            inventory.setStackInSlot(SLOT_BATTERY, batteryStack);
            addEnergy((int) energyPerItem);
            batteryProgress = 0;
        }
    }

    public int getBatteryProgress() {
        return batteryProgress;
    }

    /**
     * Divisor the menu uses for the progress percentage; anything other than the battery block, an
     * empty slot included, yields 40.
     */
    public int getBatteryRequiredTicks() {
        ItemStack batteryStack = inventory.getStackInSlot(SLOT_BATTERY);
        if (batteryStack.m_41720_() == ModItems.ANOMALOUS_BATTERY_BLOCK.get()) {
            return 300;
        }
        // RU: По умолчанию (обычная аномальная батарейка) EN: Default (regular anomalous battery)
        return 40;
    }

    public ResearchResult attemptResearch() {
        ItemStack artifact = inventory.getStackInSlot(SLOT_ARTIFACT);

        if (artifact.m_41619_() || artifact.m_41720_() != ModItems.UNKNOWN.get()) {
            return ResearchResult.NO_ARTIFACT;
        }

        if (UnknownArtifactStats.hasRolls(artifact)) {
            return ResearchResult.ALREADY_RESEARCHED;
        }

        if (energy < RESEARCH_ENERGY_COST) {
            return ResearchResult.NOT_ENOUGH_ENERGY;
        }

        // Energy is deducted before rolling; the level's random source is used when a level
        // exists, otherwise RandomSource.m_216327_().
        setEnergy(energy - RESEARCH_ENERGY_COST);

        RandomSource random = (this.m_58904_() != null) ? this.m_58904_().m_213780_() : RandomSource.m_216327_();
        UnknownArtifactStats.roll(artifact, random);
        inventory.setStackInSlot(SLOT_ARTIFACT, artifact);
        m_6596_();
        return ResearchResult.SUCCESS;
    }

    /**
     * Clears rolls at the cost of one serum; nothing is consumed unless the artifact exists, has
     * rolls and a serum is present.
     */
    public ResetResult attemptReset() {
        ItemStack artifact = inventory.getStackInSlot(SLOT_ARTIFACT);

        if (artifact.m_41619_() || artifact.m_41720_() != ModItems.UNKNOWN.get()) {
            return ResetResult.NO_ARTIFACT;
        }

        if (!UnknownArtifactStats.hasRolls(artifact)) {
            return ResetResult.NOT_RESEARCHED;
        }

        ItemStack serum = inventory.getStackInSlot(SLOT_SERUM);
        if (serum.m_41619_() || serum.m_41720_() != ModItems.CHANGING_SERUM.get()) {
            return ResetResult.NO_SERUM;
        }

        // RU: Расходуем сыворотку и очищаем статы.
        // EN: Consume serum and clear stats.
        serum.m_41774_(1);
        inventory.setStackInSlot(SLOT_SERUM, serum);

        UnknownArtifactStats.clear(artifact);
        inventory.setStackInSlot(SLOT_ARTIFACT, artifact);

        m_6596_();
        return ResetResult.SUCCESS;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, ResearchStationBlockEntity be) {
        // Battery conversion runs only when level.f_46443_ is false.
        if (level.f_46443_) return;

        be.tickBatteryProcessing();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        // Saves under Inventory, Energy and BatteryProgress; m_142466_ reads the same keys back.
        super.m_183515_(tag);
        tag.m_128365_("Inventory", inventory.serializeNBT());
        tag.m_128405_("Energy", energy);
        tag.m_128405_("BatteryProgress", batteryProgress);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);

        // The inventory is replaced only when the Inventory key exists; otherwise its current
        // contents stay.
        if (tag.m_128441_("Inventory")) {
            inventory.deserializeNBT(tag.m_128469_("Inventory"));
        }

        this.energy = tag.m_128451_("Energy");
        this.batteryProgress = tag.m_128451_("BatteryProgress");
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        // The update tag comes from the same save method, so it carries inventory, energy and
        // progress.
        m_183515_(tag);
        return tag;
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // Only the item handler is answered, for any side; other capabilities go to the
        // superclass.
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            return itemHandler.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidating the shared wrapper makes LazyOptional copies already handed out report
        // absent.
        itemHandler.invalidate();
    }

    @Override
    public Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> m_58483_() {
        return getUpdatePacket();
    }
}
