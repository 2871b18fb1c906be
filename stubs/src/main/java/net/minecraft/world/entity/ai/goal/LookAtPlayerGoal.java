// Stand-in for the host's API: net.minecraft.world.entity.ai.goal.LookAtPlayerGoal (turns the head toward the nearest entity of a class in range).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;

public class LookAtPlayerGoal extends Goal {
    private final Mob mob;
    private final Class<? extends LivingEntity> lookAtType;
    private final float distance;
    private LivingEntity target;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float distance) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.distance = distance;
    }

    /**
     * Checks every tick; the game starts with only a 2% chance per tick, then keeps looking for a
     * random time.
     */
    @Override
    public boolean m_8036_() {
        target = null;
        double best = distance * distance;
        AABB area = mob.m_20191_().m_82400_(distance);
        for (LivingEntity e : mob.m_9236_().m_6443_(lookAtType, area, LivingEntity::m_6084_)) {
            double d = e.m_20280_(mob);
            if (e != mob && d <= best) {
                best = d;
                target = e;
            }
        }
        return target != null;
    }

    @Override
    public void m_8037_() {
        double dx = target.m_20185_() - mob.m_20185_(), dz = target.m_20189_() - mob.m_20189_();
        mob.m_5616_((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0));
    }
}
