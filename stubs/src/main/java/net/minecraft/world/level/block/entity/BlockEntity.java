// Stand-in for the host's API: net.minecraft.world.level.block.entity.BlockEntity.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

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
    /** getBlockPos */
    public BlockPos m_58899_() { return f_58858_; }
    /** getBlockState: the state at its position while in a level */
    public BlockState m_58900_() {
        // The real method returns the stored state; this rereads the level.
        if (f_58857_ != null) {
            BlockState here = f_58857_.m_8055_(f_58858_);
            if (type.m_155262_(here)) blockState = here;
        }
        return blockState;
    }
    /** setChanged: the data changed and should be saved (the stand-in saves on demand, so nothing to mark) */
    public void m_6596_() {}
    public void m_7651_() { removed = true; invalidateCaps(); }
    public boolean m_58901_() { return removed; }

    /** saveAdditional */
    protected void m_183515_(CompoundTag tag) {}
    /** load */
    public void m_142466_(CompoundTag tag) {}
    /** getUpdateTag: what the client gets on chunk load */
    public CompoundTag m_5995_() { return new CompoundTag(); }
    /** getUpdatePacket */
    @Nullable public Packet<ClientGamePacketListener> m_58483_() { return null; }

    // Forge capability hooks
    @Override public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) { return LazyOptional.empty(); }
    public <T> LazyOptional<T> getCapability(Capability<T> cap) { return getCapability(cap, null); }
    /**
     * Empty here; Forge's real one invalidates the capabilities.
     */
    public void invalidateCaps() {}
}
