/*
 * Holds a three-slot inventory and an energy counter for the sharpening station. A per-tick step
 * turns items in the battery slot into energy, and attemptSharpen spends that energy on a random
 * roll to raise the artifact's SharpenLevel tag. Cost and chance come from SharpeningConfig, and
 * failStreak is carried between attempts as the pity input. The same fields are written to and
 * read back from a CompoundTag. The inventory is shared with SharpenerMenu directly and exposed
 * through the item-handler capability.
 */
package com.dalterio;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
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

/**
 * BlockEntity Заточного станка.
 *
 * Слоты:
 *   0 — артефакт
 *   1 — батарейки (обычные или блочные)
 *   2 — Sharpening Essence
 *
 * Батарейки обрабатываются автоматически каждый тик, по одной штуке.
 * Каждая обычная батарейка: 5000 эн, 40 тиков (2 секунды).
 * Каждая блочная батарейка: 45000 эн, 300 тиков (15 секунд).
 */
public class SharpenerBlockEntity extends BlockEntity {

    /**
     * These indices match SharpenerMenu's constants and the order in which the menu adds its first
     * three slots, so a slot number means the same thing in both classes.
     */
    public static final int SLOT_ARTIFACT = 0;
    public static final int SLOT_BATTERY  = 1;
    public static final int SLOT_ESSENCE  = 2;

    /**
     * Kept within 0..getMaxEnergy() by setEnergy; only loading from a tag assigns it without that
     * clamp.
     */
    private int energy    = 0;
    /**
     * Counts consecutive FAIL results, drops to zero on SUCCESS and raises the next chance through
     * the pity bonus.
     */
    private int failStreak = 0;
    // Прогресс обработки текущей батарейки в тиках
    private int batteryProgress = 0;

    private final ItemStackHandler inventory = new ItemStackHandler(3) {
        @Override
        protected void onContentsChanged(int slot) {
            // Every slot change runs this hook, including the setStackInSlot calls made after a
            // battery or essence is used or the artifact's tag is updated.
            m_6596_();
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            if (slot == SLOT_ARTIFACT) return stack.m_41720_() instanceof ArtifactItem;
            if (slot == SLOT_BATTERY)
                return stack.m_41720_() == ModItems.ANOMALOUS_BATTERY.get()
                        || stack.m_41720_() == ModItems.ANOMALOUS_BATTERY_BLOCK.get();
            if (slot == SLOT_ESSENCE) return stack.m_41720_() == ModItems.SHARPENING_ESSENCE.get();
            return false;
        }

        @Override
        public int getSlotLimit(int slot) {
            return slot == SLOT_ARTIFACT ? 1 : 64;
        }
    };

    private final LazyOptional<IItemHandler> itemHandler = LazyOptional.of(() -> inventory);

