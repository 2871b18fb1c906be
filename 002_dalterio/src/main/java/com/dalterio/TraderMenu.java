package com.dalterio;

import com.dalterio.npc.TraderNpcEntity;

import java.util.List;
import java.util.function.IntSupplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

/**
 * Один контейнер для двух ролей (см. {@link TraderNpcEntity.Role}):
 *
 * <ul>
 *   <li><b>SELLER</b> — 6×9 слотов прокручиваемой сетки (хранилище NPC)
 *       + 27 слотов инвентаря игрока + хотбар.</li>
 *   <li><b>BUYER</b> — read-only «витринные» слоты всего ассортимента + 36-слотная
 *       корзина покупок + 27 слотов инвентаря игрока + хотбар.</li>
 * </ul>
 */
public class TraderMenu extends AbstractContainerMenu {

    public static final int VISIBLE_COLS = 9;

    public static final int VISIBLE_ROWS = 6;

    public static final int VISIBLE_SLOTS = VISIBLE_COLS * VISIBLE_ROWS;

    public static final int SHOWCASE_COLS = 9;

    /**
     * Ceiling division, so a partial last row still gets a row. For example, 20 offers give (20 +
     * 8) / 9 = 3 rows.
     */
    public static final int SHOWCASE_ROWS =
            (TraderShop.OFFERS.size() + SHOWCASE_COLS - 1) / SHOWCASE_COLS;

    /**
     * Always a whole number of rows. Slots past the last offer show nothing, because showcaseItem
     * returns null for them.
     */
    public static final int SHOWCASE_SLOTS = SHOWCASE_COLS * SHOWCASE_ROWS;

    public static final int BASKET_COLS = 9;

    public static final int BASKET_ROWS = 4;

    public static final int BASKET_SLOTS = BASKET_COLS * BASKET_ROWS;

    public static final int SLOT_SIZE = 18;

    public static final int MARGIN_X = 8;

    /** Высота заголовка экрана. */
    public static final int HEADER_HEIGHT = 20;

    /**
     * Высота строки с репутацией над сеткой в SELLER UI.
     * Включена в offset сетки только в SELLER-режиме.
     */
    public static final int REPUTATION_ROW_HEIGHT = 20;

    public static final int SELL_BAR_HEIGHT = 16;

    public static final int SELL_BAR_GAP = 4;

    /** Y первого ряда витрины — заголовок + отступ. */
    public static int showcaseTop() {
        return HEADER_HEIGHT + 6;
    }

    /** Y первого ряда корзины — после витрины + одного gap-а для кадра. */
    public static int basketTop() {
        // The 14 px gap below the showcase leaves room for the frame between the two widgets.
        return showcaseTop() + SHOWCASE_ROWS * SLOT_SIZE + 14;
    }

    /** Y полосы кнопок купить — после корзины + одного gap-а. */
    public static int buyBarTop() {
        return basketTop() + BASKET_ROWS * SLOT_SIZE + 4;
    }

    /**
     * Y началу сетки NPC в SELLER. В BUYER UI не используется (там витринные слоты читаются
     * по {@link #showcaseTop}).
     */
    public static int gridTop(boolean sellable) {
        // The reputation row and the sell bar exist only in SELLER mode. With sellable = false the
        // grid top is just HEADER_HEIGHT + 6.
        int repGap = sellable ? REPUTATION_ROW_HEIGHT : 0;
        int sellBarGap = sellable ? (SELL_BAR_HEIGHT + SELL_BAR_GAP) : 0;
        return HEADER_HEIGHT + repGap + sellBarGap + 6;
    }

