/*
 * Turns battery fuel into work and spends that work on pulling artifacts out of a nearby cluster
 * entity, until the converter burns out for good. On each server tick, serverTick absorbs at most
 * one fuel item into workTicksRemaining. If unbound, it retries binding every 20 ticks. If the
 * bound entity is gone, it drops the binding; if the cluster is unavailable, it waits. Otherwise
 * it counts toward an extraction every 40 ticks. Each extraction drains one cluster charge and 40
 * units of work, stores or spills the artifact, and triggers burnOut once work hits zero after any
 * successful extraction. Status changes pass through setStatus and syncToClient, and every field
 * round-trips through the tag methods.
 */
package com.dalterio;

import com.dalterio.anomaly.ProtoArtifactClusterAnomalyEntity;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

public class ProtoConverterBlockEntity extends BlockEntity {

    /**
     * Equal to WORK_TICKS_PER_BATTERY, and work is only deducted at extractions, so one battery
     * pays for exactly one extraction and a block for nine.
     */
    private static final int EXTRACTION_INTERVAL_TICKS = 40;
    /** единиц работы на одну аномальную батарею; блок батарей = 9 батарей. */
    private static final int WORK_TICKS_PER_BATTERY = 40;
    private static final int BATTERIES_PER_BLOCK = 9;
    /**
     * Growth applied to the block's own box when searching for clusters in tryBindToNearbyCluster.
     */
    private static final double CLUSTER_SEARCH_RADIUS = 2.0;
    private static final int REBIND_INTERVAL_TICKS = 20;
    private static final int HUM_INTERVAL_TICKS = 190;

    /**
     * Stored as a UUID rather than an entity, so the binding survives saving and is looked up
     * again on each tick by resolveBoundCluster; null means unbound.
     */
    private UUID boundClusterUuid = null;

    /** оставшаяся работа в тиках. */
    private int workTicksRemaining = 0;

    /**
     * Counts active ticks toward the next extraction; tryBindToNearbyCluster resets it, so a new
     * binding restarts the full 40-tick wait.
     */
    private int extractionTicks = 0;
    /**
     * Only advances while unbound.
     */
    private int rebindTicks = 0;
    private int humTicks = 0;

    /** был ли хотя бы один успешный extract. Burnout = был хотя бы один extract И работа закончилась. */
    private boolean hasEverExtracted = false;

    /**
     * Once true, serverTick and tryBindToNearbyCluster return at once; in this class it is cleared
     * only by loading a tag.
     */
    private boolean burnedOut = false;
    /**
     * Written only by setStatus and burnOut; ProtoConverterMenu reads these flags for display.
     */
    private boolean active = false;
    private boolean waitingForCluster = false;

    /** слот 0 = топливо, остальное = хранилище. */
    public static final int SLOT_FUEL = 0;
    public static final int STORAGE_COLS = 6;
    public static final int STORAGE_ROWS = 3;
    public static final int STORAGE_SLOTS = STORAGE_COLS * STORAGE_ROWS;
    public static final int INVENTORY_SIZE = 1 + STORAGE_SLOTS;

