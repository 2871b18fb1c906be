package com.dalterio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class WorldgenJobTest {
    @Test
    void zoneFeaturesBuildAndTheZgrlsArrayWaitsForItsChunks() throws Exception {
        String out = Console.run(
                "biome -60 -60 60 60 dalterio:psi_zone",
                "fill -40 63 -40 40 63 40 minecraft:grass_block",
                "feature dalterio:psi_obelisk 20 64 20",
                "blocks 19 63 19 21 63 21",
                "blocks 18 64 18 22 90 22",
                "feature dalterio:psi_anomaly_spawn -20 64 -20",
                "feature dalterio:psi_anomaly_spawn 500 64 500",   // no ground there
                "feature dalterio:psi_ruined_lab 1000 64 1000",    // plains, not the psi zone
                "entities",
                "biome 2600 -400 3400 400 dalterio:red_forest",
                "fill 2880 63 -32 3120 63 48 minecraft:grass_block",
                "structure dalterio:red_forest_zgrls 3000 64 0",   // origin: the chunk's middle, 3000 64 8
                "block 2900 -60 8",
                "tick 40",
                "block 2900 70 8",
                "tp 3000 64 40",
                "tick 20",
                "block 2900 69 8",
                "block 2900 100 8",
                "entities");
        // The obelisk: a 3x3 brick footing under the surface, the amethyst tip with four buds.
        assertTrue(Console.after(out, "blocks 19 63 19 21 63 21").startsWith("blocks: 9\n  9 x minecraft:polished_blackstone_bricks\n"), out);
        String obelisk = Console.after(out, "blocks 18 64 18 22 90 22");
        obelisk = obelisk.substring(0, obelisk.indexOf("\n>"));
        assertTrue(obelisk.contains("  1 x minecraft:budding_amethyst") && obelisk.contains("  1 x minecraft:amethyst_cluster")
                && obelisk.contains("  4 x minecraft:small_amethyst_bud"), out);
        assertTrue(Console.after(out, "feature dalterio:psi_anomaly_spawn -20 64 -20").startsWith("placed feature"), out);
        assertTrue(Console.after(out, "feature dalterio:psi_anomaly_spawn 500 64 500").startsWith("feature dalterio:psi_anomaly_spawn was not placed"), out);
        assertTrue(Console.after(out, "feature dalterio:psi_ruined_lab 1000 64 1000").startsWith("feature dalterio:psi_ruined_lab was not placed"), out);
        assertTrue(Console.after(out, "entities").startsWith("entities: 1\n  dalterio:psi_anomaly at -19.50 64.00 -19.50\n"), out);

        // ZGRLS: the marker under the mast line's base is set at once, the build is queued until its chunks load.
        assertTrue(Console.after(out, "structure dalterio:red_forest_zgrls 3000 64 0").startsWith("placed structure"), out);
        assertTrue(Console.after(out, "block 2900 -60 8").startsWith("2900, -60, 8: minecraft:lodestone"), out);
        assertTrue(Console.after(out, "block 2900 70 8").startsWith("2900, 70, 8: minecraft:air"), out);
        assertTrue(Console.after(out, "block 2900 69 8").startsWith("2900, 69, 8: dalterio:duga_weathered_steel"), out); // platform top, floor 64 + 5
        assertTrue(Console.after(out, "block 2900 100 8").startsWith("2900, 100, 8: dalterio:duga_weathered_steel"), out);              // the first mast
        assertTrue(Console.after(out, "tp 3000 64 40").contains("dalterio:klondike_bubble_anomaly at"), out);
    }

    @Test
    void psiVoidCraterDigsItsDishCoreAndRimMonoliths() throws Exception {
        // A strip of ground through the crater's centre (the chunk middle, 8 _ 8) out past its east rim.
        String out = Console.run(
                "fill -262 63 6 278 63 10 minecraft:grass_block",
                "structure dalterio:psi_void_crater 0 64 0",
                "blocks 3 -63 3 13 -53 13",
                "block 8 63 8",
                "blocks 216 64 6 278 80 10");
        assertTrue(Console.after(out, "structure dalterio:psi_void_crater 0 64 0").startsWith("placed structure"), out);
        // The core: a calcite shell (4 < d <= 5 around 8 -58 8: 258 blocks) lined with budding amethyst.
        String core = Console.after(out, "blocks 3 -63 3 13 -53 13");
        assertTrue(core.contains("\n  258 x minecraft:calcite\n") && core.contains("  1 x minecraft:large_amethyst_bud"), out);
        assertTrue(Console.after(out, "block 8 63 8").startsWith("8, 63, 8: minecraft:air"), out);
        // Monolith 0 (height 6) on the east rim: 2 stone courses above the surface, 2 budding, the cap, two side buds.
        String rim = Console.after(out, "blocks 216 64 6 278 80 10");
        assertTrue(rim.startsWith("blocks: 8\n"), out);
        assertTrue(rim.contains("  2 x minecraft:budding_amethyst") && rim.contains("  2 x minecraft:polished_blackstone")
                && rim.contains("  2 x minecraft:small_amethyst_bud") && rim.contains("  1 x minecraft:amethyst_cluster")
                && rim.contains("  1 x minecraft:chiseled_polished_blackstone"), out);
        assertFalse(out.contains("Exception"), out);
    }
}
