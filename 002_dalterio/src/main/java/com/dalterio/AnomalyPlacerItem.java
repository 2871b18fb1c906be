/*
 * An item that places an anomaly entity of a configured type when used on a block face, then takes
 * one from the stack. The entity goes into the space given by the clicked position and face,
 * centred and randomly turned. The spawn happens only on a ServerLevel; any other level skips it
 * and goes straight to consuming the item and returning.
 */
package com.dalterio;

import com.dalterio.anomaly.AnomalyEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class AnomalyPlacerItem extends Item {

    /**
     * A Supplier rather than an EntityType, so the type is fetched through get() at each use, not
     * at construction.
     */
    private final Supplier<? extends EntityType<? extends AnomalyEntity>> anomalyType;

    public AnomalyPlacerItem(Properties properties,
                             Supplier<? extends EntityType<? extends AnomalyEntity>> anomalyType) {
        super(properties);
        this.anomalyType = anomalyType;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level  = context.m_43725_();
        Player player = context.m_43723_();
        BlockPos clickedPos = context.m_8083_();
        Direction face = context.m_43719_();
        // The free-space check below is made on this offset position, not on the clicked block
        // itself.
        BlockPos placePos = clickedPos.m_121945_(face);

        // Проверяем что место свободное
        if (!level.m_8055_(placePos).m_60795_()) return InteractionResult.FAIL;

        // Спавним аномалию на сервере
        if (level instanceof ServerLevel serverLevel) {
            // A null from m_20615_ or a false from m_7967_ both end in FAIL before the stack is
            // touched, so a failed spawn costs no item.
            AnomalyEntity anomaly = anomalyType.get().m_20615_(serverLevel);
            if (anomaly == null) return InteractionResult.FAIL;
            // x and z get +0.5 to sit in the middle of the block column, while y stays at the
            // block's bottom.
            double x = placePos.m_123341_() + 0.5;
            double y = placePos.m_123342_();
            double z = placePos.m_123343_() + 0.5;
            // Yaw is the random draw times 360, e.g. a draw of 0.25 gives 90 degrees.
            float yaw = level.m_213780_().m_188501_() * 360.0f;
            anomaly.m_7678_(x, y, z, yaw, 0f);
            if (!serverLevel.m_7967_(anomaly)) return InteractionResult.FAIL;
        }

        // Убираем предмет у игрока
        if (player != null && !player.m_150110_().f_35937_)
            context.m_43722_().m_41774_(1);

        // The result depends on the level flag from m_5776_, so the same use can return different
        // results on different sides.
        return InteractionResult.m_19078_(level.m_5776_());
    }
}
