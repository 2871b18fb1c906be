/*
 * Builds a three-block-tall converter from one block class, with each cell tagged LOWER, MIDDLE or
 * UPPER by the HALF property and a shared ACTIVE flag. Placement claims the two cells above, and
 * the survival, neighbour-update and removal hooks keep the three cells existing and vanishing
 * together. Only the LOWER cell owns a block entity and ticker, so use, item dropping and ticking
 * in the other cells first map their position down to the lower cell. Placement also asks the new
 * entity to bind to a nearby cluster on the server.
 */
package com.dalterio;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

public class ProtoConverterBlock extends BaseEntityBlock {

    /**
     * Serialized names of the three cells, used as the values of the "half" block-state property.
     */
    public enum Half implements StringRepresentable {
        LOWER("lower"), MIDDLE("middle"), UPPER("upper");
        private final String name;
        Half(String name) { this.name = name; }
        @Override public String m_7912_() { return name; }
    }

    public static final EnumProperty<Half> HALF = EnumProperty.m_61587_("half", Half.class);
    public static final BooleanProperty ACTIVE = BlockStateProperties.f_61443_;

    public ProtoConverterBlock(Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(HALF, Half.LOWER).m_61124_(ACTIVE, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(HALF, ACTIVE);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // The LOWER cell needs the block beneath to pass the upward-face check; MIDDLE and UPPER
        // need this same block directly below with the next-lower HALF.
        if (state.m_61143_(HALF) == Half.LOWER) {
            return level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP);
        }
        Half expectedBelow = state.m_61143_(HALF) == Half.MIDDLE ? Half.LOWER : Half.MIDDLE;
        BlockState below = level.m_8055_(pos.m_7495_());
        return below.m_60713_(this) && below.m_61143_(HALF) == expectedBelow;
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockPos pos = context.m_8083_();
        Level level = context.m_43725_();
        // The column needs this cell plus two above. If the height value here were 320, a click at
        // y 318 is refused, while y 317 fills 317, 318 and 319.
        if (pos.m_123342_() >= level.m_151558_() - 2) return null;
        // Both cells above must accept placement in this context, or nothing is placed.
        if (!level.m_8055_(pos.m_7494_()).m_60629_(context)) return null;
        if (!level.m_8055_(pos.m_6630_(2)).m_60629_(context)) return null;
        return m_49966_().m_61124_(HALF, Half.LOWER).m_61124_(ACTIVE, false);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Fills the two upper cells before the base call, so the column is complete before cluster
        // binding runs.
        level.m_7731_(pos.m_7494_(), state.m_61124_(HALF, Half.MIDDLE), 3);
        level.m_7731_(pos.m_6630_(2), state.m_61124_(HALF, Half.UPPER), 3);
        super.m_6402_(level, pos, state, placer, stack);
        // Bind to a nearby cluster (server side only)
        if (!level.f_46443_ && level.m_7702_(pos) instanceof ProtoConverterBlockEntity be) {
            be.tryBindToNearbyCluster();
        }
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        Half half = state.m_61143_(HALF);
        // Only the link to a partner matters: the cell below for MIDDLE and UPPER, the cell above
        // for LOWER and MIDDLE.
        boolean relevant = (direction == Direction.DOWN && half != Half.LOWER) ||
                (direction == Direction.UP && half != Half.UPPER);
        if (relevant) {
            // Expected partner: below a MIDDLE is LOWER, below an UPPER is MIDDLE, above a LOWER
            // is MIDDLE, above a MIDDLE is UPPER.
            Half neighborExpected = direction == Direction.DOWN
                    ? (half == Half.MIDDLE ? Half.LOWER : Half.MIDDLE)
                    : (half == Half.LOWER ? Half.MIDDLE : Half.UPPER);
            boolean matches = neighborState.m_60713_(this) &&
                    neighborState.m_61143_(HALF) == neighborExpected;
            // The cell is dropped only when the partner mismatches and the survival check also
            // fails; as that check looks only below, a mismatch above leaves the cell in place
            // while its support still holds.
            if (!matches && !m_7898_(state, level, pos))
                return Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Runs only when the cell becomes a different block, not on a state change such as
        // toggling ACTIVE.
        if (!state.m_60713_(newState.m_60734_())) {
            Half half = state.m_61143_(HALF);
            // Maps any cell to the column's base: MIDDLE is one below and UPPER two below.
            BlockPos lowerPos = switch (half) {
                case LOWER -> pos;
                case MIDDLE -> pos.m_7495_();
                case UPPER -> pos.m_6625_(2);
            };
            // Remove the other two parts of the converter
            for (BlockPos p : new BlockPos[]{lowerPos, lowerPos.m_7494_(), lowerPos.m_6630_(2)}) {
                if (!p.equals(pos)) {
                    BlockState s = level.m_8055_(p);
                    // Overwrites each other cell that is still this block, skipping ones already
                    // changed, so removing one cell does not touch unrelated blocks.
                    if (s.m_60713_(this)) level.m_7731_(p, Fluids.f_76191_.m_76145_().m_76188_(), 35);
                }
            }
            // Contents drop from the lower cell's entity at the base, whichever cell was removed.
            if (half == Half.LOWER && level.m_7702_(pos) instanceof ProtoConverterBlockEntity be) {
                Containers.m_19002_(level, pos, itemsOf(be));
            } else if (half != Half.LOWER && level.m_7702_(lowerPos) instanceof ProtoConverterBlockEntity be) {
                Containers.m_19002_(level, lowerPos, itemsOf(be));
            }
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    /**
     * Copies each slot of the entity's inventory into a container of equal size so the drop helper
     * can scatter them.
     */
    private static SimpleContainer itemsOf(ProtoConverterBlockEntity be) {
        SimpleContainer container = new SimpleContainer(be.getInventory().getSlots());
        for (int i = 0; i < be.getInventory().getSlots(); i++) {
            container.m_6836_(i, be.getInventory().getStackInSlot(i));
        }
        return container;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Use on any cell is redirected to the base, where the only block entity lives.
        BlockPos lowerPos = switch (state.m_61143_(HALF)) {
            case LOWER -> pos;
            case MIDDLE -> pos.m_7495_();
            case UPPER -> pos.m_6625_(2);
        };
        // The client reports success without opening anything; the menu is opened on the server.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (level.m_7702_(lowerPos) instanceof ProtoConverterBlockEntity be) {
            if (player instanceof ServerPlayer serverPlayer) {
                // The menu is bound to the base entity, and lowerPos is sent as extra data for the
                // client side.
                NetworkHooks.openScreen(serverPlayer, new MenuProvider() {
                    @Override
                    public Component m_5446_() {
                        return Component.m_237115_("block.dalterio.proto_converter");
                    }
                    @Override
                    public AbstractContainerMenu m_7208_(int windowId, Inventory inv, Player player) {
                        return new ProtoConverterMenu(windowId, inv, be);
                    }
                }, lowerPos);
            }
            // CONSUME is returned whenever the base entity exists, even if the player is not a
            // ServerPlayer and no screen opens.
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // MIDDLE and UPPER return null, so each column holds one entity and one inventory.
        if (state.m_61143_(HALF) != Half.LOWER) return null;
        return new ProtoConverterBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Same rule as entity creation; the helper below also returns a ticker only when the
        // requested type matches PROTO_CONVERTER.
        if (state.m_61143_(HALF) != Half.LOWER) return null;
        return m_152132_(type, ModBlockEntities.PROTO_CONVERTER.get(),
                (blockLevel, blockPos, blockState, blockEntity) ->
                        ProtoConverterBlockEntity.tick(blockLevel, blockPos, blockState, blockEntity));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // LOWER is 0.6 wide and full height, MIDDLE narrows to 0.5, and UPPER stops at 0.9 high.
        return switch (state.m_61143_(HALF)) {
            case LOWER -> Shapes.m_83048_(0.2, 0.0, 0.2, 0.8, 1.0, 0.8);
            case MIDDLE -> Shapes.m_83048_(0.25, 0.0, 0.25, 0.75, 1.0, 0.75);
            case UPPER -> Shapes.m_83048_(0.25, 0.0, 0.25, 0.75, 0.9, 0.75);
        };
    }
}
