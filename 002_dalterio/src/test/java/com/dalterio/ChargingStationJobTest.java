package com.dalterio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** A detector drained by scanning is charged back in the charging station; breaking it drops its slots. */
class ChargingStationJobTest {
    // Window 480x270, screen 210x176 at (135, 47): reactor core hover box at +74,+17 (64x64), detector bar at
    // +168,+61 (18x3). Menu slots 0-1 the station, 29-37 the hotbar.
    private static final String CORE = "click 235 92", DETECTOR_BAR = "click 305 109";

    @Test
    void chargesADrainedDetectorAndDropsItsSlots() throws Exception {
        // Detector and batteries go to hotbar slots 0 and 1 (menu 29 and 30). The battery is
        // shift-clicked in first, then the drained detector. After breaking the station, the
        // player stands on its spot for 20 ticks to pick up what it dropped.
        String out = Console.run(
                "give dalterio:charging_station", "hold 0", "place 2 63 2",
                "give dalterio:buryat", "give dalterio:anomalous_battery 2", "hold 0",
                "useitem 600", "inv",
                "use 2 64 2", "slot 30 shift", "slot 29 shift",
                "tick 40", DETECTOR_BAR, "screen",
                "tick 10", DETECTOR_BAR, "screen", CORE, "screen",
                "close", "setblock 2 64 2 minecraft:air", "tp 2.5 64 2.5", "tick 20", "inv");
        assertFalse(out.contains("Exception"), out);
        Matcher m = Pattern.compile("Energy: (\\d+) / 2800").matcher(Console.after(out, "inv"));
        assertTrue(m.find(), out);
        int drained = Integer.parseInt(m.group(1));
        // This keeps drained + 10 below the 2800 cap, so the tick-40 reading is not clamped.
        assertTrue(drained < 2790, "scanning drains the detector: " + drained);
        // The battery gives 5,000 at tick 40 and the same tick moves 10 into the detector.
        String first = Console.after(out, "tick 40");
        assertTrue(Console.after(first, DETECTOR_BAR).contains("Detector: " + (drained + 10) + " / 2800"), out);
        String full = Console.after(out, "tick 10");
        assertTrue(Console.after(full, DETECTOR_BAR).contains("Detector: 2800 / 2800"), out);
        // The core loses exactly what refilled the detector. With drained 2700, 100 moves and the
        // core shows 4900 / 50000, about 10%.
        assertTrue(Console.after(full, CORE).contains("Energy: " + (5000 - (2800 - drained)) + " / 50000"), out);
        assertTrue(Console.after(full, CORE).contains("10%"), out);
        String dropped = Console.after(out, "tick 20");
        assertTrue(dropped.contains("1 x dalterio:anomalous_battery"), dropped);
        // The detector comes back from the dropped slots still full.
        assertTrue(dropped.contains("1 x dalterio:buryat") && dropped.contains("Energy: 2800 / 2800"), dropped);
    }
}