    /**
     * Backs both the menu slots and the item capability, so automation sees the same 19 slots.
     */
    private final ItemStackHandler inventory = new ItemStackHandler(INVENTORY_SIZE) {
        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Only the fuel slot is filtered; storage slots accept any item.
            if (slot == SLOT_FUEL) {
                return stack.m_41720_() == ModItems.ANOMALOUS_BATTERY.get()
                        || stack.m_41720_() == ModItems.ANOMALOUS_BATTERY_BLOCK.get();
            }
            return true;
        }
    };

    /**
     * Hands out the same inventory instance; invalidateCaps invalidates it.
     */
    private final LazyOptional<IItemHandler> itemHandler = LazyOptional.of(() -> inventory);

    public ProtoConverterBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PROTO_CONVERTER.get(), pos, state);
    }

    public ItemStackHandler getInventory() {
        return inventory;
    }

    public boolean isBound() {
        return boundClusterUuid != null;
    }

    public boolean isBurnedOut() {
        return burnedOut;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isWaitingForCluster() {
        return waitingForCluster;
    }

    public int getWorkTicksRemaining() {
        return workTicksRemaining;
    }

    /**
     * Server-only and a no-op after burnout. It picks the live cluster whose squared distance to
     * the centre of the block's bottom face is smallest. The chime plays only when going from
     * unbound to bound, not on a rebind.
     */
    public void tryBindToNearbyCluster() {
        if (f_58857_ == null || f_58857_.f_46443_ || burnedOut) return;

        AABB area = new AABB(f_58858_).m_82400_(CLUSTER_SEARCH_RADIUS);
        List<ProtoArtifactClusterAnomalyEntity> nearby = f_58857_.m_6443_(
                ProtoArtifactClusterAnomalyEntity.class,
                area,
                Entity::m_6084_
        );
        if (nearby.isEmpty()) return;

        // Seeded with the first entry; the strict comparison below keeps the earliest of equally
        // distant clusters.
        ProtoArtifactClusterAnomalyEntity closest = nearby.get(0);
        double bestDistSq = closest.m_20275_(
                f_58858_.m_123341_() + 0.5,
                f_58858_.m_123342_(),
                f_58858_.m_123343_() + 0.5
        );
        for (ProtoArtifactClusterAnomalyEntity cluster : nearby) {
            double distSq = cluster.m_20275_(
                    f_58858_.m_123341_() + 0.5,
                    f_58858_.m_123342_(),
                    f_58858_.m_123343_() + 0.5
            );
            if (distSq < bestDistSq) {
                bestDistSq = distSq;
                closest = cluster;
            }
        }

        boolean wasBound = isBound();
        boundClusterUuid = closest.m_20148_();
        extractionTicks = 0;
        m_6596_();
        syncToClient();

        if (!wasBound) {
            f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11736_,
                    SoundSource.BLOCKS, 0.5F, 1.6F);
        }
    }

    /**
     * Returns null when unbound, when not on a ServerLevel, or when the UUID no longer maps to a
     * live cluster; serverTick treats null as a lost binding.
     */
    private ProtoArtifactClusterAnomalyEntity resolveBoundCluster() {
        if (boundClusterUuid == null) return null;
        if (!(f_58857_ instanceof ServerLevel serverLevel)) return null;

        Entity entity = serverLevel.m_8791_(boundClusterUuid);
        if (entity instanceof ProtoArtifactClusterAnomalyEntity cluster && cluster.m_6084_()) {
            return cluster;
        }
        return null;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, ProtoConverterBlockEntity be) {
        if (level.f_46443_) return;
        be.serverTick();
    }

    /**
     * wasActive is captured first so setStatus can spot on/off transitions across all the early
     * returns.
     */
    private void serverTick() {
        if (burnedOut) return;

        boolean wasActive = active;
        // Fuel is absorbed before any binding check, so batteries turn into work even while
        // unbound or waiting.
        processFuel();

        if (!isBound()) {
            rebindTicks++;
            if (rebindTicks >= REBIND_INTERVAL_TICKS) {
                rebindTicks = 0;
                tryBindToNearbyCluster();
            }
            setStatus(false, false, wasActive);
            return;
        }

        ProtoArtifactClusterAnomalyEntity cluster = resolveBoundCluster();
        // Clearing the UUID sends later ticks down the rebind path above.
        if (cluster == null) {
            boundClusterUuid = null;
            setStatus(false, false, wasActive);
            m_6596_();
            syncToClient();
            return;
        }

        // While unavailable, the hum and extraction counters stay frozen.
        if (!cluster.isAvailable()) {
            setStatus(false, true, wasActive);
            return;
        }

        // Out of work but not burned out: burnout is decided only inside extractOneArtifact.
        if (workTicksRemaining <= 0) {
            setStatus(false, false, wasActive);
            return;
        }

        humTicks++;
        if (humTicks >= HUM_INTERVAL_TICKS) {
            humTicks = 0;
            f_58857_.m_5594_(null, f_58858_, ModSounds.PROTO_CONVERTER_HUM.get(),
                    SoundSource.BLOCKS, 1.6F, 1.0F);
        }

        // Example: one battery gives 40 work; after 40 active ticks the extraction drops work to 0
        // and, with an empty fuel slot, the converter burns out. Extra batteries in the slot are
        // absorbed one per tick, long before that.
        extractionTicks++;
        if (extractionTicks >= EXTRACTION_INTERVAL_TICKS) {
            extractionTicks = 0;
            extractOneArtifact(cluster);
        }

        setStatus(true, false, wasActive);
    }

    /**
     * Consumes exactly one item per call: a block adds 9 × 40 = 360 work, a battery adds 40. Any
     * other item is left in place untouched.
     */
    private void processFuel() {
        ItemStack fuel = inventory.getStackInSlot(SLOT_FUEL);
        if (fuel.m_41619_()) return;

        int ticksToAdd;
        if (fuel.m_41720_() == ModItems.ANOMALOUS_BATTERY_BLOCK.get()) {
            ticksToAdd = BATTERIES_PER_BLOCK * WORK_TICKS_PER_BATTERY;
        } else if (fuel.m_41720_() == ModItems.ANOMALOUS_BATTERY.get()) {
            ticksToAdd = WORK_TICKS_PER_BATTERY;
        } else {
            return;
        }

        fuel.m_41774_(1);
        // The shrunk stack is written back through the handler so its change callback fires.
        inventory.setStackInSlot(SLOT_FUEL, fuel);
        workTicksRemaining += ticksToAdd;
        m_6596_();
        syncToClient();
    }

    private void extractOneArtifact(ProtoArtifactClusterAnomalyEntity cluster) {
        List<Item> pool = cluster.extractableArtifactPool();
        // An empty pool still costs a charge and work, but returns before hasEverExtracted is set
        // and before the burnout check.
        if (pool.isEmpty()) {
            cluster.drainOneCharge();
            workTicksRemaining = Math.max(0, workTicksRemaining - WORK_TICKS_PER_BATTERY);
            return;
        }

        // Uniform pick from the pool using the level's random source; rarity is rolled separately.
        Item item = pool.get(f_58857_.f_46441_.m_188503_(pool.size()));
        ArtifactRarity rarity = ArtifactRarity.roll();
        ItemStack stack = ArtifactItem.withRarity(item, rarity);

        cluster.drainOneCharge();
        hasEverExtracted = true;
        workTicksRemaining = Math.max(0, workTicksRemaining - WORK_TICKS_PER_BATTERY);

        f_58857_.m_5594_(null, f_58858_, ModSounds.PROTO_CONVERTER_EXTRACT.get(),
                SoundSource.BLOCKS, 1.0F, 1.0F);

        // Whatever storage cannot hold is spawned as an item entity centred on the block, 2.1
        // blocks above its base.
        ItemStack leftover = insertIntoStorage(stack);
        if (!leftover.m_41619_()) {
            double x = f_58858_.m_123341_() + 0.5;
            double y = f_58858_.m_123342_() + 2.1;
            double z = f_58858_.m_123343_() + 0.5;
            ItemEntity itemEntity = new ItemEntity(f_58857_, x, y, z, leftover);
            itemEntity.m_32010_(10);
            itemEntity.m_20334_(0.0, 0.15, 0.0);
            f_58857_.m_7967_(itemEntity);
        }

        m_6596_();
        syncToClient();

        if (hasEverExtracted && workTicksRemaining <= 0) {
            burnOut();
        }
    }

    /**
     * Clears the active and waiting flags and, if the block state has the ACTIVE property, sets it
     * to false. After this, serverTick ignores the block.
     */
    private void burnOut() {
        burnedOut = true;
        active = false;
        waitingForCluster = false;
        m_6596_();
        syncToClient();

        if (f_58857_ != null && !f_58857_.f_46443_) {
            BlockState state = m_58900_();
            if (state.m_61138_(ProtoConverterBlock.ACTIVE)) {
                f_58857_.m_7731_(f_58858_, state.m_61124_(ProtoConverterBlock.ACTIVE, false), 3);
            }
            f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11738_, SoundSource.BLOCKS, 0.5F, 0.6F);
        }
    }

    /**
     * Fills storage slots 1 to 18 in order, skipping the fuel slot, and stops as soon as nothing
     * remains; the leftover is returned.
     */
    private ItemStack insertIntoStorage(ItemStack stack) {
        ItemStack remaining = stack;
        for (int slot = SLOT_FUEL + 1; slot < inventory.getSlots() && !remaining.m_41619_(); slot++) {
            remaining = inventory.insertItem(slot, remaining, false);
        }
        return remaining;
    }

    /**
     * Both flags are always stored, but syncing and the ACTIVE block-state update happen only when
     * the active flag flips. A change in waiting alone is synced only if something else syncs.
     */
    private void setStatus(boolean nowActive, boolean nowWaiting, boolean wasActive) {
        active = nowActive;
        waitingForCluster = nowWaiting;
        if (nowActive != wasActive) {
            m_6596_();
            syncToClient();
            if (f_58857_ != null && !f_58857_.f_46443_) {
                BlockState state = m_58900_();
                if (state.m_61138_(ProtoConverterBlock.ACTIVE)) {
                    f_58857_.m_7731_(f_58858_, state.m_61124_(ProtoConverterBlock.ACTIVE, nowActive), 3);
                }
            }
        }
    }

    /**
     * Server-only; passes the current state as both arguments.
     */
    private void syncToClient() {
        if (f_58857_ == null || f_58857_.f_46443_) return;
        f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // The key is left out when unbound; loading treats a missing key as unbound.
        if (boundClusterUuid != null) tag.m_128362_("BoundCluster", boundClusterUuid);
        tag.m_128405_("WorkTicksRemaining", workTicksRemaining);
        tag.m_128405_("ExtractionTicks", extractionTicks);
        tag.m_128405_("HumTicks", humTicks);
        tag.m_128379_("Active", active);
        tag.m_128379_("WaitingForCluster", waitingForCluster);
        tag.m_128379_("HasEverExtracted", hasEverExtracted);
        tag.m_128379_("BurnedOut", burnedOut);
        tag.m_128365_("Inventory", inventory.serializeNBT());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        boundClusterUuid = tag.m_128403_("BoundCluster") ? tag.m_128342_("BoundCluster") : null;
        workTicksRemaining = tag.m_128451_("WorkTicksRemaining");
        extractionTicks = tag.m_128451_("ExtractionTicks");
        humTicks = tag.m_128451_("HumTicks");
        active = tag.m_128471_("Active");
        waitingForCluster = tag.m_128471_("WaitingForCluster");
        hasEverExtracted = tag.m_128471_("HasEverExtracted");
        burnedOut = tag.m_128471_("BurnedOut");
        // Without an Inventory entry, the current contents are kept.
        if (tag.m_128441_("Inventory")) {
            inventory.deserializeNBT(tag.m_128469_("Inventory"));
        }
    }

    @Override
    public CompoundTag m_5995_() {
        // Builds a fresh tag from the full save data, so the client update carries every field,
        // inventory included.
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // The same handler is returned for every side, including a null side.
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

    public Packet m_58483_() {
        return getUpdatePacket();
    }
}