    /**
     * Y основной инвентаря игрока — после соответствующего нижнего блока
     * (сетка NPC в SELLER, кнопки +/−/Купить в BUYER). Хотбар идёт
     * через 4 px gap ниже третьего ряда.
     */
    public static int playerInvY(boolean sellable) {
        int repGap = sellable ? REPUTATION_ROW_HEIGHT : 0;
        int sellBarGap = sellable ? (SELL_BAR_HEIGHT + SELL_BAR_GAP) : 0;
        // This must match the slot positions built in the constructor. The SELLER branch repeats
        // gridTop(true) and adds the six grid rows. For example, 20 + 20 + 20 + 6 + 108 + 14 =
        // 188.
        if (sellable) {
            // SELLER: после сетки.
            return HEADER_HEIGHT + repGap + sellBarGap + 6
                    + VISIBLE_ROWS * SLOT_SIZE + 14;
        } else {
            // BUYER: SELL_BAR после корзины.
            return buyBarTop() + SELL_BAR_HEIGHT + 14;
        }
    }

    /**
     * 27 main inventory slots plus 9 hotbar slots. These are always the last slots added to the
     * menu.
     */
    private static final int PLAYER_INV_SLOTS = 27 + 9;

    private final TraderNpcEntity trader;
    private final TraderNpcEntity.Role role;

    /** Количество top-слотов, которые относятся к NPC-инвентарю (VISIBLE_SLOTS для SELLER, 0 для BUYER). */
    private final int topSlotCount;

    /** Количество корзинных слотов (BUYER = 36, иначе 0). */
    private final int basketSlotCount;

    /** Вертикальный скролл сетки NPC-инвентаря (в рядах) — только для SELLER-режима. */
    private int scrollOffset = 0;

    /**
     * Each menu instance has its own basket. It is not stored on the trader and is cleared in
     * m_6877_.
     */
    private final ItemStackHandler basket = new ItemStackHandler(BASKET_SLOTS);

    public ItemStackHandler getBasket() { return basket; }

    /**
     * Контейнер-данные с репутацией игрока.
     *
     * <p>На сервере значения вычисляются из сохранённой репутации игрока, на клиенте
     * возвращаются синхронизированные копии.</p>
     *
     * <p><b>Индексация (storedDataSize = 3):</b></p>
     * <ul>
     *   <li><b>0</b> — {@code reputation_level} (0..{@link TraderReputation#MAX_LEVEL}).</li>
     *   <li><b>1</b> — {@code reputation_earned} младшие 16 бит (сумма ограничена int max).</li>
     *   <li><b>2</b> — {@code reputation_earned} старшие 16 бит.</li>
     * </ul>
     */
    private final ContainerData reputationData;

    /** Иконка по индексу оффера (null для пустого слота). */
    private static Item showcaseItem(int index) {
        List<TraderShop.Offer> offers = TraderShop.OFFERS;
        // A null result means an empty showcase cell. This covers the padding slots in the last
        // showcase row.
        if (index < 0 || index >= offers.size()) return null;
        return offers.get(index).item().get();
    }

    public TraderMenu(int windowId, Inventory playerInv, FriendlyByteBuf buf) {
        // The client side reads the trader's entity id from the buffer. resolveTrader throws if
        // that id does not name a TraderNpcEntity in the player's level.
        this(windowId, playerInv, resolveTrader(playerInv, buf.readInt()));
    }

