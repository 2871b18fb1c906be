// Stand-in for the host's API: net.minecraft.world.entity.item.ItemEntity (a dropped stack: falls, waits out its pickup delay, goes into a touching player's inventory, despawns after 5 minutes).
package net.minecraft.world.entity.item;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private ItemStack stack = ItemStack.f_41583_;
    private int pickupDelay;
    private int age;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        this.stack = stack;
        m_20334_(f_19796_.m_188500_() * 0.2 - 0.1, 0.2, f_19796_.m_188500_() * 0.2 - 0.1);
    }

    @Override
    protected void m_8097_() { }

    /**
     * Saves only age and pickup delay; the game also saves the stack, which is lost here.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
        age = tag.m_128451_("Age");
        pickupDelay = tag.m_128451_("PickupDelay");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", age);
        tag.m_128405_("PickupDelay", pickupDelay);
    }

    public ItemStack m_32055_() { return stack; }

    public void m_32010_(int ticks) { pickupDelay = ticks; }

    /**
     * Unlike the game's, this tick never merges nearby matching items.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (stack.m_41619_()) { m_146870_(); return; }
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        Vec3 d = m_20184_();
        double dy = noGravity ? d.f_82480_ : d.f_82480_ - 0.04;
        double ny = y + dy;
        BlockPos below = BlockPos.m_274561_(x + d.f_82479_, ny - 1.0E-3, z + d.f_82481_);
        boolean onGround = false;
        if (dy <= 0 && !level.m_8055_(below).m_60795_()) {
            ny = Math.max(ny, below.m_123342_() + 1);
            dy = 0;
            onGround = true;
        }
        m_6034_(x + d.f_82479_, ny, z + d.f_82481_);
        double f = onGround ? 0.588 : 0.98;
        m_20334_(d.f_82479_ * f, dy * 0.98, d.f_82481_ * f);
        if (level.f_46443_) return;
        // No age value exempts an item from despawning here, unlike the game's -32768.
        if (++age >= 6000) { m_146870_(); return; }
        if (pickupDelay == 0) {
            List<Player> touching = level.m_6443_(Player.class, m_20191_().m_82400_(1.0), Player::m_6084_);
            for (Player p : touching) {
                p.m_150109_().m_36054_(stack);
                if (stack.m_41619_()) { m_146870_(); return; }
            }
        }
    }
}