    public SharpenerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ARTIFACT_SHARPENER.get(), pos, state);
    }

    // --- Getters ---

    public ItemStackHandler getInventory()  { return inventory; }
    public int getEnergy()                  { return energy; }
    public int getMaxEnergy()               { return (int) SharpeningConfig.MAX_ENERGY; }
    /**
     * Clamps to 0..750000 from SharpeningConfig.MAX_ENERGY, so 800000 becomes 750000 and -5
     * becomes 0.
     */
    public void setEnergy(int value)        { this.energy = Math.max(0, Math.min(value, getMaxEnergy())); m_6596_(); }
    public void addEnergy(int amount)       { setEnergy(energy + amount); }

    // --- Обработка батарейки (тикается сервером независимо от menu) ---

    /**
     * Вызывается каждый серверный тик.
     * Если в слоте батарейки что-то есть — обрабатываем по одной батарейке.
     */
    public void tickBatteryProcessing() {
        ItemStack batteryStack = inventory.getStackInSlot(SLOT_BATTERY);
        // An empty slot drops any partial progress, so removing a battery mid-process loses it.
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

        long energyPerItem = isBlock
                ? SharpeningConfig.ENERGY_PER_BATTERY_BLOCK
                : SharpeningConfig.ENERGY_PER_BATTERY;
        int requiredTicks = isBlock
                ? SharpeningConfig.BATTERY_BLOCK_PROCESS_TICKS
                : SharpeningConfig.BATTERY_PROCESS_TICKS;

        // Проверка переполнения хранилища
        if (energy + energyPerItem > getMaxEnergy()) return;

        // Progress only advances when the whole item's energy fits: at 710000 stored, a block
        // battery would give 755000, above 750000, so progress stays frozen (not reset) until
        // sharpening spends enough.
        batteryProgress++;
        if (batteryProgress >= requiredTicks) {
            // Завершаем обработку одной батарейки
            batteryStack.m_41774_(1);
            inventory.setStackInSlot(SLOT_BATTERY, batteryStack);
            addEnergy((int) energyPerItem);
            batteryProgress = 0;
        }
    }

    public int getBatteryProgress() { return batteryProgress; }

    /**
     * Returns the block duration only for a block battery; an empty slot or any other item gets
     * the regular 40 ticks, which keeps the menu's percentage divisor above zero.
     */
    public int getBatteryRequiredTicks() {
        ItemStack batteryStack = inventory.getStackInSlot(SLOT_BATTERY);
        if (batteryStack.m_41720_() == ModItems.ANOMALOUS_BATTERY_BLOCK.get())
            return SharpeningConfig.BATTERY_BLOCK_PROCESS_TICKS;
        return SharpeningConfig.BATTERY_PROCESS_TICKS;
    }

    // --- Хелперы артефакта ---

    public static int getSharpenLevel(ItemStack artifact) {
        // Reads the integer under SharpenLevel, and returns 0 when the stack has no tag or no such
        // key.
        if (artifact.m_41782_() && artifact.m_41783_().m_128441_("SharpenLevel"))
            return artifact.m_41783_().m_128451_("SharpenLevel");
        return 0;
    }

    public static void setSharpenLevel(ItemStack artifact, int level) {
        artifact.m_41784_().m_128405_("SharpenLevel", Math.max(0, Math.min(level, SharpeningConfig.MAX_LEVEL)));
    }

    // --- Pity ---

    public int getFailStreak()     { return failStreak; }
    public boolean hasEssence()    { return !inventory.getStackInSlot(SLOT_ESSENCE).m_41619_(); }

    // --- Логика заточки ---

    public enum SharpenResult { NO_ARTIFACT, MAX_LEVEL, NOT_ENOUGH_ENERGY, SUCCESS, FAIL }

    /**
     * Checks run in order: a valid artifact, a level below 15, then enough energy. Cost is
     * deducted only after all three pass, so an early result changes nothing, while a FAIL still
     * costs energy and any essence.
     */
    public SharpenResult attemptSharpen() {
        ItemStack artifact = inventory.getStackInSlot(SLOT_ARTIFACT);
        if (artifact.m_41619_() || !(artifact.m_41720_() instanceof ArtifactItem))
            return SharpenResult.NO_ARTIFACT;

        int currentLevel = getSharpenLevel(artifact);
        if (currentLevel >= SharpeningConfig.MAX_LEVEL) return SharpenResult.MAX_LEVEL;

        int nextLevel = currentLevel + 1;
        // Cost is indexed by the level being reached; going from 4 to 5 costs 700, so 1000 stored
        // energy drops to 300.
        long cost = SharpeningConfig.getAttemptCost(nextLevel);
        if (energy < cost) return SharpenResult.NOT_ENOUGH_ENERGY;

        setEnergy((int) (energy - cost));

        // One essence is taken whenever present, whether the roll wins or loses.
        boolean usedEssence = hasEssence();
        if (usedEssence) {
            ItemStack essenceStack = inventory.getStackInSlot(SLOT_ESSENCE);
            essenceStack.m_41774_(1);
            inventory.setStackInSlot(SLOT_ESSENCE, essenceStack);
        }

        ArtifactRarity rarity = ArtifactItem.getArtifactRarity(artifact);
        // With a sharpenDifficulty of 1.0, reaching level 3 has base 0.50 - 2 × 0.035 = 0.43;
        // essence doubles that to 0.86 first, then failStreak 7 adds 5 × 1% + 2 × 2% = 9% for
        // 0.95, capped at 1.0.
        double chance = SharpeningConfig.getFinalChanceWithBonuses(nextLevel, rarity, usedEssence, failStreak);

        // Math.random returns a value in [0, 1), so a chance of 1.0 always succeeds.
        if (Math.random() < chance) {
            setSharpenLevel(artifact, nextLevel);
            inventory.setStackInSlot(SLOT_ARTIFACT, artifact);
            failStreak = 0;
            m_6596_();
            return SharpenResult.SUCCESS;
        } else {
            failStreak++;
            m_6596_();
            return SharpenResult.FAIL;
        }
    }

    // --- Тик (вызывается сервером) ---

    public static void tick(Level level, BlockPos pos, BlockState state, SharpenerBlockEntity be) {
        if (level.f_46443_) return;
        be.tickBatteryProcessing();
    }

    // --- NBT ---

    @Override
    protected void m_183515_(CompoundTag tag) {
        // Stores inventory, energy, fail streak and battery progress under fixed keys that
        // m_142466_ reads back.
        super.m_183515_(tag);
        tag.m_128365_("Inventory", inventory.serializeNBT());
        tag.m_128405_("Energy", energy);
        tag.m_128405_("FailStreak", failStreak);
        tag.m_128405_("BatteryProgress", batteryProgress);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // The inventory is only replaced when its key is present; the three counters are assigned
        // directly, bypassing setEnergy's clamp.
        if (tag.m_128441_("Inventory")) inventory.deserializeNBT(tag.m_128469_("Inventory"));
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
    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (cap == ForgeCapabilities.ITEM_HANDLER) return itemHandler.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // The handler's LazyOptional is invalidated after the superclass call, so holders of the
        // cast optional no longer see it as present.
        itemHandler.invalidate();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return getUpdatePacket();
    }
}
