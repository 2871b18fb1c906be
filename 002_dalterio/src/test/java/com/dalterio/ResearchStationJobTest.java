package com.dalterio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Research an Unknown artifact, reset it with serum, research again, re-roll it at a crafting table. */
class ResearchStationJobTest {
    // Window 480x270, screen 232x204 at (124, 33): Research button at +12,+78, Reset at +102,+78 (86x20).
    // Menu slots 0-2 the station, 30-38 the hotbar.
    private static final String RESEARCH = "click 174 121", RESET = "click 264 121";

    /** Stat lines of the Unknown artifact's tooltip in an `inv` listing (those after its price line). */
    private static long statLines(String inv) {
        // Starts at the artifact's own listing line; if there is no Unknown artifact or no price
        // line after it, indexOf gives -1 and substring throws, failing the test.
        String tail = inv.substring(inv.indexOf("x dalterio:unknown"));
        tail = tail.substring(tail.indexOf("₽"));
        // skip(1) drops the price line itself, and counting stops at the first line not indented
        // four spaces and opened by §, so the next item is not counted.
        return tail.lines().skip(1).takeWhile(l -> l.startsWith("    §")).count();
    }

    @Test
    void researchesResetsAndRerolls() throws Exception {
        // Order matters: the first RESEARCH comes before any tick, so the battery has given no
        // energy, and the first RESET comes before the serum is moved in, so it must be refused.
        String out = Console.run(
                "give dalterio:research_station", "hold 0", "place 2 63 2",
                "give dalterio:unknown", "give dalterio:changing_serum 1", "give dalterio:anomalous_battery 1",
                "use 2 64 2", "slot 30 shift", "slot 32 shift",
                RESEARCH, "screen",
                "tick 40", RESEARCH, "chat",
                RESET, "screen",
                "slot 31 shift", RESET, "chat", "screen",
                RESEARCH, "chat",
                "slot 0 shift", "close", "inv",
                "give minecraft:diamond", "craft dalterio:unknown minecraft:diamond", "inv");
        assertFalse(out.contains("Exception"), out);
        // No energy yet: the button stays inactive and says why; nothing is sent.
        assertTrue(Console.after(out, "slot 32 shift").contains("Not enough energy."), out);
        String energised = Console.after(out, "tick 40");
        assertTrue(Console.after(energised, "chat").startsWith("  Research complete."), out);
        // Without serum the reset is refused.
        assertTrue(Console.after(energised, RESET).contains("No changing serum in the slot."), out);
        // Everything after the serum is shift-clicked in: the reset, the screen showing the
        // cleared state, then the second research.
        String reset = Console.after(out, "slot 31 shift");
        assertTrue(Console.after(reset, "chat").startsWith("  The artifact's properties were reset."), out);
        assertTrue(Console.after(reset, "screen").contains("The artifact has not been researched yet."), out);
        assertTrue(Console.after(Console.after(reset, "screen"), "chat").startsWith("  Research complete."), out);
        String researched = Console.after(out, "inv");
        long rolled = statLines(researched);
        assertTrue(rolled >= 2 && rolled <= 5, researched);
        assertFalse(researched.contains("changing_serum"), researched);
        String rerolled = Console.after(out, "craft dalterio:unknown minecraft:diamond");
        assertTrue(rerolled.startsWith("gave 1 x Unknown Artifact"), rerolled);
        String after = Console.after(rerolled, "inv");
        assertFalse(after.contains("minecraft:diamond"), after);
        // The -1 limit keeps a trailing empty piece, so exactly two pieces means exactly one
        // Unknown artifact: the craft replaced it rather than adding one.
        assertTrue(after.split("x dalterio:unknown", -1).length == 2, after);
        long rerolledLines = statLines(after);
        assertTrue(rerolledLines >= 2 && rerolledLines <= 5, after);
    }
}
