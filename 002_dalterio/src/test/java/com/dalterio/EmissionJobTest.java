/*
 * Drives one console session that clears any emission, forces a new one, waits out the warning
 * phase and then reads the player's health at emission ticks 40, 80 and 120: under open sky, under
 * a stone block, and in the full scientific suit. Health is read from the "ticked ...; health"
 * lines and compared with base, which mirrors the damage curve. The chat and screen output are
 * checked for the warning, start and stop messages and the two emission sounds.
 */
package com.dalterio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class EmissionJobTest {
    /** EmissionHandler's damage at emission tick t: 1 + (t/2234)^2 * 13, +0.5 per missing suit piece, x0.6 for the full suit. */
    private static float base(int t) {
        // Progress is capped at 1 and squared; for t = 40, p is about 0.0179 and the damage is
        // about 1.0042; for t = 120, p is about 0.0537 and the damage is about 1.0375.
        float p = Math.min(1f, (float) t / 2234);
        return 1f + p * p * 13f;
    }

    @Test
    void forcedEmissionWarnsOnceThenHurtsOnlyUnderOpenSkyLessInTheSuit() throws Exception {
        String out = Console.run(
                "/dalterio emission stop",
                "/dalterio emission start",
                "tick 1",
                "chat",
                "tick 2540",
                "/dalterio emission status",
                "tick 1",                          // tick 2542 after the start: the emission begins
                "/dalterio emission status",
                "/dalterio emission start",
                "tick 39",                         // emission tick 40: the first hit, in the open, no suit
                "setblock 0 66 0 stone",
                "tick 40",                         // emission tick 80: under a roof, spared
                "setblock 0 66 0 air",
                "give dalterio:scientific_helmet", "give dalterio:scientific_chestplate",
                "give dalterio:scientific_leggings", "give dalterio:scientific_boots",
                "hold 0", "useitem", "hold 1", "useitem", "hold 2", "useitem", "hold 3", "useitem",
                "tick 40",                         // emission tick 120: full suit
                "screen",
                "/dalterio emission stop",
                "chat");
        // Console.after finds the first echo, so this reads the stop sent before anything was
        // started.
        assertTrue(Console.after(out, "/dalterio emission stop").startsWith("No emission is in progress.\n(result 0)"), out);
        String warned = Console.after(out, "chat");
        // Splitting with limit -1 and subtracting one counts the warnings, only in the output
        // before the "tick 2540" echo.
        assertEquals(1, warned.substring(0, warned.indexOf("> tick 2540")).split("An emission is coming!", -1).length - 1, out);
        assertTrue(Console.after(out, "/dalterio emission status").startsWith("Emission status: none."), out);
        // The second status reply is reached by searching again past the first status echo.
        assertTrue(Console.after(Console.after(out, "/dalterio emission status"), "/dalterio emission status").startsWith("Emission status: in progress."), out);
        assertTrue(out.contains("An emission is already in progress.\n(result 0)"), out);

        List<Float> health = new ArrayList<>();
        Matcher m = Pattern.compile("ticked \\d+; health ([0-9.]+)/20.0").matcher(out);
        while (m.find()) health.add(Float.parseFloat(m.group(1)));
        // The indexes follow the six tick lines in order, so index 2 is the tick on which the
        // emission begins and 3 to 5 are emission ticks 40, 80 and 120.
        assertEquals(20f, health.get(2), 1e-4f, out);                        // the warning phase does no harm
        // Without the suit, four missing pieces add 2, so health is about 20 - 3.0042 = 16.996.
        float open = 20f - (base(40) + 4 * 0.5f);
        assertEquals(open, health.get(3), 1e-4f, out);
        assertEquals(open, health.get(4), 1e-4f, out);                       // the roof spares him
        // With the full suit, about 1.0375 * 0.6 = 0.6225 is taken, leaving about 16.373.
        assertEquals(open - base(120) * 0.6f, health.get(5), 1e-4f, out);    // the full suit: 60 %

        String screen = Console.after(out, "screen");
        assertTrue(screen.contains("sound dalterio:emission_warning"), out);
        // (?s) lets .* cross newlines, and the active sound's line must end in "playing".
        assertTrue(screen.matches("(?s).*sound dalterio:emission_active [^\n]* playing\n.*"), out);
        // The second chat reply, found after the first chat echo.
        String end = Console.after(Console.after(out, "chat"), "chat");
        assertTrue(end.contains("The emission begins in 10 seconds!") && end.contains("The emission has begun!")
                && end.contains("The emission was stopped by an administrator.") && !end.contains("An emission is coming!"), out);
    }
}
