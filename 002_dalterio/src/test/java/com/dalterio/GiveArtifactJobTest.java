/*
 * Checks /dalterio give_artifact and the creative tab listings through console sessions. reply
 * cuts the output down to one line's answer, and entries counts the item rows of a tab listing.
 * One test gives a rare raisin and a legendary prism and compares their name, rarity, price and
 * stat lines; the other drops operator rights and uses unknown rarity or artifact words, expecting
 * failures and an empty inventory.
 */
package com.dalterio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class GiveArtifactJobTest {
    /** What the console printed for one line, up to the next line's echo. */
    private static String reply(String out, String line) {
        // The leading newline lets an empty answer be found too: for "inv" followed directly by ">
        // quit", rest is "\n> quit...", end is 0 and the reply is "".
        String rest = "\n" + Console.after(out, line);
        int end = rest.indexOf("\n> ");
        // end + 1 keeps the answer's last newline; with no later echo, everything after the line
        // is returned.
        return end < 0 ? rest.substring(1) : rest.substring(1, end + 1);
    }

    private static long entries(String section) {
        // Only rows indented by four spaces and starting with "1 x " count, so the tab's heading
        // line is left out.
        return section.lines().filter(l -> l.startsWith("    1 x ")).count();
    }

    @Test
    void givenArtifactsCarryTheirRarityAndStatsAndTheTabsListTheirItems() throws Exception {
        String out = Console.run(
                "/dalterio give_artifact raisin rare",
                "/dalterio give_artifact prism legendary Dev",
                "inv",
                "creative dalterio:artifacts_tab",
                "creative dalterio:dalterio_tab",
                "creative dalterio:building_blocks_tab");
        // The reply names the stack as it was before Inventory.add took it.
        assertEquals("Gave Raisin to Dev.\n(result 1)\n", reply(out, "/dalterio give_artifact raisin rare"));
        assertEquals("Gave Prism to Dev.\n(result 1)\n", reply(out, "/dalterio give_artifact prism legendary Dev"));
        // RARE x1.728: speed 0.027 -> +4.7%, health -1.33 -> -2.30/2 = -1.1; psi ignores rarity.
        // LEGENDARY x2.488: health 4 -> 9.95/2 = +5.0.
        assertEquals("[0] 1 x dalterio:raisin\n    Raisin\n    §dRare\n    ₽ 65 000\n"
                + "    §aSpeed: +4.7%\n    §cHealth: -1.1\n    §cPsi: +2.5\n"
                + "[1] 1 x dalterio:prism\n    Prism\n    §6Legendary\n    ₽ 85 000\n"
                + "    §aHealth: +5.0\n    §cPsi: +2.5\n", reply(out, "inv"));
        String artifacts = reply(out, "creative dalterio:artifacts_tab");
        assertTrue(artifacts.contains("    1 x Raisin\n    1 x Bracelet\n    1 x Prism\n"), artifacts);
        assertEquals(69, entries(artifacts), artifacts);
        String dalterio = reply(out, "creative dalterio:dalterio_tab");
        assertTrue(dalterio.startsWith("DalteRio:\n    1 x Steel Plate\n"), dalterio);
        assertEquals(31, entries(dalterio), dalterio);
        String building = reply(out, "creative dalterio:building_blocks_tab");
        assertTrue(building.startsWith("DalteRio: Building Blocks:\n    1 x Psi Pine Log\n"), building);
        assertEquals(46, entries(building), building);
    }

    @Test
    void aNonOperatorAndUnknownWordsGetNothing() throws Exception {
        String out = Console.run(
                "op off",
                "/dalterio give_artifact raisin rare",
                "op on",
                "/dalterio give_artifact raisin epic",
                "/dalterio give_artifact pebble rare",
                "inv");
        // Without operator rights only the "(result 0)" ending is checked, not the message before
        // it.
        assertTrue(reply(out, "/dalterio give_artifact raisin rare").endsWith("(result 0)\n"), out);
        assertTrue(reply(out, "/dalterio give_artifact raisin epic").startsWith("Incorrect argument for command"), out);
        assertTrue(reply(out, "/dalterio give_artifact pebble rare").startsWith("Incorrect argument for command"), out);
        // An empty inventory reply shows that none of the three commands gave anything.
        assertEquals("", reply(out, "inv"), out);
    }
}
