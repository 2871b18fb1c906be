// Stand-in for the host's API: net.minecraft.world.entity.Entity.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final EntityType<?> type;
    protected Level level;
    private final int id = NEXT_ID.getAndIncrement();
    protected UUID uuid;
    protected final RandomSource f_19796_;
    protected final SynchedEntityData f_19804_;
    protected CompoundTag persistentData;
    protected double x, y, z;
    protected float yRot, xRot;
    protected Vec3 deltaMovement = Vec3.f_82478_;
    protected boolean removed;
    protected boolean noGravity;
    protected boolean sprinting;
    protected boolean shiftKeyDown;
    protected int remainingFireTicks;
    public int f_19797_;
    public boolean f_19794_;
    public boolean f_19850_ = true;
    public boolean f_19864_;

    /** getType (the start finds entities by type) */
    public EntityType<?> m_6095_() { return type; }

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19796_ = RandomSource.m_216327_();
        this.uuid = new UUID(f_19796_.m_188505_(), f_19796_.m_188505_());
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    public Level m_9236_() { return level; }

    public int m_19879_() { return id; }

    public UUID m_20148_() { return uuid; }

    public RandomSource m_217043_() { return f_19796_; }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public MinecraftServer m_20194_() {
        return level.f_46443_ ? null : MinecraftServer.current();
    }

    public Component m_7755_() {
        return Component.m_237115_(type == null ? "entity.unknown" : type.m_20675_());
    }

    /**
     * Only the tick count and burning run here; the real base tick also handles water, lava,
     * portals and the like.
     */
    public void m_8119_() {
        f_19797_++;
        if (remainingFireTicks > 0) {
            // A fire-immune entity loses all its fire at once here; the real tick lowers its fire
            // by 4 ticks each tick.
            if (type != null && type.fireImmune) remainingFireTicks = 0;
            else {
                if (remainingFireTicks % 20 == 0 && !level.f_46443_) m_6469_(level.m_269111_().m_269387_(), 1.0F);
                remainingFireTicks--;
            }
        }
    }

    // -- position, movement, rotation --

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public float m_146908_() { return yRot; }

    public float m_146909_() { return xRot; }

    public Vec3 m_20184_() { return deltaMovement; }

    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }

    public void m_20334_(double dx, double dy, double dz) { this.deltaMovement = new Vec3(dx, dy, dz); }

    public void m_6478_(MoverType type, Vec3 motion) {
        // Moves straight by the motion, through blocks; the real move collides with blocks and
        // other solid boxes.
        m_6034_(x + motion.f_82479_, y + motion.f_82480_, z + motion.f_82481_);
    }

    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }

    public float m_20206_() { return type == null ? 0 : type.height; }

    public AABB m_20191_() {
        double hw = (type == null ? 0 : type.width) / 2.0;
        return new AABB(x - hw, y, z - hw, x + hw, y + m_20206_(), z + hw);
    }

    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }

    public double m_20280_(Entity other) { return m_20275_(other.x, other.y, other.z); }

    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }

    public void m_7334_(Entity other) {
        if (!m_6094_() || !other.m_6094_()) return;
        double dx = other.x - x, dz = other.z - z;
        double d = Math.max(Math.abs(dx), Math.abs(dz));
        if (d < 0.01) return;
        double s = 0.05 / Math.sqrt(d);
        double px = dx / d * s, pz = dz / d * s;
        m_20256_(deltaMovement.m_82520_(-px, 0, -pz));
        other.m_20256_(other.deltaMovement.m_82520_(px, 0, pz));
    }

    // -- state flags --

    public boolean m_20142_() { return sprinting; }

    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }

    public boolean m_6144_() { return shiftKeyDown; }

    public void m_20260_(boolean down) { this.shiftKeyDown = down; }

    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }

    public void m_7311_(int ticks) { remainingFireTicks = ticks; }

    public boolean m_6051_() { return remainingFireTicks > 0; }

    public boolean m_6087_() { return false; }

    public boolean m_6094_() { return false; }

    public boolean m_6097_() { return true; }

    public boolean m_7313_(Entity attacker) { return false; }

    /**
     * Game events go nowhere here; the real method passes them to the level, where listeners such
     * as sculk sensors pick them up.
     */
    public void m_146850_(GameEvent event) { }

    /** Right-click by a player; plain entities do not react. */
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    // -- damage and removal --

    public boolean m_6673_(DamageSource source) { return false; }

    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        m_5841_();
        return false;
    }

    protected void m_5841_() { f_19864_ = true; }

    public void m_146870_() { removed = true; }

    public boolean m_213877_() { return removed; }

    public boolean m_6084_() { return !removed; }
}
