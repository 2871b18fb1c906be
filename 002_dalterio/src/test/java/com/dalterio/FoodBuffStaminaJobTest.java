package com.dalterio;

import static com.dalterio.ArtifactContainerJobTest.answer;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Food buffs with their timers, and stamina that drains, locks and refills while sprinting. */
class FoodBuffStaminaJobTest {

    @Test
    void sprintDrainsAndLocksStaminaAndTwoFoodsGiveTheirBuffsForTheirTime() throws Exception {
        String out = Console.run(
                // 100 / 0.35: still sprinting after 285 ticks, out of stamina and stopped on the 286th.
                "sprint on", "tick 285", "sprint", "tick", "sprint",
                // Locked until 10: regen (0.25 a tick) starts 20 ticks after the last sprint tick, so at tick 345
                // stamina is 9.5 and sprint is cancelled; at 347 it is 10 and the lock is lifted.
                "tick 58", "sprint on", "tick 1", "sprint", "tick 2", "sprint on", "tick 3", "sprint", "sprint off",
                // Run & heal injection (speed 0.05, health 2, regen 0.3, 4.5 min) and energy drink (speed 0.025,
                // regen 0.1, 30 min, nausea 60 ticks, hunger 2).
                "give dalterio:injection_run_heal 2", "give dalterio:energy_drink",
                "hold 0", "useitem 32", "hold 1", "useitem 32", "inventory", "close",
                // The second injection resets its timer: still on 5350 ticks later (past the first one's 5400).
                "hold 0", "useitem 32", "tick 5350", "inventory", "close", "tick 60", "inventory");
        assertFalse(out.contains("Exception"), out);
        // In order: still sprinting at 285, stopped at 286, refused at 345 (9.5), allowed again at
        // 350.
        assertTrue(answer(out, "sprint", 1).startsWith("sprinting"), out);
        assertTrue(answer(out, "sprint", 2).startsWith("not sprinting"), out);
        assertTrue(answer(out, "sprint", 3).startsWith("not sprinting"), out);
        assertTrue(answer(out, "sprint", 4).startsWith("sprinting"), out);

        String both = answer(out, "inventory", 1);
        // Speed is 100 + 5 + 2.5 = 107.5, shown as 108%. Health 22 shows as 11.0. Regen is 0.3 +
        // 0.1.
        assertTrue(both.contains("  Speed\n  108%\n") && both.contains("  Health\n  11.0\n")
                && both.contains("  Regeneration\n  0.40/с\n"), both);
        // Sixty ticks of nausea show as 0:03, and hunger 2 leaves 18 of 20 food.
        assertTrue(both.contains("nausea 0:03") && both.contains("food 18/20"), both);
        // The injection's health bonus raises max health to 22.
        assertTrue(answer(out, "tick 5350", 1).contains("health 22.0/22.0"), out);
        String late = answer(out, "inventory", 2);
        // 5400 - 5350 leaves 50 ticks, shown as 0:02 on the reset injection.
        assertTrue(late.contains("  0:02\n  \u2191\n") && late.contains("  Health\n  11.0\n"), late);
        // Sixty ticks later the injection has run out and max health is back to 20.
        assertTrue(answer(out, "tick 60", 1).contains("health 20.0/20.0"), out);
        String drinkOnly = answer(out, "inventory", 3);
        // The drink alone gives 102.5, shown as 103%.
        assertTrue(drinkOnly.contains("  Speed\n  103%\n") && drinkOnly.contains("  Health\n  10.0\n")
                && drinkOnly.contains("  Regeneration\n  0.10/с\n") && !drinkOnly.contains("0:02"), drinkOnly);
    }
}
