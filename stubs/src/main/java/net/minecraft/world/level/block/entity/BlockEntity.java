// Stand-in for the host's API: net.minecraft.world.level.block.entity.BlockEntity.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class BlockEntity implements ICapabilityProvider {
    private final BlockEntityType<?> type;
    @Nullable protected Level f_58857_;
    protected final BlockPos f_58858_;
    private BlockState blockState;
    private boolean removed;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    public BlockEntityType<?> m_58903_() { return type; }
    /** getLevel */
    @Nullable public Level m_58904_() { return f_58857_; }
    /** setLevel (the level calls it when the block entity is added) */
    public void m_142339_(Level level) { this.f_58857_ = level; }
    public boolean m_58898_() { return f_58857_ != null; }
    /** getBlockPos */
    public BlockPos m_58899_() { return f_58858_; }
    /** getBlockState: the state at its position while in a level */
    public BlockState m_58900_() {
        if (f_58857_ != null) {
            BlockState here = f_58857_.m_8055_(f_58858_);
            if (type.m_155262_(here)) blockState = here;
        }
        return blockState;
    }
    /** setBlockState */
    public void m_155250_(BlockState state) { this.blockState = state; }
    /** setChanged: the data changed and should be saved (the stand-in saves on demand, so nothing to mark) */
    public void m_6596_() {}
    public void m_7651_() { removed = true; invalidateCaps(); }
    public boolean m_58901_() { return removed; }
    public void m_6339_() { removed = false; }

    /** saveAdditional */
    protected void m_183515_(CompoundTag tag) {}
    /** load */
    public void m_142466_(CompoundTag tag) {}
    /** saveWithoutMetadata */
    public CompoundTag m_187482_() { CompoundTag tag = new CompoundTag(); m_183515_(tag); return tag; }
    /** saveWithFullMetadata: data plus id and position */
    public CompoundTag m_187480_() {
        CompoundTag tag = m_187482_();
        ResourceLocation id = ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(type);
        if (id != null) tag.m_128359_("id", id.toString());
        tag.m_128405_("x", f_58858_.m_123341_());
        tag.m_128405_("y", f_58858_.m_123342_());
        tag.m_128405_("z", f_58858_.m_123343_());
        return tag;
    }
    /** getUpdateTag: what the client gets on chunk load */
    public CompoundTag m_5995_() { return new CompoundTag(); }
    /** getUpdatePacket */
    @Nullable public Packet<ClientGamePacketListener> m_58483_() { return null; }

    // Forge capability hooks
    @Override public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) { return LazyOptional.empty(); }
    public <T> LazyOptional<T> getCapability(Capability<T> cap) { return getCapability(cap, null); }
    public void invalidateCaps() {}
    public void onLoad() {}
}
