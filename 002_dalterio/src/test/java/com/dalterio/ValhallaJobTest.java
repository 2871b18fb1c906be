package com.dalterio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Valhalla: the pasted template's markers, the commands and their refusals, the bubbles both ways, the NPCs, the welcome note. */
class ValhallaJobTest {
    @Test
    void valhallaFromTheStart() throws Exception {
        // Order matters: the first tp runs without operator rights, the console line runs with no
        // player, the first place comes before any trader holds stock, and the second comes after
        // a raisin is sold to the seller.
        String out = Console.run(
                "op off",
                "/dalterio valhalla tp",
                "op on",
                "/dalterio valhalla markers",
                "console /dalterio valhalla tp",
                "/dalterio spawn_barter_trader",
                "/dalterio valhalla place",
                "/dalterio valhalla tp",
                "tick 100",
                "screen",
                "tp 0.5 64 0.5 minecraft:overworld",
                "summon dalterio:valhalla_bubble_anomaly 1 64 0",
                "tick 42",
                "tick 45",
                "wait 5",
                "tick 190",
                "setblock 5 64 5 dalterio:npc_marker",
                "use 5 64 5",
                "sneak on",
                "use 5 64 5",
                "sneak off",
                "/dalterio give_artifact raisin common",
                "/dalterio valhalla tp",
                "tp 0.5 41 1.5",
                "interact dalterio:trader_npc",
                "slot 81 shift",
                "close",
                "/dalterio valhalla place",
                "tp 0.5 64 0.5 minecraft:overworld",
                "biome -3 -3 3 3 dalterio:red_forest",
                "relog",
                "inv",
                "chat");
        assertFalse(out.contains("Exception"), out);

        // Template at 0 40 0: its five markers (one block above the floor), scanned and listed.
        assertTrue(reply(out, "/dalterio valhalla markers").contains(
                "- trader_seller @ 0, 41, 0 facing=south\n- trader_buyer @ 4, 41, 0 facing=south\n- portal @ 4, 41, 4 facing=north\n"
                        + "- ambient @ 0, 41, 2 facing=east\n- ambient @ 0, 41, 4 facing=north\nNPC markers in total: 5\n(result 5)"), out);
        // Operators only (permission 2); then the console, which is no player.
        assertTrue(reply(out, "/dalterio valhalla tp").contains("(result 0)"), out);
        // The console prefix sends the command with no player as its source.
        assertTrue(reply(out, "console /dalterio valhalla tp").contains("Only a player can use this command.\n(result 0)"), out);
        // Matched verbatim, the reported coordinates x54 y48 z55 included.
        assertTrue(reply(out, "/dalterio spawn_barter_trader").contains("Бартерщик заспавнен/пересоздан в Валхалле на x54 y48 z55.\n(result 1)"), out);
        // The rebuild is only announced here; no trader holds stock yet.
        assertTrue(reply(out, "/dalterio valhalla place").contains("The Valhalla structure will be placed again.\n(result 1)"), out);

        // tp lands on the portal marker; of the two ambient NPCs only one tells a joke (the channel is then busy for 458+ ticks).
        assertTrue(reply(out, "/dalterio valhalla tp", 2).contains("Welcome to Valhalla.\n(result 1)"), out);
        // The joke sound may be reported in the tick output or in the screen dump, so both are
        // searched.
        String heard = reply(out, "tick 100") + reply(out, "screen");
        // 4.50 41.00 4.50 is the portal marker's block 4, 41, 4, taken at its centre.
        assertTrue(heard.contains("ticked 100; health 20.0/20.0 at 4.50 41.00 4.50 in dalterio:valhalla"), out);
        assertTrue(heard.contains("fog 22.00..70.00 (set), fog colour 0.640 0.650 0.600"), out);
        // Pieces minus one is the number of joke sounds, which must be exactly one.
        assertEquals(1, heard.split("sound dalterio:npc_anekdot_", -1).length - 1, heard);

        // The overworld bubble takes the player to the arrival point; the return bubble brings him back to where he stood.
        assertTrue(reply(out, "tick 42").contains("ticked 42; health 20.0/20.0 at 4.50 41.00 4.50 in dalterio:valhalla"), out);
        // Still in Valhalla 45 ticks later; the return comes only within the 190 ticks below.
        assertTrue(reply(out, "tick 45").contains("ticked 45; health 20.0/20.0 at 4.50 41.00 4.50 in dalterio:valhalla"), out);
        // Back at 0.50 64.00 0.50, where the player stood before the overworld bubble was
        // summoned.
        assertTrue(reply(out, "tick 190").contains("ticked 190; health 20.0/20.0 at 0.50 64.00 0.50 in minecraft:overworld"), out);

        // The marker block cycles its type on use, and turns clockwise on sneak-use.
        assertTrue(reply(out, "use 5 64 5").contains("use at 5, 64, 5: CONSUME"), out);
        // One plain use moves the type to trader_buyer; the sneak-use turns the facing to east.
        assertTrue(out.contains("  Маркер: тип -> trader_buyer\n"), out);
        assertTrue(out.contains("  Маркер: направление -> east\n"), out);

        // A trader with stock blocks the rebuild.
        assertTrue(out.contains("Cannot rebuild Valhalla while a trader still holds stock.\n(result 0)"), out);

        // Logging in again beside a Red Forest column: the note with the bubble's coordinates.
        assertTrue(reply(out, "inv").contains("[0] 1 x minecraft:paper\n    Портал в Валхаллу — X:0 Y:64 Z:0"), out);
        // The paper and the chat line carry the same coordinates.
        assertTrue(out.contains("  В кармане нашлась записка: где-то в Рыжем лесу есть портал в Валхаллу — X:0 Y:64 Z:0\n"), out);
    }

    /** What came back for a console line: the output after its echo, up to the next line's echo. */
    private static String reply(String out, String line) {
        return reply(out, line, 1);
    }

    /** The same for the n-th echo (from 1) of that line. */
    private static String reply(String out, String line, int n) {
        String after = out;
        for (int i = 0; i < n; i++) after = Console.after(after, line);
        // Only the next echo, a newline and "> ", ends the reply; next + 1 keeps the last newline.
        int next = after.indexOf("\n> ");
        return next < 0 ? after : after.substring(0, next + 1);
    }
}