    public TraderMenu(int windowId, Inventory playerInv, TraderNpcEntity trader) {
        super(ModMenuTypes.TRADER_MENU.get(), windowId);
        this.trader = trader;
        // The role is read once. The slot layout below is fixed for the life of the menu, even if
        // the trader's role changes later.
        this.role = trader.getRole();
        // Slot order decides index ranges. In SELLER mode it is grid, then player inventory. In
        // BUYER mode it is showcase, then basket, then player inventory. m_150399_, m_7648_ and
        // isBasketSlot all depend on this order.
        this.topSlotCount = role == TraderNpcEntity.Role.SELLER ? VISIBLE_SLOTS : 0;
        this.basketSlotCount = role == TraderNpcEntity.Role.BUYER ? BASKET_SLOTS : 0;

        boolean sellable = role == TraderNpcEntity.Role.SELLER;
        boolean buyable = role == TraderNpcEntity.Role.BUYER;

        // Раскладка зависит от роли: в SELLER сетка NPC идёт первой,
        // а инвентарь игрока ниже. В BUYER сетка
        // не появляется вообще — её место занимают витрина, корзина и кнопки +/−/Купить.
        int gridTop = gridTop(sellable);

        // === NPC-слоты (только в SELLER) ===
        if (sellable) {
            for (int row = 0; row < VISIBLE_ROWS; row++) {
                for (int col = 0; col < VISIBLE_COLS; col++) {
                    // These copies are needed so the lambda captures this cell's row and column,
                    // not the loop variables.
                    final int r = row;
                    final int c = col;
                    // backingIndex читаем в момент getter-вызова через scrollOffset, чтобы
                    // один и тот же Slot-объект (и, соответственно, тот же slot.index
                    // в контейнере) перебирал разные элементы хранилища NPC при скролле.
                    IntSupplier backingIndex =
                            () -> (scrollOffset + r) * VISIBLE_COLS + c;
                    // Every grid slot reads the same trader handler. Only backingIndex differs,
                    // and it is recomputed on every access. For example, with scrollOffset = 2,
                    // the cell at r = 1, c = 3 reads (2 + 1) * 9 + 3 = 30.
                    m_38897_(new ScrollableSlot(
                            trader.getInventory(),
                            backingIndex,
                            MARGIN_X + c * SLOT_SIZE,
                            gridTop + row * SLOT_SIZE));
                }
            }
        }

        // === ВИДЖЕТ ВИТРИНЫ (SHOWCASE_SLOTS слотов, read-only) ===
        if (buyable) {
            // The showcase slots are added first, so showcase cell idx has menu slot index idx.
            // m_150399_ relies on this when it compares slotIndex with SHOWCASE_SLOTS.
            int showcaseTop = showcaseTop();
            for (int row = 0; row < SHOWCASE_ROWS; row++) {
                for (int col = 0; col < SHOWCASE_COLS; col++) {
                    int idx = row * SHOWCASE_COLS + col;
                    m_38897_(new ShowcaseSlot(idx,
                            MARGIN_X + col * SLOT_SIZE,
                            showcaseTop + row * SLOT_SIZE));
                }
            }
        }

        // === ВИДЖЕТ КОРЗИНЫ (BASKET_SLOTS слотов) ===
        if (buyable) {
            // The basket starts at menu index SHOWCASE_SLOTS. Menu index SHOWCASE_SLOTS + k is
            // basket slot k.
            int basketTop = basketTop();
            for (int row = 0; row < BASKET_ROWS; row++) {
                for (int col = 0; col < BASKET_COLS; col++) {
                    int slotIdx = row * BASKET_COLS + col;
                    m_38897_(new BasketSlot(slotIdx,
                            MARGIN_X + col * SLOT_SIZE,
                            basketTop + row * SLOT_SIZE));
                }
            }
        }

        // === ИНВЕНТАРЬ ИГРОКА ===
        int invY = playerInvY(sellable);
        int invX = MARGIN_X;
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Inventory indices 9 to 35 are the three main rows. Indices 0 to 8 are the
                // hotbar, which is added separately below.
                m_38897_(new Slot(playerInv, col + row * 9 + 9,
                        invX + col * SLOT_SIZE, invY + row * SLOT_SIZE));
            }
        }
        // The hotbar sits 4 px below the third inventory row.
        int hotbarY = invY + 3 * SLOT_SIZE + 4;
        for (int col = 0; col < 9; ++col) {
            m_38897_(new Slot(playerInv, col, invX + col * SLOT_SIZE, hotbarY));
        }

        // Three ints are synced for the reputation. The earned total is split into two 16-bit
        // halves.
        this.reputationData = new ContainerData() {
            private int clientLevel = 0;
            private int clientEarnedLow = 0;
            private int clientEarnedHigh = 0;

            @Override
            public int m_6413_(int index) {
                // Клиентский доступ: возвращаем сохранённое значение.
                if (playerInv.f_35978_.m_9236_().f_46443_) {
                    return switch (index) {
                        case 0 -> clientLevel;
                        case 1 -> clientEarnedLow;
                        case 2 -> clientEarnedHigh;
                        default -> 0;
                    };
                }
                // Серверный доступ: вычисляем актуальные значения из persisted storage.
                long earned = (playerInv.f_35978_ instanceof ServerPlayer sp)
                        ? TraderReputation.getTotalEarned(sp) : 0L;
                int level = TraderReputation.getLevelForEarned(earned);
                // The total is clamped to int before splitting, so two 16-bit halves can carry the
                // whole value. Any total above Integer.MAX_VALUE arrives as Integer.MAX_VALUE.
                int earnedInt = (int) Math.min(earned, Integer.MAX_VALUE);
                return switch (index) {
                    case 0 -> level;
                    // For example, earned = 70000 = 0x11170 sends low = 0x1170 and high = 0x1.
                    case 1 -> earnedInt & 0xFFFF;
                    case 2 -> (earnedInt >>> 16) & 0xFFFF;
                    default -> 0;
                };
            }

            @Override
            public void m_8050_(int index, int value) {
                switch (index) {
                    case 0 -> clientLevel = value;
                    // Only the low 16 bits of each half are kept, so getReputationTotalEarned can
                    // join them without sign bits leaking in.
                    case 1 -> clientEarnedLow = value & 0xFFFF;
                    case 2 -> clientEarnedHigh = value & 0xFFFF;
                }
            }

            @Override public int m_6499_() { return 3; }
        };
        m_38884_(reputationData);
    }

    /** Текущий уровень репутации игрока (read-only, тянется из синхронизированного storage). */
    public int getReputationLevel() {
        return reputationData.m_6413_(0);
    }

    /** Полученная общая сумма (long). Читает два 16-битных half-а. */
    public long getReputationTotalEarned() {
        int low = reputationData.m_6413_(1) & 0xFFFF;
        int high = reputationData.m_6413_(2) & 0xFFFF;
        // This reverses the split done on the server. For example, high = 1 and low = 0x1170 give
        // 65536 + 4464 = 70000.
        return ((long) high << 16) | low;
    }

    private static TraderNpcEntity resolveTrader(Inventory inv, int entityId) {
        Entity e = inv.f_35978_.m_9236_().m_6815_(entityId);
        if (e instanceof TraderNpcEntity t) return t;
        throw new IllegalStateException("TraderNpcEntity не найден по id " + entityId);
    }

    public TraderNpcEntity.Role getRole() { return role; }

    public TraderNpcEntity getTrader() { return trader; }

    public boolean isTraderStorageSlot(Slot slot) {
        // Only SELLER grid slots are ScrollableSlot, so this is always false in BUYER mode.
        return slot instanceof ScrollableSlot;
    }

    public Long getActualUnitPrice(ItemStack stack) {
        // Only ArtifactItem stacks have a price here. A null return means the item has no sale
        // price.
        if (!(stack.m_41720_() instanceof ArtifactItem)) return null;
        ArtifactRarity rarity = ArtifactItem.getArtifactRarity(stack);
        Long base = ArtifactPrices.getForStack(stack.m_41720_(), rarity);
        if (base == null) return null;
        double mult = TraderReputation.markupMultiplierForLevel(getReputationLevel());
        // The markup applies per unit and rounds down. For example, base 105 at level 2 gives
        // floor(105 * 1.2) = 126.
        return (long) Math.floor(base * mult);
    }

    public int getScrollOffset() { return scrollOffset; }

    public int getMaxScrollOffset() {
        return Math.max(0, VISIBLE_ROWS + 34 - VISIBLE_ROWS);
    }

    /**
     * Сумма всех оценённых артефактов в инвентаре NPC с учётом наценки за репутацию.
     */
    public long getPendingSaleTotal() {
        if (role != TraderNpcEntity.Role.SELLER) return 0L;
        double marketup = TraderReputation.markupMultiplierForLevel(getReputationLevel());
        IItemHandler inv = trader.getInventory();
        long total = 0L;
        for (int i = 0; i < 360; i++) {
            ItemStack stack = inv.getStackInSlot(i);
            if (stack.m_41619_() || !(stack.m_41720_() instanceof ArtifactItem)) continue;
            ArtifactRarity rarity = ArtifactItem.getArtifactRarity(stack);
            Long unit = ArtifactPrices.getForStack(stack.m_41720_(), rarity);
            if (unit == null) continue;
            // Rounding down happens once per stack, not per unit. For example, unit 7, count 3,
            // ×1.1 gives floor(23.1) = 23.
            long subtotal = (long) Math.floor(unit * stack.m_41613_() * marketup);
            total += subtotal;
        }
        return total;
    }

    public void setScrollOffset(int offset) {
        // The offset is clamped to 0..getMaxScrollOffset(), so backingIndex never goes below zero
        // from a negative request.
        scrollOffset = Math.max(0, Math.min(getMaxScrollOffset(), offset));
    }

    /**
     * Буфферная скролл-обёртка.
     *
     * <p>Слот читает свой backing-index через {@link #backingIndex}, который внутри
     * меню вычисляет {@code (scrollOffset + visualRow) * VISIBLE_COLS + visualCol}.
     * Когда {@link #setScrollOffset} меняет offset, тот же Slot-объект начинает
     * возвращать данные из другого слота NPC-хранилища, но его {@code slot.index}
     * в {@link AbstractContainerMenu#f_38839_} не меняется → протокол не рассинхронизируется.</p>
     *
     * <p><b>Инвариант:</b> backing-слоты (54 штуки) идут до игровых слотов инвентаря
     * (36 штук) в {@link AbstractContainerMenu#f_38839_}.</p>
     */
    private static class ScrollableSlot extends Slot {
        private final IItemHandler itemHandler;
        private final IntSupplier backingIndex;

        ScrollableSlot(IItemHandler itemHandler, IntSupplier backingIndex, int x, int y) {
            // The empty SimpleContainer is a placeholder for the Slot constructor. Every read and
            // write is overridden to go through itemHandler instead.
            super(new SimpleContainer(0), 0, x, y);
            this.itemHandler = itemHandler;
            this.backingIndex = backingIndex;
        }

        @Override
        public ItemStack m_7993_() {
            return itemHandler.getStackInSlot(backingIndex.getAsInt());
        }

        @Override
        public void m_5852_(ItemStack stack) {
            // Writes go through only when the handler is modifiable. Otherwise the call changes
            // nothing except the no-op change notification.
            if (itemHandler instanceof IItemHandlerModifiable modifiable) {
                modifiable.setStackInSlot(backingIndex.getAsInt(), stack);
            }
            this.m_6654_();
        }

        @Override
        public void m_6654_() {
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return itemHandler.isItemValid(backingIndex.getAsInt(), stack);
        }

        @Override
        public boolean m_8010_(Player player) {
            return true;
        }

        @Override
        public ItemStack m_6201_(int amount) {
            // Extraction is done for real (simulate = false). It happens on whichever handler
            // index the current scroll offset points to.
            return itemHandler.extractItem(backingIndex.getAsInt(), amount, false);
        }

        @Override
        public int m_6641_() {
            return itemHandler.getSlotLimit(backingIndex.getAsInt());
        }

        @Override
        public int m_5866_(ItemStack stack) {
            // The cap is the smaller of the handler's slot limit and the stack's own maximum size.
            return Math.min(this.m_6641_(), stack.m_41741_());
        }
    }

    /** Позиции всех 36 слотов корзины начинаются с {@code SHOWCASE_SLOTS}. */
    public boolean isBasketSlot(Slot slot) {
        // basketSlotCount is 0 outside BUYER mode, which keeps showcase-sized index ranges from
        // matching player inventory slots in SELLER mode.
        return basketSlotCount > 0
                && f_38839_.indexOf(slot) >= SHOWCASE_SLOTS
                && f_38839_.indexOf(slot) < SHOWCASE_SLOTS + BASKET_SLOTS;
    }

    /** Проверка, что слот — витринный. */
    public boolean isShowcaseSlot(Slot slot) {
        return slot instanceof ShowcaseSlot;
    }

    /** Витринный слот — читает ItemStack из товара по индексу, предмет read-only. */
    private class ShowcaseSlot extends Slot {
        private final int offerIndex;

        ShowcaseSlot(int offerIndex, int x, int y) {
            super(new SimpleContainer(0), 0, x, y);
            this.offerIndex = offerIndex;
        }

        @Override
        public ItemStack m_7993_() {
            Item item = showcaseItem(offerIndex);
            // A fresh one-item stack is built on every read. Nothing held by the slot changes.
            return item == null ? ItemStack.f_41583_ : new ItemStack(item, 1);
        }

        /** Слот ничего не хранит — запись игнорируется. */
        @Override public void m_5852_(ItemStack stack) {}
        @Override public void m_6654_() {}
        @Override public boolean m_5857_(ItemStack stack) { return false; }
        /**
         * Picking up is refused, so the default click logic cannot move display items. Showcase
         * clicks are handled in m_150399_.
         */
        @Override public boolean m_8010_(Player player) { return false; }

        @Override
        public boolean m_6657_() {
            return showcaseItem(offerIndex) != null;
        }

        @Override
        public ItemStack m_6201_(int amount) {
            Item item = showcaseItem(offerIndex);
            // This returns a new stack and has no effect on any stored state.
            return item == null ? ItemStack.f_41583_ : new ItemStack(item, 1);
        }

        @Override
        public int m_6641_() {
            // витринный слот отображает ItemStack; максимально 1 — выглядит как «один предмет».
            return 1;
        }
    }

    /** Слот корзины — {@code SlotItemHandler}, из которого игрок не может забрать предмет. */
    private class BasketSlot extends SlotItemHandler {
        BasketSlot(int index, int x, int y) {
            super(basket, index, x, y);
        }

        @Override
        public boolean m_8010_(Player player) {
            // Basket contents change only through the menu's own click handling, which clears a
            // slot on click.
            return false;          // содержимым управляет только меню
        }
    }

    /**
     * Переопределяем clicked(): в BUYER-режиме клик по слоту корзины / витрины
     * обрабатывается самим меню, без стандартной логики слотов.
     *
     * <p><b>Транзакция</b>:</p>
     * <ul>
     *   <li><b>Клик по витрине (0..SHOWCASE_SLOTS-1)</b>: вставляем копию предмета
     *       в корзину. Если корзина переполнена — ничего не происходит.</li>
     *   <li><b>Клик по корзине (SHOWCASE_SLOTS..SHOWCASE_SLOTS+BASKET_SLOTS-1)</b>:
     *       удаляем предмет разом — просто обнуляем слот.</li>
     *   <li><b>Всё остальное</b>: дефолтная логика (переданная в super).</li>
     * </ul>
     *
     * <p>Слоты сетки NPC в BUYER-режиме никогда не существуют, поэтому тут их не
     * проверяем.</p>
     */
    @Override
    public void m_150399_(int slotIndex, int button,
                          ClickType clickType,
                          Player player) {
        // Showcase clicks never reach the default slot logic. The button and click type are
        // ignored, so every click adds exactly one item.
        if (role == TraderNpcEntity.Role.BUYER && slotIndex >= 0 && slotIndex < SHOWCASE_SLOTS) {
            // клик по витрине → +1 к корзине. Берём количество 1 из stack витрины.
            Slot slot = f_38839_.get(slotIndex);
            ItemStack displayStack = slot.m_7993_();
            if (!displayStack.m_41619_()) {
                ItemStack inserted = displayStack.m_41777_();
                inserted.m_41764_(1);
                // The insert stacks onto matching items first. If the basket is full, the leftover
                // is dropped silently.
                ItemHandlerHelper.insertItemStacked(basket, inserted, false);
            }
            return;
        }
        if (role == TraderNpcEntity.Role.BUYER
                && slotIndex >= SHOWCASE_SLOTS
                && slotIndex < SHOWCASE_SLOTS + BASKET_SLOTS) {
            // клик по корзине → слот очищается целиком.
            int basketIdx = slotIndex - SHOWCASE_SLOTS;
            // The whole basket slot is cleared regardless of stack size or button.
            basket.setStackInSlot(basketIdx, ItemStack.f_41583_);
            return;
        }
        // Everything else, including player inventory slots and SELLER grid slots, uses the
        // default click handling.
        super.m_150399_(slotIndex, button, clickType, player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack remaining = ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) return remaining;
        ItemStack stack = slot.m_7993_();
        remaining = stack.m_41777_();

        // Top slots exist only in SELLER mode. In BUYER mode topSlotCount is 0 and this branch is
        // never taken.
        if (index < topSlotCount) {
            // Игрок берёт предмет ИЗ NPC-инвентаря (SELLER)
            // → в основной инвентарь игрока.
            if (!m_38903_(stack, topSlotCount, topSlotCount + PLAYER_INV_SLOTS, true)) {
                return ItemStack.f_41583_;
            }
        } else {
            // Предмет в основном инвентаре игрока.
            if (topSlotCount > 0) {
                // SELLER: → NPC-инвентарь.
                ItemStack leftover = ItemHandlerHelper.insertItemStacked(
                        trader.getInventory(), stack.m_41777_(), /* simulate */ false);
                // If nothing fit into the trader's inventory, this returns empty and the slot
                // stays unchanged.
                if (leftover.m_41613_() == stack.m_41613_()) return ItemStack.f_41583_;
                // The source stack shrinks to the leftover. The slot is then cleared or marked
                // changed below.
                stack.m_41764_(leftover.m_41613_());
            } else if (basketSlotCount > 0 && index < SHOWCASE_SLOTS) {
                // BUYER: shift-click на витринный слот → в корзину.
                ItemStack leftover = ItemHandlerHelper.insertItemStacked(
                        basket, stack.m_41777_(), /* simulate */ false);
                if (leftover.m_41613_() == stack.m_41613_()) return ItemStack.f_41583_;
                return remaining;
            } else if (basketSlotCount > 0
                       && index < SHOWCASE_SLOTS + BASKET_SLOTS) {
                // BUYER: shift-click на слот корзины → очистить его.
                basket.setStackInSlot(index - SHOWCASE_SLOTS, ItemStack.f_41583_);
                return ItemStack.f_41583_;
            } else {
                return ItemStack.f_41583_;
            }
        }
        // An emptied source slot is set to empty explicitly. Otherwise only its change
        // notification fires.
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return remaining;
    }

    @Override
    public boolean m_6875_(Player player) {
        // The trader must be alive and within 8 blocks, since the check compares squared distance
        // with 64.
        return trader.m_6084_() && player.m_20280_(trader) <= 64.0;
    }

    @Override
    public void m_6877_(Player player) {
        // Корзина не переживает закрытие меню — очищаем все её слоты.
        if (basketSlotCount > 0) {
            // The basket holds nothing real and is not given back to the player on close.
            for (int i = 0; i < BASKET_SLOTS; i++) {
                basket.setStackInSlot(i, ItemStack.f_41583_);
            }
        }
        super.m_6877_(player);
    }

    /**
     * Текущая сумма всех слотов корзины по ценам магазина.
     */
    public long getPendingPurchaseTotal() {
        if (role != TraderNpcEntity.Role.BUYER) return 0L;
        long total = 0L;
        for (int i = 0; i < BASKET_SLOTS; i++) {
            ItemStack stk = basket.getStackInSlot(i);
            if (stk.m_41619_()) continue;
            Long unit = TraderShop.priceOf(stk.m_41720_());
            if (unit == null) continue;
            // Shop prices have no reputation markup, unlike sale prices.
            total += unit * stk.m_41613_();
        }
        return total;
    }

    /** Цена за единицу товара по ассортименту магазина. */
    public Long getShopUnitPrice(ItemStack stack) {
        return TraderShop.priceOf(stack.m_41720_());
    }
}
