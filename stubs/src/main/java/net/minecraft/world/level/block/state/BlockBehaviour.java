// Stand-in for the host's API: net.minecraft.world.level.block.state.BlockBehaviour, a block's behaviour and its Properties.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties f_60439_;

    protected BlockBehaviour(Properties properties) { this.f_60439_ = properties; }

    public Properties properties() { return f_60439_; }

    /** randomTick */
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    /** getRenderShape */
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    /** canSurvive */
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return true; }
    /** updateShape: the state to keep after a neighbour changed */
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return state;
    }
    /** onPlace */
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {}
    /** onRemove (the level drops the block entity when the block changes) */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {}
    /** use */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }
    /** getShape */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return Shapes.m_83048_(0, 0, 0, 1, 1, 1);
    }
    /** getCollisionShape */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return f_60439_.hasCollision ? m_5940_(state, level, pos, ctx) : Shapes.m_83040_();
    }
    /** entityInside */
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {}
    /** animateTick (client) */
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {}
    /** canBeReplaced: replaceable blocks give way unless the held item places this same block */
    public boolean m_6864_(BlockState state, BlockPlaceContext ctx) {
        return f_60439_.replaceable && (ctx.m_43722_().m_41619_()
                || !(ctx.m_43722_().m_41720_() instanceof net.minecraft.world.item.BlockItem bi && bi.m_40614_() == this));
    }
    /** getFluidState */
    public FluidState m_5888_(BlockState state) { return f_60439_.fluid != null ? f_60439_.fluid.m_76145_() : Fluids.f_76191_.m_76145_(); }

    public interface StatePredicate { boolean m_61035_(BlockState state, BlockGetter level, BlockPos pos); }
    public interface StateArgumentPredicate<A> { boolean m_61030_(BlockState state, BlockGetter level, BlockPos pos, A arg); }

    public static class Properties {
        public MapColor mapColor = MapColor.f_283808_;
        public float destroyTime, explosionResistance;
        public SoundType soundType = SoundType.f_56742_;
        public boolean requiresCorrectTool, randomTicks, canOcclude = true, hasCollision = true, isAir, replaceable;
        public ToIntFunction<BlockState> lightEmission = s -> 0;
        /**
         * Every spawn is allowed by default here, where the Minecraft default needs a sturdy top
         * face.
         */
        public StateArgumentPredicate<EntityType<?>> isValidSpawn = (s, l, p, t) -> true;
        /**
         * Both default to true for every state, where Minecraft's defaults test whether the
         * state's collision shape is a full block.
         */
        public StatePredicate isSuffocating = (s, l, p) -> true, isViewBlocking = (s, l, p) -> true;
        /**
         * getFluidState reads this field in this stub. Minecraft's Properties have no such field,
         * and its base getFluidState always gives the empty fluid, with liquid blocks overriding
         * it.
         */
        public net.minecraft.world.level.material.Fluid fluid;

        /** of() */
        public static Properties m_284310_() { return new Properties(); }
        /** copy(other block) */
        public static Properties m_60926_(BlockBehaviour other) {
            Properties o = other.f_60439_, p = new Properties();
            p.mapColor = o.mapColor; p.destroyTime = o.destroyTime; p.explosionResistance = o.explosionResistance;
            p.soundType = o.soundType; p.requiresCorrectTool = o.requiresCorrectTool; p.randomTicks = o.randomTicks;
            p.canOcclude = o.canOcclude; p.hasCollision = o.hasCollision; p.isAir = o.isAir; p.replaceable = o.replaceable;
            p.lightEmission = o.lightEmission; p.isValidSpawn = o.isValidSpawn; p.isSuffocating = o.isSuffocating;
            p.isViewBlocking = o.isViewBlocking; p.fluid = o.fluid;
            return p;
        }

        public Properties m_284180_(MapColor c) { mapColor = c; return this; }
        public Properties m_60913_(float hardness, float resistance) { destroyTime = hardness; explosionResistance = resistance; return this; }
        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }
        public Properties m_60966_() { return m_60913_(0, 0); }
        public Properties m_60918_(SoundType s) { soundType = s; return this; }
        public Properties m_60999_() { requiresCorrectTool = true; return this; }
        public Properties m_60977_() { randomTicks = true; return this; }
        public Properties m_60955_() { canOcclude = false; return this; }
        public Properties m_60910_() { hasCollision = false; canOcclude = false; return this; }
        public Properties m_60953_(ToIntFunction<BlockState> light) { lightEmission = light; return this; }
        public Properties m_60922_(StateArgumentPredicate<EntityType<?>> p) { isValidSpawn = p; return this; }
        public Properties m_60960_(StatePredicate p) { isSuffocating = p; return this; }
        public Properties m_60971_(StatePredicate p) { isViewBlocking = p; return this; }
        public Properties air() { isAir = true; replaceable = true; hasCollision = false; canOcclude = false; return this; }
        public Properties replaceable() { replaceable = true; return this; }
        /**
         * Minecraft's liquid() takes no fluid and only marks the block as liquid; here it also
         * makes the block replaceable and turns off collision.
         */
        public Properties liquid(net.minecraft.world.level.material.Fluid f) { fluid = f; replaceable = true; hasCollision = false; return this; }
    }
}
