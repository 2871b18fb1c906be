/*
 * Holds the converter's 81-slot inventory and the UUID of one bound AnomalousRiftEntity, and turns
 * that rift's charges into artifact items on the server. The block calls tryBindToNearbyRift on
 * placement to pick the nearest usable rift. After that, serverTick resolves the UUID each tick,
 * plays a hum every 190 ticks and extracts one artifact every 60 ticks, putting overflow into the
 * world above the machine. A lost, dead or depleted rift makes the entity burn out, after which
 * binding and ticking do nothing. Binding, both counters, the burn-out flag and the inventory are
 * saved to NBT and sent to clients through the update tag and packet.
 */
package com.dalterio;

import com.dalterio.anomaly.AnomalousRiftEntity;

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

public class NooConverterBlockEntity extends BlockEntity {

    /**
     * Every 60 ticks yields one artifact and every 190 ticks one hum; the rift search area is the
     * block's own cell grown by RIFT_SEARCH_RADIUS.
     */
    private static final int    EXTRACTION_INTERVAL_TICKS = 60;
    private static final double RIFT_SEARCH_RADIUS        = 2.0;
    private static final int    HUM_INTERVAL_TICKS        = 190;

    /**
     * Counts ticks since the last hum; it is reset on binding and saved, so the hum rhythm carries
     * over a reload.
     */
    private int humTicks = 0;

    /**
     * Must match NooConverterMenu.STORAGE_SLOTS, because the menu addresses handler indices 0 to
     * 80 directly.
     */
    public static final int INVENTORY_SIZE = 9 * 9; // 81 слот

    /**
     * Null means unbound; the rift is kept only as a UUID and looked up again on every tick.
     */
    private UUID    boundRiftUuid      = null;
    private int     extractionTicks    = 0;
    /**
     * Once true, tryBindToNearbyRift and serverTick return at once; only loading a saved tag can
     * set it back.
     */
    private boolean burnedOut          = false;

    /**
     * Every content change calls m_6596_(), the same call made after each change of binding state
     * below.
     */
    private final ItemStackHandler inventory = new ItemStackHandler(INVENTORY_SIZE) {
        @Override protected void onContentsChanged(int slot) { m_6596_(); }
    };
    /**
     * Handed out for item handler capability queries and invalidated in invalidateCaps.
     */
    private final LazyOptional<IItemHandler> itemHandler = LazyOptional.of(() -> inventory);

