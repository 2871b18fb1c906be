/*
 * Checks that the mod loads with the dev player at 0 64 0, and that the console answers a mod
 * command, a valid give, an unknown verb and an unknown item without any exception.
 */
package com.dalterio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void startLoadsTheModAndAnswersTheConsole() throws Exception {
        String out = Console.run("/dalterio emission status", "give dalterio:buryat", "inv", "frobnicate", "give dalterio:nothing");
        assertTrue(out.contains("Loaded dalterio; Dev at 0 64 0 in minecraft:overworld"), out);
        assertFalse(out.contains("Exception"), out);
        assertTrue(Console.after(out, "/dalterio emission status").startsWith("Emission status: none."), out);
        assertTrue(Console.after(out, "inv").contains("x dalterio:buryat"), out);
        // Bad input is reported as text rather than thrown, so both refusals are searched for
        // anywhere in the output.
        assertTrue(out.contains("unknown verb: frobnicate"), out);
        assertTrue(out.contains("unknown item: dalterio:nothing"), out);
    }
}
