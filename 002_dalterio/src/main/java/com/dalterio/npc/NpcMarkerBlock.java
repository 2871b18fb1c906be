/*
 * Defines a marker block whose state holds a horizontal facing and an NPC type, the same two
 * values `NpcMarkerScanResult` carries with a position. When placed, the block faces opposite the
 * placer's horizontal direction and takes the default type. On the server, a right-click cycles
 * the type and a sneaking right-click rotates the facing; both write the new state and show the
 * result in the action bar. The block can be selected as a thin column but has no collision.
 */
package com.dalterio.npc;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

/**
 * «Маркер НПС» — служебный блок, задающий позицию, направление и тип НПС,
 * который на этом месте должен спавниться.
 *
 * Коллизий у блока нет, форма выделения — тонкий столбик.
 */
public class NpcMarkerBlock extends HorizontalDirectionalBlock {

    public static final EnumProperty<NpcMarkerType> MARKER_TYPE =
            EnumProperty.m_61587_("marker_type", NpcMarkerType.class);

    /**
     * A column 0.4 blocks wide and one block tall, centred in the block.
     */
    private static final VoxelShape SHAPE =
            Shapes.m_83048_(0.3, 0.0, 0.3, 0.7, 1.0, 0.7);

    public NpcMarkerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state faces NORTH with `TRADER_SELLER`; the placement logic copies the type
        // from this state.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(f_54117_, Direction.NORTH)
                .m_61124_(MARKER_TYPE, NpcMarkerType.TRADER_SELLER));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be added here, because setting a property that is not part of the
        // state definition throws.
        builder.m_61104_(new Property[]{f_54117_, MARKER_TYPE});
    }

    public BlockState m_5573_(BlockPlaceContext context) {
        // A placer looking north gets a marker facing south, toward them. The type copied from the
        // default state means every newly placed marker starts as `TRADER_SELLER`.
        return this.m_49966_()
                .m_61124_(f_54117_, context.m_8125_().m_122424_())
                .m_61124_(MARKER_TYPE, this.m_49966_().m_61143_(MARKER_TYPE));
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // The client only reports success; the state change is made on the server and reaches
        // clients through the block update.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (player.m_6144_()) {
            // Shift+ПКМ — повернуть ориентацию
            Direction newFacing = state.m_61143_(f_54117_).m_122427_();
            // Flag 3 both notifies neighbours and sends the change to clients.
            level.m_7731_(pos, state.m_61124_(f_54117_, newFacing), 3);
            // `true` sends the message to the action bar instead of chat.
            player.m_5661_(Component.m_237113_(
                    "Маркер: направление -> " + newFacing.m_7912_()), true);
        } else {
            // Обычный ПКМ — переключить тип
            NpcMarkerType[] types = NpcMarkerType.values();
            NpcMarkerType current = state.m_61143_(MARKER_TYPE);
            // The modulo wraps from the last enum constant back to ordinal 0.
            NpcMarkerType next = types[(current.ordinal() + 1) % types.length];
            level.m_7731_(pos, state.m_61124_(MARKER_TYPE, next), 3);
            player.m_5661_(Component.m_237113_(
                    "Маркер: тип -> " + next.m_7912_()), true);
        }
        // Both branches consume the interaction on the server.
        return InteractionResult.CONSUME;
    }

    @NotNull
    public VoxelShape m_5940_(BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos,
                              @NotNull CollisionContext context) {
        // Used only for the selection outline and targeting.
        return SHAPE;
    }

    @NotNull
    public VoxelShape m_5939_(BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos,
                              @NotNull CollisionContext context) {
        // The empty collision shape lets entities and players pass through the marker.
        return Shapes.m_83040_();
    }

}
