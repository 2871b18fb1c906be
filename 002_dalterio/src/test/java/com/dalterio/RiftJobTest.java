/*
 * Runs one console session that looks for rifts and clusters before any exist, refuses an unknown
 * rift type, spawns a psi rift, a thermo rift and a cluster, finds them from two spots, and then
 * ticks a player standing beside the psi rift. Each command's answer is cut from the shared output
 * and compared as exact text, including the "(result n)" line that follows it.
 */
package com.dalterio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class RiftJobTest {
    /**
     * Prepending a newline lets the search for "\n> " also find an echo at the very start of the
     * remainder, so an empty answer comes back as "". Otherwise the answer keeps its final newline
     * and stops before the next echo, or runs to the end of the output when no echo follows.
     */
    private static String reply(String out, String line) {
        String rest = "\n" + Console.after(out, line);
        int end = rest.indexOf("\n> ");
        return end < 0 ? rest.substring(1) : rest.substring(1, end + 1);
    }

    @Test
    void riftsAndAClusterAreSpawnedFoundAndARiftPullsAndSickensAPlayerBesideIt() throws Exception {
        String out = Console.run(
                "/dalterio rift find",
                "/dalterio protocluster find 8",
                "/dalterio rift spawn void",
                "/dalterio rift spawn psi",
                "tp 40 64 0",
                "/dalterio rift spawn thermo",
                "/dalterio protocluster spawn",
                "/dalterio rift find",
                "/dalterio protocluster find",
                "tp 1.5 64 0.5",
                "/dalterio rift find 8",
                "tick 45",
                "inventory",
                "close");
        assertEquals("No active rift within 256 blocks.\n(result 0)\n", reply(out, "/dalterio rift find"));
        assertEquals("No proto-artifact cluster within 8 blocks.\n(result 0)\n", reply(out, "/dalterio protocluster find 8"));
        assertEquals("Unknown rift type: void. Known types: psi, thermo, bio\n(result 0)\n", reply(out, "/dalterio rift spawn void"));
        assertEquals("Spawned a psi rift at 0 64 0.\n(result 1)\n", reply(out, "/dalterio rift spawn psi"));
        assertEquals("Spawned a thermo rift at 40 64 0.\n(result 1)\n", reply(out, "/dalterio rift spawn thermo"));
        assertEquals("Spawned a proto-artifact cluster at 40 64 0.\n(result 1)\n", reply(out, "/dalterio protocluster spawn"));
        // From 40 64 0 the thermo rift is the nearest; the psi rift 40 blocks off is also in range.
        String afterSpawns = Console.after(out, "/dalterio protocluster spawn");
        // reply would return the first "/dalterio rift find", the empty search, so this second
        // search is matched by its echo inside the output that follows the cluster spawn.
        assertTrue(afterSpawns.contains("> /dalterio rift find\nNearest thermo rift, 80 charges left, at 40 64 0\n(result 1)"), out);
        assertEquals("Proto-artifact cluster with 80 charges left at 40 64 0\n(result 1)\n", reply(out, "/dalterio protocluster find"));
        // From 1.5 64 0.5 the psi rift is about 1.6 blocks away, inside the 8-block radius. The
        // thermo rift, about 38.5 blocks off, is outside it.
        assertEquals("Nearest psi rift, 80 charges left, at 0 64 0\n(result 1)\n", reply(out, "/dalterio rift find 8"));
        // One block from the psi rift: its 40-tick pass gives nausea (60 ticks) and pulls toward it (-x).
        Matcher at = Pattern.compile("at (\\S+) 64\\.00 0\\.50").matcher(reply(out, "tick 45"));
        assertTrue(at.find(), out);
        double x = Double.parseDouble(at.group(1));
        // The player starts at x 1.5, so the pull must lower x, but by less than 0.1.
        assertTrue(x < 1.5 && x > 1.4, "pulled toward the rift: " + x);
        assertTrue(reply(out, "inventory").contains("nausea 0:02"), out);
    }
}
