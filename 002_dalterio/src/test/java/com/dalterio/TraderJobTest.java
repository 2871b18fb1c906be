package com.dalterio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Trading in Valhalla: sell artifacts to the seller (price, rarity, reputation markup), buy goods from the buyer's basket. */
class TraderJobTest {
    @Test
    void sellTwoArtifactsThenBuyTwoGoods() throws Exception {
        // Balance trail: 167 000 + 15 600 for the spiral = 182 600; less helmet 15 000 and essence
        // 3 000 = 164 600; less one more essence = 161 600. The 2176 steel plates are 34 stacks of
        // 64, and 62 essences join the one bought.
        String out = Console.run(
                "/dalterio give_artifact raisin common",
                "/dalterio give_artifact prism uncommon",
                "/dalterio give_artifact spiral common",
                "/dalterio valhalla tp",
                "tp 0.5 41 1.5",
                "interact dalterio:trader_npc",
                "slot 81 shift",
                "slot 82 shift",
                "scroll -1",
                "slot 0 shift",
                "screen",
                "scroll 1",
                "screen",
                "click 240 45",
                "tick 1",
                "screen",
                "slot 83 shift",
                "screen",
                "click 240 45",
                "tick 1",
                "close",
                "tp 4.5 41 1.5",
                "interact dalterio:trader_npc",
                "slot 0",
                "slot 18",
                "slot 13",
                "slot 5",
                "slot 30",
                "screen",
                "click 240 170",
                "tick 1",
                "screen",
                "click 240 170",
                "tick 1",
                "close",
                "interact dalterio:trader_npc",
                "screen",
                "chat",
                "inv",
                "give dalterio:sharpening_essence 62",
                "give dalterio:steel_plate 2176",
                "interact dalterio:trader_npc",
                "slot 18",
                "slot 18",
                "click 240 170",
                "tick 1",
                "screen");
        assertFalse(out.contains("Exception"), out);

        // Scrolled one row down, the grid shows stock slots 9..17: the shift-click on its first cell moves nothing back.
        assertFalse(reply(out, "screen", 1).contains("dalterio:raisin"), out);
        // Raisin common 65 000 + prism uncommon 85 000 × 1.2 = 167 000 at reputation level 0.
        assertTrue(reply(out, "screen", 2).contains("  ₽ 0\n  Reputation level 0 (markup 0%)\n  Next level in ₽ 15 000\n  Sell all\n  ₽ 167 000\n"), out);
        // Sold: balance in the header, reputation level 3 (167 000 earned), the stock emptied.
        assertTrue(reply(out, "screen", 3).contains("  ₽ 167 000\n  Reputation level 3 (markup 30%)\n  Next level in ₽ 33 000\n  Sell all\n  ₽ 0\n"), out);
        // The next artifact is priced with the new markup: spiral 12 000 × 1.3.
        assertTrue(reply(out, "screen", 4).contains("  Sell all\n  ₽ 15 600\n"), out);

        // Basket: helmet 15 000, essence 3 000, Elbrus 4 500 000 (the battery added and cleared again).
        assertTrue(reply(out, "screen", 5).contains("  ₽ 182 600\n  Basket\n  Buy all\n  ₽ 4 518 000\n"), out);
        // Buy all buys what the balance covers; Elbrus stays in the basket.
        assertTrue(reply(out, "screen", 6).contains("  ₽ 164 600\n  Basket\n  Buy all\n  ₽ 4 500 000\n"), out);
        // Closing wipes the basket.
        assertTrue(reply(out, "screen", 7).contains("  ₽ 164 600\n  Basket\n  Buy all\n  ₽ 0\n"), out);

        // The messages come in order of the three deals, then the empty basket after reopening,
        // since closing wiped it.
        assertTrue(reply(out, "chat", 1).contains("  Sold 2 items for ₽ 167 000.\n  Trader reputation level 3: markup 30%\n"
                + "  Sold 1 items for ₽ 15 600.\n  Bought 2 items for ₽ 18 000.\n  Nothing to buy.\n"), out);
        String inv = reply(out, "inv", 1);
        // The bought helmet and essence take the first two slots.
        assertTrue(inv.startsWith("[0] 1 x dalterio:scientific_helmet\n    Scientific Helmet\n[1] 1 x dalterio:sharpening_essence\n"), inv);
        // All three artifacts were sold, and Elbrus was never bought.
        assertFalse(inv.contains("elbrus") || inv.contains("raisin") || inv.contains("prism") || inv.contains("spiral"), inv);

        // With room for one more essence only, buying two charges ₽ 3 000 for the one given; the other stays in the basket.
        assertTrue(reply(out, "screen", 8).contains("  ₽ 161 600\n  Basket\n  Buy all\n  ₽ 3 000\n"), out);
    }

    /** What came back for the n-th echo (from 1) of a console line, up to the next line's echo. */
    private static String reply(String out, String line, int n) {
        // Each Console.after call moves past one more echo of the line, so n = 2 reads the reply
        // to its second occurrence.
        String after = out;
        for (int i = 0; i < n; i++) after = Console.after(after, line);
        // next + 1 keeps the last line's newline; with no later echo the rest is returned whole.
        int next = after.indexOf("\n> ");
        return next < 0 ? after : after.substring(0, next + 1);
    }
}
