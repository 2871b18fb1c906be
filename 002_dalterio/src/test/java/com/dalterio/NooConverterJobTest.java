package com.dalterio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * The Noo converter from the start: a thermo rift at 0 64 0 (80 charges), one converter beside it at 1 64 0 and
 * one away from it at 6 64 6. The panel is 178x276 on a 480x270 screen, so its status dot sits at 317,8.
 */
class NooConverterJobTest {
    /**
     * Every artifact a thermo converter stores must come from this pool.
     */
    private static final List<String> THERMO_POOL = List.of("sun", "nervous", "kalina_branch", "radiator", "cinder",
            "slag", "ember", "ash_lump", "heat_stone", "magma_pearl", "scorchite", "flare", "char", "lava_drop", "soot", "crust");

    /** The artifacts the screen draws in its slots, one entry per item (counts expanded). */
    private static int countArtifacts(String screen) {
        // Only the first items line of the given text is read.
        Matcher m = Pattern.compile("  items: (.*)\n").matcher(screen);
        assertTrue(m.find(), screen);
        int n = 0;
        for (String entry : m.group(1).split(", ")) {
            // An entry without " x" is one item. "dalterio:ember x2" counts as 2.
            String[] idCount = entry.split(" x");
            // substring(9) strips the 9-character "dalterio:".
            assertTrue(idCount[0].startsWith("dalterio:") && THERMO_POOL.contains(idCount[0].substring(9)), entry);
            n += idCount.length > 1 ? Integer.parseInt(idCount[1]) : 1;
        }
        return n;
    }

    @Test
    void converterBesideRiftFillsWithItsArtifactsAndBurnsOutWhenTheRiftGoesOneAwayStaysUnbound() throws Exception {
        // Placing at y 63 puts the blocks at y 64. Clicking 317,8 hovers the status dot. The
        // creative attack removes the rift before the last look.
        String out = Console.run("/dalterio rift spawn thermo", "give dalterio:noo_converter 2", "hold 0",
                "place 1 63 0", "place 6 63 6",
                "tick 180", "/dalterio rift find",
                "use 1 64 0", "click 317 8", "screen", "close",
                "use 6 65 6", "click 317 8", "screen", "close",
                "gamemode creative", "attack dalterio:thermo_rift_anomaly", "tick 1",
                "use 1 66 0", "click 317 8", "screen");
        assertFalse(out.contains("Exception"), out);
        // CONSUME means the placement took the item.
        assertTrue(Console.after(out, "place 1 63 0").startsWith("place at 1, 63, 0: CONSUME"), out);

        // One extraction each 60 ticks after binding at placement: 3 in 180 ticks, each spending one charge.
        assertTrue(Console.after(out, "/dalterio rift find").startsWith("Nearest thermo rift, 77 charges left, at 0 64 0"), out);
        String bound = Console.after(out, "use 1 64 0");
        // Cutting at the close keeps the other converters' screens out.
        bound = bound.substring(0, bound.indexOf("> close"));
        assertTrue(bound.contains("[Noo Converter]"), out);
        assertEquals(3, countArtifacts(Console.after(bound, "screen")), out);
        assertTrue(Console.after(bound, "screen").contains("  Working\n"), out);

        // Placed with no rift within 2 blocks: unbound, nothing stored.
        String away = Console.after(out, "use 6 65 6");
        away = away.substring(0, away.indexOf("> close"));
        assertTrue(Console.after(away, "screen").contains("  Idle\n"), out);
        // An unbound converter stores nothing, so no items line is drawn.
        assertFalse(away.contains("items:"), out);

        // The rift removed by a creative hit: the converter burns out for good, its artifacts stay.
        assertTrue(Console.after(out, "attack dalterio:thermo_rift_anomaly").startsWith("attack Thermo Rift: removed"), out);
        String burned = Console.after(out, "use 1 66 0");
        assertTrue(Console.after(burned, "screen").contains("  Burned out\n"), out);
        // Burning out keeps the three stored artifacts.
        assertEquals(3, countArtifacts(Console.after(burned, "screen")), out);
    }
}
