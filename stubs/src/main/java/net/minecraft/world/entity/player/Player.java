// Stand-in for the host's API: net.minecraft.world.entity.player.Player.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    protected GameProfile gameProfile;
    protected Inventory inventory;
    protected FoodData foodData = new FoodData();
    protected Abilities abilities = new Abilities();
    public AbstractContainerMenu f_36096_;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.gameProfile = profile;
        this.uuid = profile.getId();
        this.inventory = new Inventory(this);
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0.0F);
    }

    /**
     * Makes this player a view of another (the client's player of the server's): shares its inventory, food, abilities,
     * effects, attributes and persistent data, and copies its position, rotation, motion, health and flags.
     */
    protected void mirror(Player other) {
        inventory = other.inventory;
        foodData = other.foodData;
        abilities = other.abilities;
        activeEffects = other.activeEffects;
        attributes = other.attributes;
        persistentData = other.getPersistentData();
        f_36096_ = other.f_36096_;
        m_7678_(other.x, other.y, other.z, other.yRot, other.xRot);
        deltaMovement = other.deltaMovement;
        health = other.health;
        absorption = other.absorption;
        dead = other.dead;
        sprinting = other.sprinting;
        shiftKeyDown = other.shiftKeyDown;
        remainingFireTicks = other.remainingFireTicks;
        useItem = other.useItem;
        usedHand = other.usedHand;
        useItemRemaining = other.useItemRemaining;
    }

    /** Closes the open container menu: the menu learns it was removed and the player has none open. */
    public void m_6915_() {
        if (f_36096_ != null) f_36096_.m_6877_(this);
        f_36096_ = null;
    }

    public GameProfile m_36316_() { return gameProfile; }

    @Override
    public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }

    public Inventory m_150109_() { return inventory; }

    public FoodData m_36324_() { return foodData; }

    public Abilities m_150110_() { return abilities; }

    public boolean m_7500_() { return abilities.f_35937_; }

    /**
     * Always false in this stub, while in Minecraft it is abstract and follows the game mode.
     */
    public boolean m_5833_() { return false; }

    public void m_213846_(Component message) { }

    public void m_5661_(Component message, boolean actionBar) { }

    @Override
    public boolean m_6673_(DamageSource source) {
        // The fall, fire, drowning and freezing gamerules are not checked in this stub, unlike
        // Minecraft.
        return super.m_6673_(source) || (abilities.f_35934_ && !"outOfWorld".equals(source.m_19385_()));
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.m_8020_(Inventory.OFFHAND);
            default -> inventory.m_8020_(Inventory.ARMOR_START + slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.m_6836_(inventory.f_35977_, stack);
            case OFFHAND -> inventory.m_6836_(Inventory.OFFHAND, stack);
            default -> inventory.m_6836_(Inventory.ARMOR_START + slot.m_20749_(), stack);
        }
    }

    /** Throws the stack out in front of the player (with the usual pickup delay); null if it was empty. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(level, x, y + 1.3, z, stack);
        item.m_32010_(40);
        double yaw = Math.toRadians(yRot);
        item.m_20334_(-Math.sin(yaw) * 0.3, 0.1, Math.cos(yaw) * 0.3);
        if (!level.f_46443_) level.m_7967_(item);
        return item;
    }

    /** A left-click on the entity: hits it with the player's attack damage unless it handles the attack itself. */
    public void m_5706_(Entity target) {
        // This stub deals plain damage only, while Minecraft's attack also adds enchantment
        // damage, critical hits, knockback, sweeping and the attack cooldown.
        if (!target.m_6097_() || target.m_7313_(this)) return;
        AttributeInstance damage = m_21051_(Attributes.f_22281_);
        target.m_6469_(level.m_269111_().m_269075_(this), damage == null ? 1.0F : (float) damage.m_22135_());
    }

    /** A right-click on the entity with the given hand. */
    public InteractionResult m_36157_(Entity target, InteractionHand hand) {
        return target.m_6096_(this, hand);
    }
}
