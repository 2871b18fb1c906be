package com.dalterio.npc;

import com.dalterio.ArtifactItem;
import com.dalterio.ArtifactRarity;
import com.dalterio.CurrencyNetwork;
import com.dalterio.TraderMenu;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/** NPC-торговец. ПКМ открывает серверный торговый GUI {@link TraderMenu}
    с ценами из {@link com.dalterio.TraderShop}; бартер-торговец на ПКМ
    GUI не открывает. */
public class TraderNpcEntity extends PathfinderMob {
    /** Роль торговца. Сохраняется в сущности и синхронизируется с клиентом. */
    public enum Role { SELLER, BUYER, BARTER;
        /**
         * An unknown or out-of-range id falls back to SELLER, so corrupt NBT or sync data still
         * gives a valid role.
         */
        static Role byId(int id) {
            for (Role r : values()) if (r.ordinal() == id) return r;
            return SELLER;
        }
    }

    /**
     * Synced to the client so the renderer can choose the skin. It is stored as an ordinal, so
     * reordering Role changes saved and synced roles.
     */
    private static final EntityDataAccessor<Integer> ROLE =
            SynchedEntityData.m_135353_(TraderNpcEntity.class, EntityDataSerializers.f_135028_);

    private static final String TAG_ROLE = "TraderRole";

    /** Текстуры скина в зависимости от роли. Файлы должны
        лежать в assets/dalterio/textures/entity/trader/. */
    private static final ResourceLocation SELLER_TEXTURE = new ResourceLocation(
            "dalterio", "textures/entity/trader/trader_seller.png");
    private static final ResourceLocation BUYER_TEXTURE = new ResourceLocation(
            "dalterio", "textures/entity/trader/trader_buyer.png");
    private static final ResourceLocation BARTER_TEXTURE = new ResourceLocation(
            "dalterio", "textures/entity/trader/trader_barter.png");

    /** Физическая сетка инвентаря торговца (9 колонок). */
    public static final int SELLER_COLUMNS     = 9;
    public static final int SELLER_TOTAL_ROWS  = 40;
    /**
     * Every full scan of the stock walks all 360 slots.
     */
    public static final int SELLER_SLOTS       = SELLER_COLUMNS * SELLER_TOTAL_ROWS; // 360

    private static final String TAG_INVENTORY = "TraderInventory";

