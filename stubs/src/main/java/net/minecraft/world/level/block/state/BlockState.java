// Stand-in for the host's API: net.minecraft.world.level.block.state.BlockState, a block with its property values.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    /** getBlock */
    public Block m_60734_() { return block; }
    /** is(Block) */
    public boolean m_60713_(Block b) { return block == b; }
    /** is(TagKey) */
    public boolean m_204336_(TagKey<Block> tag) { return block.isInTag(tag); }
    /** isAir */
    public boolean m_60795_() { return block.properties().isAir; }

    /** getValue */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + this);
        return (T) v;
    }

    /** hasProperty */
    public boolean m_61138_(Property<?> p) { return values.containsKey(p); }

    /** setValue */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V value) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + block);
        if (!p.m_6908_().contains(value)) throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + block);
        if (values.get(p).equals(value)) return this;
        Map<Property<?>, Comparable<?>> copy = new java.util.LinkedHashMap<>(values);
        copy.put(p, value);
        return block.m_49965_().m_61087_(copy);
    }

    /** getProperties */
    public Collection<Property<?>> m_61147_() { return values.keySet(); }

    /** getFluidState */
    public FluidState m_60819_() { return block.m_5888_(this); }
    /** isFaceSturdy: a full, solid block top/side */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction dir) {
        // Ignores level, position and direction, where Minecraft checks the state's support shape
        // on the given face, so for example a top slab is sturdy only on its top.
        Block.Properties p = block.properties();
        return !p.isAir && p.hasCollision && !p.replaceable && block.isFullBlock();
    }
    /** canBeReplaced(BlockPlaceContext) */
    public boolean m_60629_(BlockPlaceContext ctx) { return block.m_6864_(this, ctx); }
    /** canSurvive */
    public boolean m_60710_(LevelReader level, BlockPos pos) { return block.m_7898_(this, level, pos); }

    // Hooks the level calls on the block of this state.
    /** use: right-click */
    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return block.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }
    /** onPlace */
    public void m_60696_(Level level, BlockPos pos, BlockState old, boolean moving) { block.m_6807_(this, level, pos, old, moving); }
    /** onRemove */
    public void m_60753_(Level level, BlockPos pos, BlockState newState, boolean moving) { block.m_6810_(this, level, pos, newState, moving); }
    /** updateShape */
    public BlockState m_60728_(Direction dir, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return block.m_7417_(this, dir, neighbor, level, pos, neighborPos);
    }
    /** randomTick */
    public void m_222963_(ServerLevel level, BlockPos pos, RandomSource random) { block.m_213898_(this, level, pos, random); }
    /** entityInside */
    public void m_60682_(Level level, BlockPos pos, Entity entity) { block.m_7892_(this, level, pos, entity); }

    @Override public String toString() {
        // Minecraft prints the block as Block{id} before the property list; this stub prints only
        // the id.
        String id = String.valueOf(net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey(block));
        if (values.isEmpty()) return id;
        return id + values.entrySet().stream().map(e -> e.getKey().m_61708_() + "=" + name(e.getKey(), e.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String name(Property p, Comparable v) { return p.m_6940_(v); }
}
