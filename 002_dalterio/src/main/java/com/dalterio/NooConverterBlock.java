/*
 * Builds a three-block-tall machine from one block type, with the HALF property marking each cell
 * as the lower, middle or upper part. Only the LOWER part gets a NooConverterBlockEntity and a
 * ticker. Placement claims the two cells above the clicked one and fills them as MIDDLE and UPPER.
 * It then asks the lower entity, on the server, to bind to a nearby rift. Survival and neighbor
 * checks keep the stack contiguous, removing any part removes the others and drops the lower
 * entity's items, and using any part opens NooConverterMenu on the lower entity's position.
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

public class NooConverterBlock extends BaseEntityBlock {

    /**
     * Position of a part within the stack; the lowercase strings returned below are the value
     * names the HALF property uses in block states.
     */
    public enum Half implements StringRepresentable {
        LOWER, MIDDLE, UPPER;
        @Override public String m_7912_() {
            return switch (this) {
                case LOWER  -> "lower";
                case MIDDLE -> "middle";
                case UPPER  -> "upper";
            };
        }
    }

    /**
     * HALF is only ever set by the placement code in this class, while ACTIVE is toggled by
     * NooConverterBlockEntity when it binds to a rift or burns out.
     */
    public static final EnumProperty<Half>  HALF   = EnumProperty.m_61587_("half", Half.class);
    public static final BooleanProperty     ACTIVE = BlockStateProperties.f_61443_;

    /**
     * Every default state is an inactive LOWER part; the MIDDLE and UPPER states are derived from
     * it during placement by changing HALF alone.
     */
    public NooConverterBlock(Properties props) {
        super(props);
        m_49959_(this.f_49792_.m_61090_()
                .m_61124_(HALF, Half.LOWER)
                .m_61124_(ACTIVE, false));
    }

    /**
     * Both properties must be registered here before the constructor's default state and any HALF
     * lookup can use them.
     */
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(HALF, ACTIVE);
    }

    /**
     * BaseEntityBlock renders no model by default, so the model shape has to be requested
     * explicitly.
     */
    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    // ── Размещение ────────────────────────────────────────────────────────────

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // A LOWER part needs the block beneath it to pass the check against Direction.UP. The
        // other parts need a matching part of this block directly below, so each part survives
        // only while the chain under it is intact.
        if (state.m_61143_(HALF) == Half.LOWER)
            return level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP);
        // Example: an UPPER part at y=66 survives only if y=65 holds this block with HALF=MIDDLE,
        // and that MIDDLE in turn needs a LOWER at y=64.
        Half expectedBelow = (state.m_61143_(HALF) == Half.MIDDLE) ? Half.LOWER : Half.MIDDLE;
        BlockState below = level.m_8055_(pos.m_7495_());
        return below.m_60713_(this) && below.m_61143_(HALF) == expectedBelow;
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        BlockPos pos = ctx.m_8083_();
        Level level = ctx.m_43725_();
        // Leaves room for the two upper cells. If level.m_151558_() returns 320, clicks at y=318
        // and above are refused, and y=317 puts the UPPER part at 319.
        if (pos.m_123342_() >= level.m_151558_() - 2) return null;
        // Both cells above must pass the m_60629_ check for this context; returning null makes the
        // whole placement fail.
        if (!level.m_8055_(pos.m_7494_()).m_60629_(ctx)) return null;
        if (!level.m_8055_(pos.m_6630_(2)).m_60629_(ctx)) return null;
        // The lower part always starts inactive; ACTIVE only turns on once a rift is bound.
        return m_49966_().m_61124_(HALF, Half.LOWER).m_61124_(ACTIVE, false);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state,
                        @Nullable LivingEntity placer, ItemStack stack) {
        // Runs after the LOWER state is already in the world; the two cells above get copies of
        // that state that differ only in HALF, so they are inactive too.
        level.m_7731_(pos.m_7494_(), state.m_61124_(HALF, Half.MIDDLE), 3);
        level.m_7731_(pos.m_6630_(2), state.m_61124_(HALF, Half.UPPER), 3);
        super.m_6402_(level, pos, state, placer, stack);
        // Binding runs on the server only, through the lower entity; if no rift is in range, the
        // machine simply stays unbound.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof NooConverterBlockEntity be) {
            be.tryBindToNearbyRift();
        }
    }

    // ── Ломание ───────────────────────────────────────────────────────────────

    @Override
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbor,
                              LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        Half half = state.m_61143_(HALF);
        // Only directions where a partner part belongs matter: below a MIDDLE or UPPER part, and
        // above a LOWER or MIDDLE part.
        boolean relevant = (dir == Direction.DOWN && half != Half.LOWER)
                || (dir == Direction.UP   && half != Half.UPPER);
        if (relevant) {
            // Expected partner: below MIDDLE is LOWER, below UPPER is MIDDLE, above LOWER is
            // MIDDLE, above MIDDLE is UPPER.
            Half expectedNeighbor = dir == Direction.DOWN
                    ? (half == Half.MIDDLE ? Half.LOWER  : Half.MIDDLE)
                    : (half == Half.LOWER  ? Half.MIDDLE : Half.UPPER);
            boolean neighborMatch = neighbor.m_60713_(this)
                    && neighbor.m_61143_(HALF) == expectedNeighbor;
            // A missing partner alone does not remove a part; the survival check must fail as
            // well. So a LOWER part that loses the MIDDLE above it stays while its support below
            // holds, and only breaks from beneath propagate upward through this method.
            if (!neighborMatch && !m_7898_(state, level, pos))
                return Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, dir, neighbor, level, pos, neighborPos);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos,
                        BlockState newState, boolean isMoving) {
        // Acts only when the block itself is replaced. A state change of just ACTIVE, such as the
        // one the entity makes on binding or burn-out, must not tear the stack down.
        if (!state.m_60713_(newState.m_60734_())) {
            Half half = state.m_61143_(HALF);
            // All parts are located from the LOWER cell: an UPPER part at y=70 gives lowerPos
            // y=68, so the parts sit at 68, 69 and 70.
            BlockPos lowerPos = switch (half) {
                case LOWER  -> pos;
                case MIDDLE -> pos.m_7495_();
                case UPPER  -> pos.m_6625_(2);
            };
            for (BlockPos part : new BlockPos[]{lowerPos,
                    lowerPos.m_7494_(), lowerPos.m_6630_(2)}) {
                // The cell already being removed is skipped, and each other cell is replaced only
                // if it still holds this block.
                if (!part.equals(pos)) {
                    BlockState partState = level.m_8055_(part);
                    if (partState.m_60713_(this))
                        level.m_7731_(part, Fluids.f_76191_.m_76145_().m_76188_(), 35);
                }
            }
            // Items live only in the lower part's entity, so they are dropped from it whether the
            // lower part was removed directly or another part was broken.
            if (half == Half.LOWER && level.m_7702_(pos) instanceof NooConverterBlockEntity be) {
                Containers.m_19002_(level, pos, itemsOf(be));
            } else if (half != Half.LOWER && level.m_7702_(lowerPos) instanceof NooConverterBlockEntity lowerBe) {
                Containers.m_19002_(level, lowerPos, itemsOf(lowerBe));
            }
        }
        // The superclass call comes last because BaseEntityBlock removes the block entity there
        // when the block changes, after which its items could no longer be read.
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    /**
     * Fills a container of the same size slot by slot with the handler's stacks, so the container
     * drop helper can scatter them.
     */
    private static SimpleContainer itemsOf(NooConverterBlockEntity be) {
        SimpleContainer container = new SimpleContainer(be.getInventory().getSlots());
        for (int i = 0; i < be.getInventory().getSlots(); i++)
            container.m_6836_(i, be.getInventory().getStackInSlot(i));
        return container;
    }

    // ── Взаимодействие ────────────────────────────────────────────────────────

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        // Any part opens the same menu, always keyed to the lower cell, since only that cell has
        // the entity.
        BlockPos lowerPos = switch (state.m_61143_(HALF)) {
            case LOWER  -> pos;
            case MIDDLE -> pos.m_7495_();
            case UPPER  -> pos.m_6625_(2);
        };
        // The client only reports success; the screen itself is opened from the server.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (level.m_7702_(lowerPos) instanceof NooConverterBlockEntity be) {
            if (player instanceof ServerPlayer sp) {
                // lowerPos is written into the opening packet, and the FriendlyByteBuf constructor
                // of NooConverterMenu reads it back to find the entity on the client.
                NetworkHooks.openScreen(sp, new MenuProvider() {
                    @Override
                    public Component m_5446_() {
                        return Component.m_237115_("block.dalterio.noo_converter");
                    }
                    @Override
                    public AbstractContainerMenu m_7208_(
                            int id, Inventory inv, Player p) {
                        return new NooConverterMenu(id, inv, be);
                    }
                }, lowerPos);
            }
            // CONSUME is returned whenever the lower entity exists, even if the player is not a
            // ServerPlayer; PASS is returned only when that entity is missing.
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    // ── Block Entity ──────────────────────────────────────────────────────────

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // MIDDLE and UPPER parts have no entity, so anything needing the inventory must go through
        // the lower position.
        if (state.m_61143_(HALF) != Half.LOWER) return null;
        return new NooConverterBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level level, BlockState state, BlockEntityType<T> type) {
        // Only LOWER states get a ticker, matched against the converter's registered entity type.
        if (state.m_61143_(HALF) != Half.LOWER) return null;
        return m_152132_(type, ModBlockEntities.NOO_CONVERTER.get(),
                (l, pos, st, be) -> NooConverterBlockEntity.tick(l, pos, st, be));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level,
                              BlockPos pos, CollisionContext ctx) {
        // The shapes taper upward: the lower part is 0.6 wide, the middle 0.5, and the upper part
        // is 0.5 wide but stops at 0.9 height.
        return switch (state.m_61143_(HALF)) {
            case LOWER  -> Shapes.m_83048_(0.2, 0.0, 0.2, 0.8, 1.0, 0.8);
            case MIDDLE -> Shapes.m_83048_(0.25, 0.0, 0.25, 0.75, 1.0, 0.75);
            case UPPER  -> Shapes.m_83048_(0.25, 0.0, 0.25, 0.75, 0.9, 0.75);
        };
    }
}
