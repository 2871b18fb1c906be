package com.dalterio;

import static com.dalterio.ArtifactContainerJobTest.answer;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The zones' hazards — psi health cut, mob ban, leaves, particles, and biome damage without the armour. */
class ZoneHazardsJobTest {

    @Test
    void psiZoneCutsHealthBansMobsKeepsLeavesAndBioZoneHurtsWithoutArmour() throws Exception {
        // Identical steps, such as the two "tick 1" and the two zombie summons, are told apart by
        // the count passed to answer.
        String out = Console.run(
                "biome -8 -8 8 8 dalterio:psi_zone", "tick 2", "chat", "screen",
                "summon minecraft:zombie 2 64 2",
                "setblock 3 64 3 minecraft:oak_leaves", "setblock 3 65 3 minecraft:oak_leaves", "block 3 64 3",
                "biome -8 -8 8 8 minecraft:plains", "tick 1",
                "setblock 4 64 4 minecraft:oak_leaves", "setblock 4 65 4 minecraft:oak_leaves", "block 4 64 4",
                "biome -8 -8 8 8 dalterio:bio_zone", "tick 39", "tick 1", "inventory", "close",
                "biome -8 -8 8 8 minecraft:plains", "summon minecraft:zombie 2 64 2");
        // Any exception text anywhere in the output fails the test.
        assertFalse(out.contains("Exception"), out);
        // Psi zone: max health halved with the current health, and told so; 3 falling particles every 2nd client tick.
        assertTrue(answer(out, "tick 2", 1).contains("health 10.0/10.0"), out);
        assertTrue(answer(out, "chat", 1).contains("The psi field halves your maximum health."), out);
        assertTrue(answer(out, "screen", 1).contains("particles {f_123790_=3}"), out);
        assertTrue(answer(out, "summon minecraft:zombie 2 64 2", 1).contains("summon of minecraft:zombie was refused"), out);
        // Leaves next to an updated block become persistent in the psi zone, not in plains.
        assertTrue(answer(out, "block 3 64 3", 1).contains("minecraft:oak_leaves[persistent=true]"), out);
        // The same leaves under plains stay non-persistent, so persistence comes from the zone.
        assertTrue(answer(out, "block 4 64 4", 1).contains("minecraft:oak_leaves[persistent=false]"), out);
        // Leaving restores the max, not the lost health.
        assertTrue(answer(out, "tick 1", 1).contains("health 10.0/20.0"), out);
        // Bio zone, no armour piece: every 40th tick 4 * 1.5 magic damage, poison, weakness, hunger and blindness.
        assertTrue(answer(out, "tick 39", 1).contains("health 10.0/20.0"), out);
        // After 39 ticks health is still 10.0; the 40th tick takes 4 * 1.5 = 6, leaving 4.0.
        assertTrue(answer(out, "tick 1", 2).contains("health 4.0/20.0"), out);
        String inv = answer(out, "inventory", 1);
        assertTrue(inv.contains("poison") && inv.contains("weakness") && inv.contains("hunger") && inv.contains("blindness"), inv);
        // In plains the same summon succeeds, so the earlier refusal came from the psi zone.
        assertTrue(answer(out, "summon minecraft:zombie 2 64 2", 2).contains("summoned"), out);
    }

    @Test
    void theFullScientificSetKeepsOffTheDamage() throws Exception {
        String out = Console.run("give dalterio:scientific_helmet", "give dalterio:scientific_chestplate",
                "give dalterio:scientific_leggings", "give dalterio:scientific_boots",
                "hold 0", "useitem", "hold 1", "useitem", "hold 2", "useitem", "hold 3", "useitem",
                "biome -8 -8 8 8 dalterio:bio_zone", "tick 40",
                "biome -8 -8 8 8 dalterio:thermo_zone", "tick 40", "inventory", "close",
                "biome -8 -8 8 8 dalterio:psi_zone", "tick 42");
        assertFalse(out.contains("Exception"), out);
        assertTrue(answer(out, "tick 40", 1).contains("health 20.0/20.0"), out);
        // Thermo zone with the full set: only slowness (60 ticks), no fire or damage.
        assertTrue(answer(out, "tick 40", 2).contains("health 20.0/20.0"), out);
        String inv = answer(out, "inventory", 1);
        // 0:03 is the 60 ticks at 20 ticks a second.
        assertTrue(inv.contains("slowness 0:03") && !inv.contains("mining_fatigue"), inv);
        // The full set gives no cover in the psi zone: maximum and current health still halve to
        // 10.0.
        assertTrue(answer(out, "tick 42", 1).contains("health 10.0/10.0"), out);
    }
}
