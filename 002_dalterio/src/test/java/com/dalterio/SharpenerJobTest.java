package com.dalterio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Sharpen and restore an artifact through the sharpener's screen buttons and packets. */
class SharpenerJobTest {
    // Window 480x270, screen 254x224 at (113, 23): Sharpen button at +28,+88 (92x22), restore at +130,+88 (24x22),
    // energy bar frame at +199,+27. Menu slots 0-3 the sharpener, 31-39 the hotbar.
    private static final String SHARPEN = "click 160 120", RESTORE = "click 255 120", ENERGY = "click 323 83";

    @Test
    void sharpensAndRestoresThroughTheScreen() throws Exception {
        String out = Console.run(
                "give dalterio:artifact_sharpener", "hold 0", "place 2 63 2",
                "give dalterio:raisin", "give dalterio:anomalous_battery 1",
                "give dalterio:sharpening_essence 2", "give dalterio:proto_artifact 2",
                "use 2 64 2", "slot 31 shift", "slot 32 shift", "slot 33 shift", "slot 34 shift",
                // No energy yet: the button is inactive, no request goes out.
                SHARPEN, "chat", "screen",
                // One battery gives 5,000 after 40 ticks; level 1 costs 200, chance 50% x2 (essence) = 100%.
                "tick 40", SHARPEN, "chat", ENERGY, "screen",
                // Durability 95 + 20 (COMMON proto on COMMON artifact) capped at 100; one proto used.
                RESTORE, "chat", "screen",
                "slot 0 shift", "slot 2 shift", "slot 3 shift", "close", "inv");
        assertFalse(out.contains("Exception"), out);
        // The first chat echo follows the inactive click; the screen after it must still show the
        // chance, the cost and the reason.
        String noEnergy = Console.after(out, "chat");
        assertTrue(noEnergy.startsWith("> screen"), out);
        assertTrue(noEnergy.contains("Success chance: 100.0%") && noEnergy.contains("Cost: 200 energy")
                && noEnergy.contains("Not enough energy."), out);
        String sharpened = Console.after(out, "tick 40");
        assertTrue(Console.after(sharpened, "chat").startsWith("  Sharpening succeeded!"), out);
        // One battery's 5,000 less the 200 for level 1 is 4,800; the click on the energy bar frame
        // prints it out of 750000.
        assertTrue(Console.after(sharpened, ENERGY).contains("Energy: 4800 / 750000"), out);
        String restored = Console.after(sharpened, RESTORE);
        assertTrue(Console.after(restored, "chat").startsWith("  Durability restored."), out);
        // Durability has reached the cap of 100, so the screen refuses another restore.
        assertTrue(restored.contains("The artifact's durability is already full."), out);
        String inv = Console.after(out, "inv");
        assertTrue(inv.contains("Raisin §b+1") && inv.contains("Sharpening: +1 (1/15)"), inv);
        assertFalse(inv.contains("Durability:"), inv);
        // Of two essences and two protos, one of each was used: one sharpen, one restore.
        assertTrue(inv.contains("1 x dalterio:sharpening_essence") && inv.contains("1 x dalterio:proto_artifact"), inv);
    }
}
