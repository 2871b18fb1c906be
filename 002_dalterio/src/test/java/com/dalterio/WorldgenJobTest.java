/*
 * Drives one scripted console session per test through world-generation commands (painting biomes,
 * laying a grass floor, placing features or structures, generating chunk ranges) and then reads
 * back the replies to block, entity and locate queries with Console.after. Commands run in the
 * order given, so every query sees the world as the earlier commands left it. The tests check that
 * zone features place only in their biome and on ground, that a feature writes only inside its
 * allowed chunks, that generation fills each zone with its own sites, that sites keep their
 * clearance, and the void crater's layout.
 */
package com.dalterio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class WorldgenJobTest {
    @Test
    void zoneFeaturesBuildInTheirZoneOnly() throws Exception {
        // Only x and z -40..40 get ground and only -60..60 is psi zone, so the spawn at 500 500
        // has no ground and the lab at 1000 1000 lies outside the psi biome.
        String out = Console.run(
                "biome -60 -60 60 60 dalterio:psi_zone",
                "fill -40 63 -40 40 63 40 minecraft:grass_block",
                "feature dalterio:psi_obelisk 20 64 20",
                "blocks 19 63 19 21 63 21",
                "blocks 18 64 18 22 90 22",
                "feature dalterio:psi_anomaly_spawn -20 64 -20",
                "feature dalterio:psi_anomaly_spawn 500 64 500",   // no ground there
                "feature dalterio:psi_ruined_lab 1000 64 1000",    // plains, not the psi zone
                "entities");
        // The obelisk: a 3x3 brick footing under the surface, the amethyst tip with four buds.
        assertTrue(Console.after(out, "blocks 19 63 19 21 63 21").startsWith("blocks: 9\n  9 x minecraft:polished_blackstone_bricks\n"), out);
        // The reply runs on into the next echoed command, so it is cut at the first newline
        // followed by ">" to count only this query's blocks.
        String obelisk = Console.after(out, "blocks 18 64 18 22 90 22");
        obelisk = obelisk.substring(0, obelisk.indexOf("\n>"));
        assertTrue(obelisk.contains("  1 x minecraft:budding_amethyst") && obelisk.contains("  1 x minecraft:amethyst_cluster")
                && obelisk.contains("  4 x minecraft:small_amethyst_bud"), out);
        assertTrue(Console.after(out, "feature dalterio:psi_anomaly_spawn -20 64 -20").startsWith("placed feature"), out);
        assertTrue(Console.after(out, "feature dalterio:psi_anomaly_spawn 500 64 500").startsWith("feature dalterio:psi_anomaly_spawn was not placed"), out);
        assertTrue(Console.after(out, "feature dalterio:psi_ruined_lab 1000 64 1000").startsWith("feature dalterio:psi_ruined_lab was not placed"), out);
        // Only the spawn at -20 -20 succeeded, so exactly one anomaly exists, standing at that
        // block's centre, -19.50 64.00 -19.50.
        assertTrue(Console.after(out, "entities").startsWith("entities: 1\n  dalterio:psi_anomaly at -19.50 64.00 -19.50\n"), out);
    }

    @Test
    void scorchZoneStaysInTheChunksAFeatureMayWriteTo() throws Exception {
        // Placed from the corner of chunk 0 0, it may write to chunks -1..1: blocks -16..31.
        String out = Console.run("fill -48 63 -48 79 63 79 minecraft:grass_block", "feature dalterio:thermo_scorch_zone 0 64 0",
                "blocks -16 63 -16 31 63 31", "blocks -48 63 -48 -17 63 79", "blocks -16 63 -48 31 63 -17");
        // Chunks -1..1 on both axes cover 48 x 48 = 2304 surface blocks; the zone must have
        // changed at least one, so the reply cannot be pure grass.
        assertFalse(Console.after(out, "blocks -16 63 -16 31 63 31").startsWith("blocks: 2304\n  2304 x minecraft:grass_block\n"), out);
        // The west strip x -48..-17 (32 wide) by z -48..79 (128 long) is 4096 blocks and must stay
        // all grass.
        assertTrue(Console.after(out, "blocks -48 63 -48 -17 63 79").startsWith("blocks: 4096\n  4096 x minecraft:grass_block\n"), out);
        // The north strip x -16..31 (48) by z -48..-17 (32) is 1536 blocks, also untouched.
        assertTrue(Console.after(out, "blocks -16 63 -48 31 63 -17").startsWith("blocks: 1536\n  1536 x minecraft:grass_block\n"), out);
    }

    @Test
    void generationFillsEachZoneWithItsOwnSitesAndStartsTheZgrlsArrayInAFlatRedForest() throws Exception {
        // Psi zone, plains (holding the void crater's start chunk 17 5), thermo zone, all over grass; then a flat Red
        // Forest around the ZGRLS set's start chunk 45 0 (its middle: 728 64 8).
        String out = Console.run(
                "biome 0 0 159 159 dalterio:psi_zone",
                "biome 320 0 479 159 dalterio:thermo_zone",
                "fill 0 63 0 479 63 159 minecraft:grass_block",
                "generate 0 0 479 159",
                "generate 0 0 15 15",
                "blocks 0 64 0 159 140 159",
                "blocks 200 64 0 280 140 159",
                "blocks 320 64 0 479 140 159",
                "/dalterio locate psi_obelisk",
                "entities",
                "biome 420 -300 1040 320 dalterio:red_forest",
                "fill 608 63 -32 848 63 48 minecraft:grass_block",
                "generate 720 0 735 15",
                "block 624 -60 8",
                "tick 40",
                "block 628 100 8",
                "tp 728 64 40",
                "tick 20",
                "block 628 100 8");
        // The reply is cut at the next "> " echo so later commands' output cannot satisfy these
        // checks.
        String made = Console.after(out, "generate 0 0 479 159");
        made = made.substring(0, made.indexOf("> "));
        // Blocks 0..479 by 0..159 make 30 x 10 chunks, hence 300.
        assertTrue(made.startsWith("generated 300 chunks\n"), out);
        for (String id : List.of("psi_obelisk", "psi_watchtower", "psi_pine_tree_shape", "psi_anomaly_spawn", "thermo_ruin",
                "thermo_ember_tree", "thermo_anomaly_spawn")) assertTrue(made.contains(" x dalterio:" + id + "\n"), out);
        // None of these names may appear, including the void crater whose start chunk 17 5 lies in
        // this range.
        assertFalse(made.contains("psi_void_crater") || made.contains("red_forest") || made.contains("bio_"), out);
        // Chunk 0 0 was already generated above, so asking again generates 0 chunks.
        assertTrue(Console.after(out, "generate 0 0 15 15").startsWith("generated 0 chunks\n"), out);
        String psi = Console.after(out, "blocks 0 64 0 159 140 159"), thermo = Console.after(out, "blocks 320 64 0 479 140 159");
        psi = psi.substring(0, psi.indexOf("> "));
        thermo = thermo.substring(0, thermo.indexOf("> "));
        assertTrue(psi.contains(" x minecraft:amethyst_cluster\n") && !psi.contains("thermo_ember_leaves"), out);
        assertTrue(thermo.contains(" x dalterio:thermo_ember_leaves\n") && !thermo.contains("amethyst"), out);
        // The plains strip between the two zones must report a count of 0 above the surface.
        assertTrue(Console.after(out, "blocks 200 64 0 280 140 159").startsWith("blocks: 0\n"), out);
        assertTrue(Console.after(out, "/dalterio locate psi_obelisk").contains("Found psi_obelisk at "), out);
        // Splitting at "> biome" keeps only the entities reply, before the Red Forest commands add
        // more.
        Matcher m = Pattern.compile("  dalterio:(\\w+) at ([-0-9.]+) ").matcher(Console.after(out, "entities").split("> biome")[0]);
        int anomalies = 0;
        // The loop counts every listed entity while checking its position.
        for (; m.find(); anomalies++) {
            double x = Double.parseDouble(m.group(2));
            // A site near a zone's edge may spill a little, never into the plains between.
            assertTrue(m.group(1).startsWith("psi_") ? x < 200 : m.group(1).startsWith("thermo_") && x > 280, m.group() + "\n" + out);
        }
        // More than 20 anomalies must have been generated across both zones.
        assertTrue(anomalies > 20, out);

        // ZGRLS: the marker is set at once on the grid under the mast line's base; the build waits for its chunks.
        assertTrue(Console.after(out, "generate 720 0 735 15").contains("  1 x dalterio:red_forest_zgrls\n"), out);
        // The lodestone marker at 624 -60 8 is already there right after generation.
        assertTrue(Console.after(out, "block 624 -60 8").startsWith("624, -60, 8: minecraft:lodestone"), out);
        // After 40 ticks with the player elsewhere, the mast position 628 100 8 is still air.
        assertTrue(Console.after(out, "tick 40").contains("> block 628 100 8\n628, 100, 8: minecraft:air"), out);
        // Once the player is moved to 728 64 40 and 20 more ticks run, the same position holds
        // weathered steel.
        assertTrue(Console.after(out, "tick 20").contains("628, 100, 8: dalterio:duga_weathered_steel"), out); // the first mast
    }

    @Test
    void aSiteWithinAnEarlierSitesClearanceIsRefusedAtEveryOffset() throws Exception {
        // Factory ruins keep 182 blocks around them; the second at 441 3 is 181 off the first, the one at 461 0 is 201 off.
        String out = Console.run(
                "biome 150 -100 600 100 dalterio:thermo_zone",
                "fill 200 63 -40 520 63 40 minecraft:grass_block",
                "feature dalterio:thermo_factory_ruins 260 64 0",
                "feature dalterio:thermo_factory_ruins 260 64 0",
                "feature dalterio:thermo_factory_ruins 346 64 -2",
                "feature dalterio:thermo_factory_ruins 347 64 -2",
                "feature dalterio:thermo_factory_ruins 441 64 3",
                "feature dalterio:thermo_factory_ruins 461 64 0");
        // Tracing the offsets against the 182-block clearance: 260 0 placed; 260 0 again (0 off),
        // 346 -2 (86), 347 -2 (87) and 441 3 (about 181.02) refused; 461 0 (201) placed, giving 2
        // placed and 4 refused.
        assertEquals(2, out.split("placed feature dalterio:thermo_factory_ruins").length - 1, out);
        assertEquals(4, out.split("feature dalterio:thermo_factory_ruins was not placed").length - 1, out);
        assertTrue(Console.after(out, "feature dalterio:thermo_factory_ruins 461 64 0").startsWith("placed"), out);
    }

    @Test
    void psiVoidCraterDigsItsDishCoreAndRimMonoliths() throws Exception {
        // A strip of ground through the crater's centre (the chunk middle, 8 _ 8) out past its east rim.
        String out = Console.run(
                "fill -262 63 6 278 63 10 minecraft:grass_block",
                "structure dalterio:psi_void_crater 0 64 0",
                "blocks 3 -63 3 13 -53 13",
                "block 8 63 8",
                "blocks 216 64 6 278 80 10",
                "biome 50 50 150 150 dalterio:psi_zone",
                "feature dalterio:psi_crater_basin 100 64 100");
        // The crater is placed as a structure at chunk 0 0, so its centre column is 8 _ 8.
        assertTrue(Console.after(out, "structure dalterio:psi_void_crater 0 64 0").startsWith("placed structure"), out);
        // The core: a calcite shell (4 < d <= 5 around 8 -58 8: 258 blocks) lined with budding amethyst.
        String core = Console.after(out, "blocks 3 -63 3 13 -53 13");
        // The queried 11-block cube around 8 -58 8 contains the shell of 258 calcite blocks and at
        // least one large bud.
        assertTrue(core.contains("\n  258 x minecraft:calcite\n") && core.contains("  1 x minecraft:large_amethyst_bud"), out);
        // The surface block at the crater's centre has been dug out to air.
        assertTrue(Console.after(out, "block 8 63 8").startsWith("8, 63, 8: minecraft:air"), out);
        // Monolith 0 (height 6) on the east rim: 2 stone courses above the surface, 2 budding, the cap, two side buds.
        String rim = Console.after(out, "blocks 216 64 6 278 80 10");
        // The rim strip holds 8 non-grass blocks, matching 2 budding, 2 polished blackstone, 2
        // small buds, 1 cluster and 1 chiseled cap.
        assertTrue(rim.startsWith("blocks: 8\n"), out);
        assertTrue(rim.contains("  2 x minecraft:budding_amethyst") && rim.contains("  2 x minecraft:polished_blackstone")
                && rim.contains("  2 x minecraft:small_amethyst_bud") && rim.contains("  1 x minecraft:amethyst_cluster")
                && rim.contains("  1 x minecraft:chiseled_polished_blackstone"), out);
        // A basin inside the crater's marked area is refused.
        assertTrue(Console.after(out, "feature dalterio:psi_crater_basin 100 64 100").startsWith("feature dalterio:psi_crater_basin was not placed"), out);
        // No output anywhere in the session may contain the text Exception.
        assertFalse(out.contains("Exception"), out);
    }
}
