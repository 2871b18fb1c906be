package com.dalterio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Klondike: in through the bubble, refused by the cooldown, back through the return bubble, in again; music and fog there. */
class KlondikeJobTest {
    @Test
    void toKlondikeAndBack() throws Exception {
        // The bubble is summoned beside the player. The beacon is used straight after arrival to
        // hit the cooldown. The player is then put on the return bubble. The wall-clock waits let
        // the 5 s cooldowns run out.
        String out = Console.run(
                "summon dalterio:klondike_bubble_anomaly 1 64 0",
                "tick 42",
                "screen",
                "give dalterio:klondike_return_beacon",
                "useitem",
                "tick 1",
                "tp 73.5 48 27.5",
                "wait 5",
                "tick 45",
                "tick 2",
                "screen",
                "wait 5",
                "tick 240",
                "screen");
        assertFalse(out.contains("Exception"), out);

        // The bubble fires after its 40-tick charge: arrival at 52 51 55, Klondike fog, the first music track.
        assertTrue(reply(out, "tick 42").contains("at 52.50 51.00 55.50 in dalterio:klondike"), out);
        // Fog and music are read on the first screen after arrival.
        String inside = reply(out, "screen");
        assertTrue(inside.contains("fog 25.00..50.00 (set)"), inside);
        assertTrue(inside.contains("sound dalterio:klondike_music_1 (MUSIC, volume 0.7, pitch 1.0, relative) playing"), inside);

        // The beacon right after arrival is refused by the 5 s teleport cooldown.
        assertTrue(reply(out, "tick 1").contains("at 52.50 51.00 55.50 in dalterio:klondike"), out);
        // The return bubble at 73 48 27 brings the player back to the saved point; the fog is the host's again.
        assertTrue(reply(out, "tick 45").contains("at 0.50 64.00 0.50 in minecraft:overworld"), out);
        String outside = Console.after(out, "tick 2");
        // The host check only looks between the return and the next wait, before the second entry.
        outside = outside.substring(0, outside.indexOf("> wait 5"));
        assertFalse(outside.contains("(set)"), outside);

        // In again once the overworld bubble is out of its cooldown: the other track now.
        assertTrue(reply(out, "tick 240").contains("at 52.50 51.00 55.50 in dalterio:klondike"), out);
        // A second entry picks the other track.
        assertTrue(Console.after(out, "tick 240").contains("sound dalterio:klondike_music_2 (MUSIC"), out);

        // Pasted once (on level load), though placeIfNeeded ran again on each entry.
        assertEquals(1, out.split("Клондайк: структура 'dalterio:klondike/klondike' поставлена", -1).length - 1, out);
    }

    /** What came back for a console line: the output after its echo, up to the next line's echo. */
    private static String reply(String out, String line) {
        // The reply runs up to and including the newline before the next echo. For the last line
        // it is the whole tail.
        String after = Console.after(out, line);
        int next = after.indexOf("\n> ");
        return next < 0 ? after : after.substring(0, next + 1);
    }
}
