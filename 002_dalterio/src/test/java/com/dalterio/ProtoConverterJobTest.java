package com.dalterio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * The proto converter from the start: a cluster at 0 64 0 (80 charges); converter A at 1 64 0 gets 3 batteries,
 * B at 0 64 -1 none, C at 6 64 6 (no cluster within 2) gets 2. The panel is 178x180 on a 480x270 screen: its
 * status dot sits at 317,56 and its fuel slot at 159..177, 75..93. Menu slot 0 is the fuel, 46 the first hotbar slot.
 */
class ProtoConverterJobTest {

    private static int protoArtifacts(String screen) {
        // Only text before the next echo counts, so later screens add nothing. This throws if no
        // echo follows.
        Matcher m = Pattern.compile("dalterio:proto_artifact(?: x(\\d+))?").matcher(screen.substring(0, screen.indexOf("> ")));
        int n = 0;
        while (m.find()) n += m.group(1) == null ? 1 : Integer.parseInt(m.group(1));
        return n;
    }

    @Test
    void fuelledConverterBesideClusterExtractsUntilItsWorkIsSpentOthersDoNot() throws Exception {
        // The converters fill hotbar 0 and the batteries hotbar 1 (menu 47). After the placings
        // empty hotbar 0, later batteries land in menu 46. Slot 0 takes them as fuel.
        String out = Console.run("/dalterio protocluster spawn", "give dalterio:proto_converter 3", "give dalterio:anomalous_battery 3",
                "hold 0", "place 1 63 0", "place 0 63 -1", "place 6 63 6", "tick 20",
                "use 1 64 0", "slot 47", "slot 0", "close",
                "give dalterio:anomalous_battery 2", "use 6 64 6", "slot 46", "slot 0", "close",
                "tick 130", "/dalterio protocluster find",
                "use 1 64 0", "click 317 56", "screen", "close",
                "use 0 64 -1", "close",
                "use 6 65 6", "click 165 80", "screen", "close",
                "give dalterio:anomalous_battery", "use 1 65 0", "slot 46", "slot 0", "tick 5", "click 317 56", "screen");
        assertFalse(out.contains("Exception"), out);

        // A eats one battery a tick (40 work each, 120 in all) and extracts every 40 ticks while it has work:
        // at ticks 60, 100 and 140, one charge each; the third leaves work 0, which burns it out.
        assertTrue(Console.after(out, "/dalterio protocluster find").startsWith("Proto-artifact cluster with 77 charges left at 0 64 0"), out);
        // The first status hover is converter A's.
        String a = Console.after(out, "click 317 56");
        assertTrue(Console.after(a, "screen").startsWith("  [Proto Converter]"), out);
        // Burned out must show before A's screen is closed.
        assertTrue(a.substring(0, a.indexOf("> close")).contains("  Burned out\n"), out);
        assertEquals(3, protoArtifacts(Console.after(a, "screen")), out);

        // B is bound to the cluster but has no fuel; C has fuel but no cluster near, and shows the work it holds
        // (2 batteries = 80 ticks = 4 s) over its empty fuel slot.
        String b = Console.after(out, "use 0 64 -1");
        assertTrue(b.substring(0, b.indexOf("> close")).contains("  No fuel\n"), out);
        assertEquals(0, protoArtifacts(b), out);
        // Clicking 165,80 hovers C's fuel slot rather than its status dot.
        String c = Console.after(out, "use 6 65 6");
        // C holds fuel but, with no cluster within 2, never binds.
        assertTrue(c.substring(0, c.indexOf("> click")).contains("  Not bound to a cluster\n"), out);
        String cHover = Console.after(c, "screen");
        assertTrue(cHover.contains("  Time left: 4 s\n"), out);
        assertEquals(0, protoArtifacts(cHover), out);

        // Burned out for good: a new battery stays in the fuel slot.
        String again = Console.after(out, "use 1 65 0");
        String last = Console.after(again, "screen");
        assertTrue(last.contains("  Burned out\n"), out);
        // A burned-out converter leaves the new battery in its fuel slot.
        assertTrue(last.contains("dalterio:anomalous_battery"), out);
        // A still holds just the three it made.
        assertEquals(3, protoArtifacts(last), out);
    }
}
