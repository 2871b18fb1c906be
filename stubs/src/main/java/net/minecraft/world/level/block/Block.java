// Stand-in for the host's API: net.minecraft.world.level.block.Block.
package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour {
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;
    private final Set<Object> tags = new HashSet<>();
    Item item;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        f_49792_ = builder.m_61101_(BlockState::new);
        m_49959_(f_49792_.m_61090_());
    }

    /** createBlockStateDefinition: subclasses add their properties */
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {}
    /** registerDefaultState */
    protected final void m_49959_(BlockState state) { defaultState = state; }
    /** defaultBlockState */
    public final BlockState m_49966_() { return defaultState; }
    /** getStateDefinition */
    public StateDefinition<Block, BlockState> m_49965_() { return f_49792_; }

    /** getStateForPlacement */
    @Nullable
    public BlockState m_5573_(BlockPlaceContext ctx) { return m_49966_(); }
    /** setPlacedBy */
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {}
    /** stepOn */
    public void m_141947_(Level level, BlockPos pos, BlockState state, Entity entity) {}

    /** asItem: the BlockItem that places this block, or air */
    public Item m_5456_() { return item != null ? item : Items.f_41852_; }
    /** getDescriptionId */
    public String m_7705_() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        // An unregistered block gives block.unregistered here, while vanilla's naming helper gives
        // block.unregistered_sadface.
        return id == null ? "block.unregistered" : "block." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    /** Whether the block fills its whole cell (used for sturdy faces). */
    public boolean isFullBlock() { return true; }

    /**
     * Membership here is only what Block.tag recorded, while vanilla reads tags from data loaded
     * with the registries.
     */
    public boolean isInTag(TagKey<Block> tag) { return tags.contains(tag); }
    /** Adds blocks to a tag (the vanilla tag contents are set up by Blocks). */
    public static void tag(TagKey<Block> tag, Block... blocks) { for (Block b : blocks) b.tags.add(tag); }

    public void setItem(Item item) { if (this.item == null) this.item = item; }

    @Override public String toString() { return "Block{" + ForgeRegistries.BLOCKS.getKey(this) + "}"; }
}
