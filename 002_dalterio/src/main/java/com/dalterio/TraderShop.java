package com.dalterio;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;

/**
 * Fixed buyer-side shop catalogue. Each entry pins a single (item, price)
 * pair. Use {@link #priceOf(Item)} to look up the price of an item.
 */
public final class TraderShop {

    private TraderShop() {}

    /**
     * One slot in the shop UI. The {@code item} supplier is resolved lazily,
     * so the catalogue does not call {@link Supplier#get()} in static init.
     * The {@code price} is the fixed buy price.
     */
    public record Offer(Supplier<? extends Item> item, long price) {}

    /** The full shop, in display order. */
    public static final List<Offer> OFFERS = List.of(
        // ── Научная экипировка ──────────────────────────────────────────────
        new Offer(ModItems.SCIENTIFIC_HELMET,                    15_000L),
        new Offer(ModItems.SCIENTIFIC_CHESTPLATE,                39_000L),
        new Offer(ModItems.SCIENTIFIC_LEGGINGS,                  30_000L),
        new Offer(ModItems.SCIENTIFIC_BOOTS,                     16_000L),
        // ── Аномальные материалы ────────────────────────────────────────────
        new Offer(ModItems.ANOMALOUS_CORE,                       93_800L),
        new Offer(ModItems.ANOMALOUS_BATTERY,                     5_500L),
        new Offer(ModItems.ANOMALOUS_BATTERY_BLOCK,              45_300L),
        // ── Лаборатория (верстаки и станции) ───────────────────────────────
        new Offer(ModBlocks.ARTIFACT_SHARPENER_ITEM,            187_500L),
        new Offer(ModBlocks.RESEARCH_STATION_ITEM,              234_400L),
        new Offer(ModBlocks.CHARGING_STATION_ITEM,              140_600L),
        new Offer(ModBlocks.NOO_CONVERTER_ITEM,                  70_000L),
        new Offer(ModBlocks.PROTO_CONVERTER_ITEM,                35_000L),
        // ───────────────────────────────────────────────────────────────────
        new Offer(ModItems.BURYAT,                              125_000L),
        new Offer(ModItems.ELBRUS,                            4_500_000L),
        new Offer(ModItems.KSM,                               1_500_000L),
        new Offer(ModItems.BERLOGA,                           3_300_000L),
        new Offer(ModItems.HIVE,                              2_200_000L),
        new Offer(ModItems.LEGEND_ZONE,                       8_000_000L),
        // ── Расходники ──────────────────────────────────────────────────────
        new Offer(ModItems.SHARPENING_ESSENCE,                    3_000L),
        new Offer(ModItems.CHANGING_SERUM,                        5_000L),
        new Offer(ModItems.INJECTION_800,                        14_100L),
        new Offer(ModItems.INJECTION_RUN_HEAL,                   17_200L),
        new Offer(ModItems.SOLYANKA,                              1_900L),
        new Offer(ModItems.ENERGY_DRINK,                          2_800L),
        new Offer(ModItems.VODKA_HRYUCHEVO,                       3_400L)
    );

    /** Look up the fixed buyer price for {@code item}, or null if unknown. */
    public static Long priceOf(Item item) {
        for (Offer o : OFFERS) {
            // Items are compared by identity after resolving the supplier. This is a linear scan,
            // so the first matching offer wins if an item is listed twice.
            if (o.item().get() == item) return o.price();
        }
        // Returns null, not 0, for items outside the catalogue. Callers must tell "not sold" apart
        // from a price of zero.
        return null;
    }

    /** All items currently in the shop, in display order. Allocates a new list — caller can mutate. */
    public static List<Item> itemsInOrder() {
        List<Item> result = new ArrayList<>(OFFERS.size());
        // Every supplier is resolved here, so this must not run before the items exist.
        for (Offer o : OFFERS) result.add(o.item().get());
        return result;
    }
}
