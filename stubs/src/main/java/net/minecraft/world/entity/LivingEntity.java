// Stand-in for the host's API: net.minecraft.world.entity.LivingEntity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    protected Map<Attribute, AttributeInstance> attributes;
    protected Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    protected float health;
    protected float absorption;
    protected boolean dead;
    protected boolean onGround;
    protected int invulnerableTime;
    protected float lastHurt;
    protected final ItemStack[] handItems = {ItemStack.f_41583_, ItemStack.f_41583_};
    protected final ItemStack[] armorItems = {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_};
    protected ItemStack useItem = ItemStack.f_41583_;
    protected InteractionHand usedHand;
    protected int useItemRemaining;
    protected float yHeadRot, yBodyRot;

    @SuppressWarnings("unchecked")
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
        if (supplier == null) supplier = m_21183_().m_22265_();
        this.attributes = supplier.createInstances();
        this.health = m_21233_();
    }

    /** Attributes every living entity has, with their default base values. */
    public static AttributeSupplier.Builder m_21183_() {
        return new AttributeSupplier.Builder()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.7)
                .m_22268_(Attributes.f_22284_, 0.0);
    }

    @Override
    protected void m_8097_() { }

    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (invulnerableTime > 0) invulnerableTime--;
        if (level.f_46443_) return;
        tickEffects();
        tickUsingItem();
        m_7023_(m_20184_());
    }

    // -- movement --

    /** Moves by the current motion, with gravity (or levitation) and friction, landing on solid blocks. */
    public void m_7023_(Vec3 travel) {
        m_6478_(MoverType.SELF, travel);
        Vec3 d = m_20184_();
        double dy = d.f_82480_;
        MobEffectInstance lev = activeEffects.get(MobEffects.f_19620_);
        if (lev != null) dy += (0.05 * (lev.m_19564_() + 1) - dy) * 0.2;
        else if (!noGravity && !onGround) dy -= 0.08;
        // Ground friction is fixed at 0.546 here, the real value for ordinary blocks (0.6 × 0.91);
        // the real travel takes the friction of the block below, so ice slides differently.
        double f = onGround ? 0.546 : 0.91;
        m_20334_(d.f_82479_ * f, dy * 0.98, d.f_82481_ * f);
    }

    @Override
    public void m_6478_(MoverType type, Vec3 motion) {
        double ny = y + motion.f_82480_;
        onGround = false;
        // Only falls are checked, and any non-air block stops them, flowers included; the real
        // move collides with block shapes in every direction, so walls and ceilings block nothing
        // here.
        if (!f_19794_ && motion.f_82480_ <= 0) {
            // Stops on the first solid block the fall crosses, from the feet down to the end point.
            for (int by = (int) Math.floor(y - 1.0E-3); by >= (int) Math.floor(ny - 1.0E-3); by--) {
                BlockPos below = BlockPos.m_274561_(x + motion.f_82479_, by, z + motion.f_82481_);
                if (!level.m_8055_(below).m_60795_()) {
                    ny = Math.max(ny, below.m_123342_() + 1);
                    onGround = true;
                    Vec3 d = m_20184_();
                    if (d.f_82480_ < 0) m_20334_(d.f_82479_, 0, d.f_82481_);
                    break;
                }
            }
        }
        m_6034_(x + motion.f_82479_, ny, z + motion.f_82481_);
    }

    public void m_5616_(float rot) { yHeadRot = rot; }

    public void m_5618_(float rot) { yBodyRot = rot; }

    public boolean m_6147_() {
        // The real check uses the climbable block tag, so scaffolding and other climbable blocks
        // count there but not here.
        Block block = level.m_8055_(m_20183_()).m_60734_();
        return block instanceof LadderBlock || block instanceof VineBlock;
    }

    // -- attributes and health --

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    public float m_21223_() { return health; }

    public float m_21233_() {
        AttributeInstance a = attributes.get(Attributes.f_22276_);
        return a == null ? 20.0F : (float) a.m_22135_();
    }

    public void m_21153_(float value) {
        health = Math.max(0.0F, Math.min(value, m_21233_()));
        if (health > 0) dead = false;
    }

    public void m_5634_(float amount) {
        if (health > 0) m_21153_(health + amount);
    }

    public float m_6103_() { return absorption; }

    @Override
    public boolean m_6084_() { return !removed && health > 0; }

    // -- damage --

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source) || level.f_46443_ || removed || health <= 0) return false;
        float dealt;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
        } else {
            dealt = amount;
            invulnerableTime = 20;
        }
        lastHurt = amount;
        // Armour and protection do not lower the amount here; the real method reduces it by them
        // before absorption takes its share.
        LivingHurtEvent event = new LivingHurtEvent(this, dealt);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        dealt = event.getAmount();
        if (dealt <= 0) return false;
        float fromAbsorption = Math.min(absorption, dealt);
        absorption -= fromAbsorption;
        dealt -= fromAbsorption;
        m_21153_(health - dealt);
        m_5841_();
        if (health <= 0) m_6667_(source);
        return true;
    }

    /** Dies: the entity stops being alive; anything but a player leaves the level. */
    public void m_6667_(DamageSource source) {
        if (dead) return;
        dead = true;
        activeEffects.clear();
        // Non-players leave at once, with no death event or loot; in the real game the body first
        // stays for its death animation.
        if (!(this instanceof net.minecraft.world.entity.player.Player)) m_146870_();
    }

    // -- effects --

    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance old = activeEffects.get(effect.m_19544_());
        if (old == null) {
            activeEffects.put(effect.m_19544_(), new MobEffectInstance(effect));
            return true;
        }
        return old.update(effect);
    }

    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }

    public java.util.Collection<MobEffectInstance> effects() { return activeEffects.values(); }

    private void tickEffects() {
        for (MobEffectInstance e : new ArrayList<>(activeEffects.values())) {
            if (!e.tick(this)) activeEffects.remove(e.m_19544_());
        }
    }

    // -- equipment and hands --

    public ItemStack m_6844_(EquipmentSlot slot) {
        return slot.m_20743_() == EquipmentSlot.Type.HAND ? handItems[slot.m_20749_()] : armorItems[slot.m_20749_()];
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot.m_20743_() == EquipmentSlot.Type.HAND) handItems[slot.m_20749_()] = stack;
        else armorItems[slot.m_20749_()] = stack;
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }

    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    // -- using items --

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.m_41720_().m_8105_(stack);
    }

    public boolean m_6117_() { return !useItem.m_41619_(); }

    public ItemStack m_21211_() { return useItem; }

    /** Lets go of the item being used before it finishes. */
    public void m_21253_() {
        // The real method also lets the item react to an early release (a bow fires then); here
        // use just stops.
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }

    private void tickUsingItem() {
        if (!m_6117_()) return;
        ItemStack held = m_21120_(usedHand);
        if (held.m_41720_() != useItem.m_41720_()) { m_21253_(); return; }
        useItem = held;
        if (--useItemRemaining <= 0) {
            ItemStack used = useItem;
            InteractionHand hand = usedHand;
            m_21253_();
            ItemStack result = used.m_41720_().m_5922_(used, level, this);
            if (result != used) m_21008_(hand, result);
        }
    }
}