    /** Инвентарь товаров торговца; сохраняется в NBT сущности.
        Пустой инвентарь = нет стока. */
    private final ItemStackHandler inventory = new ItemStackHandler(SELLER_SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            // Any stock change marks the entity persistent, so a trader with goods is kept.
            TraderNpcEntity.this.m_21530_();
        }
    };

    public TraderNpcEntity(EntityType<? extends TraderNpcEntity> type, Level level) {
        super(type, level);
        this.m_21530_(); // торговец не должен деспавниться
        // The sync value is also defined earlier with SELLER as its default; this sets it again
        // explicitly.
        this.f_19804_.m_135381_(ROLE, Role.SELLER.ordinal());
    }

    public ItemStackHandler getInventory() { return inventory; }

    public boolean hasAnyStock() {
        for (int i = 0; i < SELLER_SLOTS; i++) {
            if (!inventory.getStackInSlot(i).m_41619_()) return true;
        }
        return false;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(ROLE, Role.SELLER.ordinal());
    }

    // ---------- Назначение роли ----------

    public void setRole(Role role) {
        f_19804_.m_135381_(ROLE, role.ordinal());
    }

    public Role getRole() {
        return Role.byId(f_19804_.m_135370_(ROLE));
    }

    /** Используется TraderNpcRenderer для выбора скина для этого экземпляра. */
    public ResourceLocation getSkinTexture() {
        return switch (getRole()) {
            case BUYER -> BUYER_TEXTURE;
            case BARTER -> BARTER_TEXTURE;
            default -> SELLER_TEXTURE;
        };
    }

    // ---------- Сохранение / загрузка ----------

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Saved as an ordinal, read back through byId.
        tag.m_128405_(TAG_ROLE, getRole().ordinal());
        tag.m_128365_(TAG_INVENTORY, inventory.serializeNBT());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Each key is only applied if present, so older saves keep the default role and an empty
        // inventory.
        if (tag.m_128441_(TAG_ROLE)) {
            setRole(Role.byId(tag.m_128451_(TAG_ROLE)));
        }
        if (tag.m_128441_(TAG_INVENTORY)) {
            inventory.deserializeNBT(tag.m_128469_(TAG_INVENTORY));
        }
    }

    // ---------- Взаимодействие ----------

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Бартер-торговец не открывает GUI по ПКМ.
        if (getRole() == Role.BARTER) return InteractionResult.PASS;

        // The menu is opened only on the server, and the entity id is written to the buffer so the
        // client-side menu can find this trader.
        if (!m_9236_().f_46443_ && player instanceof net.minecraft.server.level.ServerPlayer sp) {
            NetworkHooks.openScreen(sp, new MenuProvider() {
                @Override public Component m_5446_() {
                    return getRole() == Role.BUYER
                            ? Component.m_237115_("gui.dalterio.trader_buyer")
                            : Component.m_237115_("gui.dalterio.trader_seller");
                }

                @Override
                public @Nullable AbstractContainerMenu m_7208_(int windowId, Inventory inv, Player p) {
                    return new TraderMenu(windowId, inv, TraderNpcEntity.this);
                }
            }, buf -> buf.writeInt(this.m_19879_()));
            return InteractionResult.CONSUME;
        }
        // On the client it returns SUCCESS so the hand swing plays while the server opens the
        // screen.
        return InteractionResult.SUCCESS;
    }

    // ---------- AI ----------

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)   // базовое максимальное здоровье
                .m_22268_(Attributes.f_22279_, 0.0D)    // скорость не важна (не двигается)
                .m_22268_(Attributes.f_22277_, 16.0D);  // дальность следования
    }

    @Override
    protected void m_8099_() {
        // Lower numbers run first. Floating comes first so the trader does not sink while it looks
        // around.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(2, new RandomLookAroundGoal(this));
    }

    @Override
    public @Nullable SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                            MobSpawnType spawnType, @Nullable SpawnGroupData spawnGroupData,
                                            @Nullable CompoundTag tag) {
        // Обнуляем скорость при спавне, чтобы торговец остался на назначенной позиции.
        this.m_20256_(Vec3.f_82478_);
        return super.m_6518_(level, difficulty, spawnType, spawnGroupData, tag);
    }

    @Override
    public void m_7023_(net.minecraft.world.phys.Vec3 travelVector) {
        // Обычное перемещение отключено: сущность двигается только нулевым вектором.
        this.m_6478_(MoverType.SELF, net.minecraft.world.phys.Vec3.f_82478_);
    }

    /** Никогда не деспавнится по расстоянию — торговцы постоянны. */
    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public boolean m_6040_() {
        // Always true, so the mob is never despawned for lack of persistence.
        return true;
    }


    // ---------- Экономика: продажа и покупка ----------

    /** Результат продажи всего подходящего содержимого инвентаря. */
    public record SellResult(long earned, int itemsSold) {}

    public record PurchaseResult(long spent, int itemsBought) {}

    /**
     * Charges and hands over each basket slot separately. A slot with no price or too little money
     * is skipped and left in the basket. A slot that only partly fits in the player's inventory is
     * charged for the part given; the rest is refunded and stays in the basket.
     */
    public PurchaseResult attemptPurchase(net.minecraft.server.level.ServerPlayer player,
                                          ItemStackHandler basket) {
        long spent = 0;
        int itemsBought = 0;
        for (int i = 0; i < basket.getSlots(); i++) {
            ItemStack stack = basket.getStackInSlot(i);
            if (stack.m_41619_()) continue;
            var unitPrice = com.dalterio.TraderShop.priceOf(stack.m_41720_());
            if (unitPrice == null) continue;
            // Example: price 15 for 4 items gives cost 60. There is no overflow check on the
            // multiplication.
            long cost = unitPrice * stack.m_41613_();
            if (!com.dalterio.PlayerCurrency.subtract(player, cost)) continue;
            ItemStack toGive = stack.m_41777_();
            boolean added = player.m_150109_().m_36054_(toGive);
            int given = stack.m_41613_() - toGive.m_41613_();
            // If only part of the stack fit, that part stays with the player and is paid for; the
            // rest is refunded and left in the basket.
            if (added && toGive.m_41619_()) {
                basket.setStackInSlot(i, ItemStack.f_41583_);
                spent += cost;
                itemsBought += stack.m_41613_();
            } else if (given > 0) {
                long unpaid = unitPrice * toGive.m_41613_();
                com.dalterio.PlayerCurrency.add(player, unpaid);
                basket.setStackInSlot(i, toGive);
                spent += cost - unpaid;
                itemsBought += given;
            } else {
                // Добавить не удалось — вернуть списанное.
                com.dalterio.PlayerCurrency.add(player, cost);
            }
        }
        if (spent > 0) {
            CurrencyNetwork.sendBalance(player);
        }
        return new PurchaseResult(spent, itemsBought);
    }

    /**
     * Sells only artifact stacks that have a price. Other stacks stay in the trader's stock.
     */
    public SellResult attemptSellAll(net.minecraft.server.level.ServerPlayer player) {
        long earned = 0;
        int itemsSold = 0;
        // Множитель цены в зависимости от репутации игрока.
        double markup = com.dalterio.TraderReputation.getMarkupMultiplier(player);
        for (int i = 0; i < SELLER_SLOTS; i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (stack.m_41619_()) continue;
            if (!(stack.m_41720_() instanceof com.dalterio.ArtifactItem)) continue;
            ArtifactRarity rarity = ArtifactItem.getArtifactRarity(stack);
            var unitPrice = com.dalterio.ArtifactPrices.getForStack(stack.m_41720_(), rarity);
            if (unitPrice == null) continue;
            // Rounded down per stack: price 10 for 3 items at markup 1.15 gives 34.
            long stackEarned = (long) Math.floor(unitPrice * stack.m_41613_() * markup);
            earned += stackEarned;
            itemsSold += stack.m_41613_();
            // Удаляем проданные позиции из стока торговца.
            inventory.setStackInSlot(i, ItemStack.f_41583_);
        }
        // Currency, reputation and balance sync are all skipped when nothing earned money.
        if (earned > 0) {
            com.dalterio.PlayerCurrency.add(player, earned);
            com.dalterio.TraderReputation.addEarned(player, earned);
            CurrencyNetwork.sendBalance(player);
        }
        return new SellResult(earned, itemsSold);
    }
}
