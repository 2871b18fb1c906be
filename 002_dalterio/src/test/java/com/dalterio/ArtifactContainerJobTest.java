package com.dalterio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Fill a container, wear it in the Curios `container` slot, get its artifacts' effects, take it off. */
class ArtifactContainerJobTest {

    /** The console's answer to the n-th (from 1) occurrence of a line, up to the next echoed line. */
    static String answer(String out, String line, int n) {
        int i = -1;
        for (int k = 0; k < n; k++) {
            i = out.indexOf("> " + line + "\n", i + 1);
            if (i < 0) throw new AssertionError("no " + n + ". '" + line + "' in:\n" + out);
        }
        String rest = out.substring(i + line.length() + 3);
        int end = rest.indexOf("\n> ");
        return end < 0 ? rest : rest.substring(0, end + 1);
    }

    @Test
    void wornKsmWithPrismAndAtomChangesHealthRegenAndSpeedUntilTakenOff() throws Exception {
        // KSM: 4 slots, multiplier 1.2, protection 0.95. Prism health 4, psi 2.5; atom speed 0.007, health 1.33,
        // regen 0.17, saturation 0.33, psi/bio/thermo -2.
        String out = Console.run("give dalterio:ksm", "give dalterio:prism", "give dalterio:atom", "hold 0", "useitem",
                "slot 32", "slot 0", "slot 33", "slot 1", "close", "inv",
                "wear dalterio:ksm container", "tick 40", "inventory", "close",
                "wear air container", "tick", "inventory", "close", "inv");
        assertFalse(out.contains("Exception"), out);
        // Saved in the container's NBT: the tooltip totals (health (4 + 1.33) * 1.2 / 2 = 3.2 hearts, psi 2.5 * 0.05 - 2).
        String inv = answer(out, "inv", 1);
        assertTrue(inv.contains("§aHealth: +3.2") && inv.contains("§aSpeed: +0.8%") && inv.contains("§aRegeneration: +0.20/s")
                && inv.contains("§aPsi: -1.9"), inv);
        assertTrue(answer(out, "wear dalterio:ksm container", 1).contains("wearing dalterio:ksm in container"), out);
        // Max health 20 + 5.33 * 1.2; regen 0.17 * 1.2 * 0.1 = 0.0204 every 2 ticks, 20 times in 40 ticks.
        assertTrue(answer(out, "tick 40", 1).contains("health 20.407982/26.396"), out);
        String panel = answer(out, "inventory", 1);
        assertTrue(panel.contains("  Speed\n  101%\n") && panel.contains("  Health\n  13.2\n")
                && panel.contains("  Regeneration\n  0.20/с\n"), panel);
        // Taken off: the slot's container goes back to the inventory, the modifiers go, health is capped to 20.
        assertTrue(answer(out, "wear air container", 1).contains("emptied container; took off dalterio:ksm"), out);
        assertTrue(answer(out, "tick", 1).contains("health 20.0/20.0"), out);
        String after = answer(out, "inventory", 2);
        assertTrue(after.contains("  Speed\n  100%\n") && after.contains("  Health\n  10.0\n")
                && after.contains("  Regeneration\n  0.00/с\n"), after);
        assertTrue(answer(out, "inv", 2).contains("1 x dalterio:ksm\n    KSM Container\n    Protection: 95%"), out);
    }

    @Test
    void theOpenContainerStaysInItsSlotSoWhatIsTakenOutLeavesIt() throws Exception {
        // A prism put in; reopened, the KSM's own slot (hotbar 0, menu slot 31) is clicked, then the prism taken out.
        String out = Console.run("give dalterio:ksm", "give dalterio:prism", "hold 0", "useitem", "slot 32", "slot 0", "close",
                "useitem", "slot 31", "slot 4", "slot 0", "slot 5", "close", "inv");
        assertTrue(answer(out, "inv", 1).startsWith("[0] 1 x dalterio:ksm\n    KSM Container\n    Protection: 95%\n"
                + "    Efficiency: 120%\n    Empty\n[10] 1 x dalterio:prism\n"), out);
    }

    @Test
    void contaminationAboveHalfHurtsEveryFortyTicks() throws Exception {
        // Berloga: protection 0.785, multiplier 1.0. Prism and bracelet each psi 2.5 -> 2 * 2.5 * 0.215 = 1.075 > 0.5,
        // so every 40th tick psi damage 1.075 * 0.5 and blindness and nausea.
        String out = Console.run("give dalterio:berloga", "give dalterio:prism", "give dalterio:bracelet", "hold 0", "useitem",
                "slot 34", "slot 0", "slot 35", "slot 1", "close",
                "wear dalterio:berloga container", "tick 39", "tick 1", "inventory");
        assertFalse(out.contains("Exception"), out);
        assertTrue(answer(out, "tick 39", 1).contains("health 20.0/24.0"), out);
        assertTrue(answer(out, "tick 1", 1).contains("health 19.4625/24.0"), out);
        String inv = answer(out, "inventory", 1);
        assertTrue(inv.contains("blindness 0:03") && inv.contains("nausea 0:05"), inv);
    }
}
