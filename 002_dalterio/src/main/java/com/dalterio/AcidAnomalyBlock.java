/*
 * A block that hurts any entity touching it and, if built as poisonous, also gives living entities
 * a mob effect. Both contact overrides feed into one shared damage routine. A third override
 * spawns one particle above the block on each call.
 */
package com.dalterio;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Strength and poison are fixed per instance by the constructor, so a block with a different
 * strength needs a separate instance.
 */
public class AcidAnomalyBlock extends Block {

    private final float damage;
    private final boolean poisonous;

    public AcidAnomalyBlock(BlockBehaviour.Properties properties, float damage, boolean poisonous) {
        super(properties);
        this.damage = damage;
        this.poisonous = poisonous;
    }

    @Override
    public void m_141947_(Level level, BlockPos pos, BlockState state, Entity entity) {
        // Damage is applied before the superclass call, so the base behaviour sees the entity
        // after it has been hit.
        damageEntity(level, entity);
        super.m_141947_(level, pos, state, entity);
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        damageEntity(level, entity);
        super.m_7892_(state, level, pos, entity);
    }

    /**
     * Returns at once when level.f_46443_ is true. Otherwise it applies damage from
     * level.m_269111_().m_269425_(). Then, only for poisonous blocks and LivingEntity targets, it
     * adds MobEffects.f_19614_ for 100 ticks (5 seconds at 20 ticks per second) at amplifier 1.
     */
    private void damageEntity(Level level, Entity entity) {
        if (level.f_46443_) return;
        entity.m_6469_(level.m_269111_().m_269425_(), damage);

        if (poisonous && entity instanceof LivingEntity living) {
            living.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 1));
        }
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Each coordinate gets its own random draw. The y draw is scaled by 0.25 and added on top
        // of a fixed +1.0, so the spread in y is a quarter of the spread in x and z.
        double x = pos.m_123341_() + random.m_188500_();
        double y = pos.m_123342_() + 1.0 + random.m_188500_() * 0.25;
        double z = pos.m_123343_() + random.m_188500_();
        level.m_7106_(ParticleTypes.f_123771_, x, y, z, 0.0, 0.02, 0.0);
    }
}