    public NooConverterBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.NOO_CONVERTER.get(), pos, state);
    }

    public ItemStackHandler getInventory() { return inventory; }
    public boolean isBound()               { return boundRiftUuid != null; }
    public boolean isBurnedOut()           { return burnedOut; }
    public boolean isActive()              { return isBound() && !burnedOut; }

    // ── Привязка к ближайшему разлому ─────────────────────────────────────────

    public void tryBindToNearbyRift() {
        // Runs only on the server, and a burned-out converter can never rebind.
        if (f_58857_ == null || f_58857_.f_46443_ || burnedOut) return;

        AABB area = new AABB(f_58858_).m_82400_(RIFT_SEARCH_RADIUS);
        // Only rifts that pass m_6084_() and are not depleted are candidates.
        List<AnomalousRiftEntity> nearby = f_58857_.m_6443_(
                AnomalousRiftEntity.class, area,
                r -> r.m_6084_() && !r.isDepleted()
        );
        if (nearby.isEmpty()) return;

        // Выбираем ближайший разлом
        AnomalousRiftEntity best = nearby.get(0);
        // Distance is measured to the centre of the block's bottom face (x+0.5, y, z+0.5). Only a
        // strictly smaller distance replaces best, so on a tie the earliest rift in the list wins.
        double bestDist = best.m_20275_(
                f_58858_.m_123341_() + 0.5, f_58858_.m_123342_(), f_58858_.m_123343_() + 0.5);
        for (AnomalousRiftEntity r : nearby) {
            double d = r.m_20275_(
                    f_58858_.m_123341_() + 0.5, f_58858_.m_123342_(), f_58858_.m_123343_() + 0.5);
            if (d < bestDist) { bestDist = d; best = r; }
        }

        // Both counters restart, so the first artifact arrives 60 ticks after binding and the next
        // hum 190 ticks after the one played below.
        boundRiftUuid   = best.m_20148_();
        extractionTicks = 0;
        humTicks        = 0;
        m_6596_();
        syncToClient();

        // Включаем ACTIVE на нижней части
        BlockState current = m_58900_();
        // ACTIVE is written only when the state has it and it is currently false, which avoids a
        // redundant state update.
        if (current.m_61138_(NooConverterBlock.ACTIVE)
                && !current.m_61143_(NooConverterBlock.ACTIVE)) {
            f_58857_.m_7731_(f_58858_,
                    current.m_61124_(NooConverterBlock.ACTIVE, true), 3);
        }

        // Звук подключения
        f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11736_,
                SoundSource.BLOCKS, 0.5f, 1.6f);
        f_58857_.m_5594_(null, f_58858_, ModSounds.NOO_CONVERTER_HUM.get(),
                SoundSource.BLOCKS, 0.8f, 1.0f);
    }

    // ── Разрешение UUID → разлом (только сервер) ──────────────────────────────

    private AnomalousRiftEntity resolveBoundRift() {
        // Returns null on the client, when unbound, or when the UUID no longer maps to a rift that
        // passes m_6084_(). serverTick treats null as a lost rift.
        if (boundRiftUuid == null) return null;
        if (!(f_58857_ instanceof ServerLevel sl)) return null;
        Entity e = sl.m_8791_(boundRiftUuid);
        if (e instanceof AnomalousRiftEntity r && r.m_6084_()) return r;
        return null;
    }

    // ── Серверный тик ─────────────────────────────────────────────────────────

    public static void tick(Level level, BlockPos pos, BlockState state,
                            NooConverterBlockEntity be) {
        // The block returns this ticker on both sides, so the side check here keeps all work on
        // the server.
        if (level.f_46443_) return;
        be.serverTick();
    }

    private void serverTick() {
        if (burnedOut) return;
        if (!isBound()) return;

        AnomalousRiftEntity rift = resolveBoundRift();
        // A rift that can no longer be resolved or is depleted ends the binding for good.
        if (rift == null || rift.isDepleted()) {
            burnOut();
            return;
        }

        // Циклический звук
        humTicks++;
        // Example: with humTicks at 189, the next tick reaches 190, plays the hum and starts
        // counting again from 0.
        if (humTicks >= HUM_INTERVAL_TICKS) {
            humTicks = 0;
            f_58857_.m_5594_(null, f_58858_,
                    ModSounds.NOO_CONVERTER_HUM.get(),
                    SoundSource.BLOCKS, 0.8f, 1.0f);
        }

        // Добыча артефакта
        extractionTicks++;
        // extractionTicks climbs from 1 to 60; on the 60th bound tick it resets and exactly one
        // artifact is extracted.
        if (extractionTicks < EXTRACTION_INTERVAL_TICKS) return;
        extractionTicks = 0;

        extractOneArtifact(rift);

        // Checked again after draining, so the charge that empties the rift burns the converter
        // out in the same tick.
        if (rift.isDepleted() || !rift.m_6084_()) burnOut();
    }

    private void extractOneArtifact(AnomalousRiftEntity rift) {
        List<Item> pool = rift.locationArtifactPoolPublic();
        // An empty pool still costs one charge but yields no item.
        if (pool.isEmpty()) { rift.drainOneCharge(); return; }

        // The item is picked from an index in 0 to size-1 drawn from the level's random; the
        // rarity is rolled independently of it.
        Item item = pool.get(f_58857_.f_46441_.m_188503_(pool.size()));
        ArtifactRarity rarity = ArtifactRarity.roll();
        ItemStack artifact = ArtifactItem.withRarity(item, rarity);

        rift.drainOneCharge();
        f_58857_.m_5594_(null, f_58858_,
                ModSounds.NOO_CONVERTER_EXTRACT.get(),
                SoundSource.BLOCKS, 1.0f, 1.0f);
        // Стакаем в инвентарь, переполнение дропаем
        ItemStack leftover = insertIntoInventory(artifact);
        // Leftover is whatever no slot accepted. It spawns 2.1 blocks above the lower cell, which
        // is over the UPPER part, with m_32010_(10) and an upward velocity of 0.15.
        if (!leftover.m_41619_()) {
            double x = f_58858_.m_123341_() + 0.5;
            double y = f_58858_.m_123342_() + 2.1;
            double z = f_58858_.m_123343_() + 0.5;
            ItemEntity drop = new ItemEntity(f_58857_, x, y, z, leftover);
            drop.m_32010_(10);
            drop.m_20334_(0, 0.15, 0);
            f_58857_.m_7967_(drop);
        }
        m_6596_();
        syncToClient();
    }

    private ItemStack insertIntoInventory(ItemStack stack) {
        ItemStack remaining = stack;
        // Each insertItem call commits its part and returns the remainder, which is tried in the
        // next slot; the loop stops early once nothing is left.
        for (int i = 0; i < inventory.getSlots() && !remaining.m_41619_(); i++)
            remaining = inventory.insertItem(i, remaining, false);
        return remaining;
    }

    // ── Перегрев ──────────────────────────────────────────────────────────────

    private void burnOut() {
        // Clearing the UUID makes isBound() false, so serverTick exits early from now on, and
        // isActive() reports false to the menu.
        burnedOut    = true;
        boundRiftUuid = null;
        m_6596_();
        syncToClient();
        // The block-state change and the sound happen only on the server.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            BlockState current = m_58900_();
            if (current.m_61138_(NooConverterBlock.ACTIVE))
                f_58857_.m_7731_(f_58858_,
                        current.m_61124_(NooConverterBlock.ACTIVE, false), 3);
            // Звук перегрева
            f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11738_,
                    SoundSource.BLOCKS, 0.5f, 0.6f);
        }
    }

    /**
     * Sends a block update whose old and new states are the same; this is how changes to the
     * entity's data are pushed to clients here.
     */
    private void syncToClient() {
        if (f_58857_ != null && !f_58857_.f_46443_)
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    // ── NBT ───────────────────────────────────────────────────────────────────

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // BoundRift is written only while bound, and loading treats an absent key as unbound.
        if (boundRiftUuid != null) tag.m_128362_("BoundRift", boundRiftUuid);
        tag.m_128405_("ExtractionTicks", extractionTicks);
        tag.m_128405_("HumTicks",        humTicks);
        tag.m_128379_("BurnedOut",       burnedOut);
        tag.m_128365_("Inventory",       inventory.serializeNBT());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Missing keys read back as zero or false, so an empty tag gives a fresh, unbound
        // converter that has not burned out.
        boundRiftUuid   = tag.m_128403_("BoundRift") ? tag.m_128342_("BoundRift") : null;
        extractionTicks = tag.m_128451_("ExtractionTicks");
        humTicks        = tag.m_128451_("HumTicks");
        burnedOut       = tag.m_128471_("BurnedOut");
        if (tag.m_128441_("Inventory"))
            inventory.deserializeNBT(tag.m_128469_("Inventory"));
    }

    /**
     * The update tag reuses the full save, so clients also receive the inventory and the burn-out
     * flag.
     */
    @Override public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap,
                                              Direction side) {
        // The item handler is offered for every side, including a null side.
        if (cap == ForgeCapabilities.ITEM_HANDLER) return itemHandler.cast();
        return super.getCapability(cap, side);
    }

    /**
     * The handler's LazyOptional is invalidated as well, so holders stop using the inventory once
     * the entity's capabilities are invalidated.
     */
    @Override public void invalidateCaps() {
        super.invalidateCaps();
        itemHandler.invalidate();
    }
    @Override
    public Packet m_58483_() { return getUpdatePacket(); }
}
