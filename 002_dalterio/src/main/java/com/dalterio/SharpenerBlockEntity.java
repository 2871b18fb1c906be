/*
 * Block entity for the artifact sharpener, holding a four-slot inventory, a stored energy pool, a
 * count of consecutive failed sharpen attempts and the progress on the battery being consumed.
 * Each server tick turns battery items into energy. Sharpen attempts spend energy and essence to
 * raise the artifact's sharpen level and wear its durability, while restore attempts spend a proto
 * artifact to add durability back. The saved data doubles as the client update tag.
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

public class SharpenerBlockEntity extends BlockEntity {

    /**
     * Outcomes of attemptSharpen, in the order its checks run: missing artifact, level already 15,
     * broken, too little energy, then the random roll.
     */
    public enum SharpenResult {
        NO_ARTIFACT,
        MAX_LEVEL,
        BROKEN,
        NOT_ENOUGH_ENERGY,
        SUCCESS,
        FAIL
    }

    /**
     * Outcomes of attemptRestore, in the order its checks run.
     */
    public enum RestoreResult {
        NO_ARTIFACT,
        NO_PROTO,
        ALREADY_FULL,
        SUCCESS
    }

    /**
     * Slot indices into the four-slot inventory; isItemValid and getSlotLimit key off these.
     */
    public static final int SLOT_ARTIFACT = 0;
    public static final int SLOT_BATTERY = 1;
    public static final int SLOT_ESSENCE = 2;
    public static final int SLOT_PROTO = 3;

    private int energy = 0;
    /**
     * Consecutive failed sharpen rolls on this station; it feeds the chance calculation and goes
     * back to zero on a success.
     */
    private int failStreak = 0;
    /**
     * Ticks spent so far on the current battery; it resets when the slot is empty or holds
     * something else.
     */
    private int batteryProgress = 0;

    /**
     * Any slot change marks the entity for saving. Each slot accepts only its own kind of item,
     * and the artifact slot holds a single item.
     */
    private final ItemStackHandler inventory = new ItemStackHandler(4) {
        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            if (slot == SLOT_ARTIFACT) {
                return stack.m_41720_() instanceof ArtifactItem;
            }
            if (slot == SLOT_BATTERY) {
                return stack.m_41720_() == ModItems.ANOMALOUS_BATTERY.get()
                        || stack.m_41720_() == ModItems.ANOMALOUS_BATTERY_BLOCK.get();
            }
            if (slot == SLOT_ESSENCE) {
                return stack.m_41720_() == ModItems.SHARPENING_ESSENCE.get();
            }
            if (slot == SLOT_PROTO) {
                return stack.m_41720_() instanceof ProtoArtifactItem;
            }
            return false;
        }

        @Override
        public int getSlotLimit(int slot) {
            if (slot == SLOT_ARTIFACT) {
                return 1;
            }
            return 64;
        }
    };

    private final LazyOptional<IItemHandler> itemHandler = LazyOptional.of(() -> this.inventory);

    public SharpenerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ARTIFACT_SHARPENER.get(), pos, state);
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
        // Clamps to 0..750,000, so a drop below zero gives 0 and overfill is cut off at the cap.
        this.energy = Math.max(0, Math.min(value, getMaxEnergy()));
        m_6596_();
    }

    public void addEnergy(int amount) {
        setEnergy(energy + amount);
    }

    public void tickBatteryProcessing() {
        ItemStack battery = inventory.getStackInSlot(SLOT_BATTERY);
        if (battery.m_41619_()) {
            batteryProgress = 0;
            return;
        }

        boolean isBlock = battery.m_41720_() == ModItems.ANOMALOUS_BATTERY_BLOCK.get();
        boolean isItem = battery.m_41720_() == ModItems.ANOMALOUS_BATTERY.get();
        if (!isBlock && !isItem) {
            batteryProgress = 0;
            return;
        }

        // A battery block yields 45,000 energy after 300 ticks, and a battery item yields 5,000
        // after 40 ticks.
        long energyPerUse = isBlock ? 45_000L : 5_000L;
        int ticksRequired = isBlock ? 300 : 40;
        // The sum is computed as a long. When the yield would pass the cap, progress pauses
        // without resetting: at 710,000 a block (755,000) waits, while an item (715,000) proceeds.
        if (energy + energyPerUse > getMaxEnergy()) {
            return;
        }

        batteryProgress++;
        if (batteryProgress >= ticksRequired) {
            battery.m_41774_(1);
            // Writing the shrunk stack back fires the change callback, so the consumption is
            // saved.
            inventory.setStackInSlot(SLOT_BATTERY, battery);
            addEnergy((int) energyPerUse);
            batteryProgress = 0;
        }
    }

    public int getBatteryProgress() {
        return batteryProgress;
    }

    /**
     * Gives 40 for a battery item and also for an empty slot; only a block gives 300.
     */
    public int getBatteryRequiredTicks() {
        ItemStack battery = inventory.getStackInSlot(SLOT_BATTERY);
        if (battery.m_41720_() == ModItems.ANOMALOUS_BATTERY_BLOCK.get()) {
            return 300;
        }
        return 40;
    }

    public static int getSharpenLevel(ItemStack artifact) {
        // The level is read from the stack's "SharpenLevel" tag; a stack with no tag or no key
        // counts as level 0.
        if (artifact.m_41782_() && artifact.m_41783_().m_128441_("SharpenLevel")) {
            return artifact.m_41783_().m_128451_("SharpenLevel");
        }
        return 0;
    }

    public static void setSharpenLevel(ItemStack artifact, int level) {
        // Creates the tag if needed and clamps the level to 0..15, the same ceiling attemptSharpen
        // checks.
        artifact.m_41784_().m_128405_("SharpenLevel", Math.max(0, Math.min(level, 15)));
    }

    public int getFailStreak() {
        return failStreak;
    }

    public boolean hasEssence() {
        return !inventory.getStackInSlot(SLOT_ESSENCE).m_41619_();
    }

    public boolean hasProto() {
        return !inventory.getStackInSlot(SLOT_PROTO).m_41619_();
    }

    /**
     * Nothing is spent until every check before the energy deduction passes. Cost and chance are
     * looked up for the next level, so an artifact at level 4 is priced and rolled for level 5.
     */
    public SharpenResult attemptSharpen() {
        ItemStack artifact = inventory.getStackInSlot(SLOT_ARTIFACT);
        if (artifact.m_41619_() || !(artifact.m_41720_() instanceof ArtifactItem)) {
            return SharpenResult.NO_ARTIFACT;
        }

        int currentLevel = getSharpenLevel(artifact);
        if (currentLevel >= 15) {
            return SharpenResult.MAX_LEVEL;
        }

        if (ArtifactItem.isBroken(artifact)) {
            return SharpenResult.BROKEN;
        }

        int targetLevel = currentLevel + 1;
        long cost = SharpeningConfig.getAttemptCost(targetLevel);
        if (energy < cost) {
            return SharpenResult.NOT_ENOUGH_ENERGY;
        }

        // Energy is at least the cost here, so the difference is non-negative and fits in an int.
        setEnergy((int) (energy - cost));

        // One essence is consumed whenever the slot holds any, and that fact is passed on to the
        // chance bonus.
        boolean essenceUsed = hasEssence();
        if (essenceUsed) {
            ItemStack essence = inventory.getStackInSlot(SLOT_ESSENCE);
            essence.m_41774_(1);
            inventory.setStackInSlot(SLOT_ESSENCE, essence);
        }

        ArtifactRarity rarity = ArtifactItem.getArtifactRarity(artifact);
        double chance = SharpeningConfig.getFinalChanceWithBonuses(targetLevel, rarity, essenceUsed, failStreak);
        double durability = ArtifactItem.getDurability(artifact);
        // Durability drops by 5 before the roll, so success and failure both wear the artifact.
        ArtifactItem.setDurability(artifact, durability - 5.0);

        // Math.random lies in [0,1), so a chance of 0.3 succeeds on about 30% of attempts, and a
        // chance of 1 or more always succeeds.
        if (Math.random() < chance) {
            setSharpenLevel(artifact, targetLevel);
            inventory.setStackInSlot(SLOT_ARTIFACT, artifact);
            failStreak = 0;
            m_6596_();
            return SharpenResult.SUCCESS;
        }

        // On failure the level stays where it was, and only the streak grows for the next
        // attempt's chance calculation.
        inventory.setStackInSlot(SLOT_ARTIFACT, artifact);
        failStreak++;
        m_6596_();
        return SharpenResult.FAIL;
    }

    /**
     * Needs both an artifact and a proto. Durability of 100 or more is rejected before anything is
     * spent.
     */
    public RestoreResult attemptRestore() {
        ItemStack artifact = inventory.getStackInSlot(SLOT_ARTIFACT);
        if (artifact.m_41619_() || !(artifact.m_41720_() instanceof ArtifactItem)) {
            return RestoreResult.NO_ARTIFACT;
        }

        ItemStack proto = inventory.getStackInSlot(SLOT_PROTO);
        if (proto.m_41619_() || !(proto.m_41720_() instanceof ProtoArtifactItem)) {
            return RestoreResult.NO_PROTO;
        }

        double durability = ArtifactItem.getDurability(artifact);
        if (durability >= 100.0) {
            return RestoreResult.ALREADY_FULL;
        }

        ArtifactRarity targetRarity = ArtifactItem.getArtifactRarity(artifact);
        ArtifactRarity protoRarity = ProtoArtifactItem.getArtifactRarity(proto);
        // The amount restored depends on both the proto's rarity and the artifact's. It is added
        // to the current durability, and one proto is consumed.
        double restorePercent = ArtifactRarity.getRestorePercent(protoRarity, targetRarity);

        ArtifactItem.setDurability(artifact, durability + restorePercent);
        inventory.setStackInSlot(SLOT_ARTIFACT, artifact);

        proto.m_41774_(1);
        inventory.setStackInSlot(SLOT_PROTO, proto);
        m_6596_();
        return RestoreResult.SUCCESS;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, SharpenerBlockEntity be) {
        // Battery processing runs only on the server side.
        if (level.f_46443_) {
            return;
        }
        be.tickBatteryProcessing();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Inventory, energy, fail streak and battery progress are saved under fixed keys that the
        // load method reads back.
        tag.m_128365_("Inventory", inventory.serializeNBT());
        tag.m_128405_("Energy", energy);
        tag.m_128405_("FailStreak", failStreak);
        tag.m_128405_("BatteryProgress", batteryProgress);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // The inventory is replaced only when its key is present; a missing numeric key reads as
        // 0.
        if (tag.m_128441_("Inventory")) {
            inventory.deserializeNBT(tag.m_128469_("Inventory"));
        }
        energy = tag.m_128451_("Energy");
        failStreak = tag.m_128451_("FailStreak");
        batteryProgress = tag.m_128451_("BatteryProgress");
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // The same inventory is exposed as the item handler for every side, and inserts still pass
        // through isItemValid and the slot limits.
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            return itemHandler.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        // Invalidating the lazy optional tells anyone holding the capability that the handler is
        // gone.
        super.invalidateCaps();
        itemHandler.invalidate();
    }

    @Override
    public Packet m_58483_() {
        return getUpdatePacket();
    }
}
