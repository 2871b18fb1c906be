/*
 * Stores a synced list of food buff entries together with the moment it arrived, and estimates the
 * time left on each from elapsed wall-clock time rather than counted game ticks. set replaces the
 * list and the timestamp; getDisplayEntries turns the elapsed nanoseconds into ticks at 20 per
 * second and drops entries that have run out.
 */
package com.dalterio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.Item;

public class ClientFoodBuffData {

    public static final class Entry {
        public final Item item;
        public final int remainingTicksAtSync;

        public Entry(Item item, int remainingTicksAtSync) {
            this.item = item;
            this.remainingTicksAtSync = remainingTicksAtSync;
        }
    }

    private static volatile List<Entry> entries = Collections.emptyList();
    private static volatile long receivedAtNanos = 0L;

    public static void set(List<Entry> newEntries) {
        entries = newEntries;
        receivedAtNanos = System.nanoTime();
    }

    public static List<DisplayEntry> getDisplayEntries() {
        if (entries.isEmpty()) return Collections.emptyList();
        // Example: 2.5 s after a sync gives floor(50.0) = 50 ticks, so an entry synced with 120
        // shows 70, and one synced with 50 reaches 0 and is dropped.
        double secondsSinceSync = (System.nanoTime() - receivedAtNanos) / 1_000_000_000.0;
        int ticksSinceSync = (int) Math.floor(secondsSinceSync * 20.0);
        List<DisplayEntry> result = new ArrayList<>(entries.size());
        for (Entry e : entries) {
            int remaining = e.remainingTicksAtSync - ticksSinceSync;
            if (remaining > 0) {
                result.add(new DisplayEntry(e.item, remaining));
            }
        }
        return result;
    }

    public static final class DisplayEntry {
        public final Item item;
        public final int remainingTicks;

        public DisplayEntry(Item item, int remainingTicks) {
            this.item = item;
            this.remainingTicks = remainingTicks;
        }
    }
}
