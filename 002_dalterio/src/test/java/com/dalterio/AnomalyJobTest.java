package com.dalterio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * Anomalies from the start. In the family runs the anomaly stands at 0.5 64 6.5 and the player first at 0.5 64 0.5
 * (6 blocks off: outside every radius), then at 0.5 64 4.5 (2 blocks off: inside).
 */
class AnomalyJobTest {
    private static final List<String> THERMO_POOL = List.of("sun", "nervous", "kalina_branch", "radiator", "cinder",
            "slag", "ember", "ash_lump", "heat_stone", "magma_pearl", "scorchite", "flare", "char", "lava_drop", "soot", "crust");
    private static final List<String> RARITIES = List.of("Common", "Uncommon", "Special", "Rare", "Exceptional", "Legendary", "Unique");

    /** Out of range for {@code ticks}, then in range for {@code ticks}; returns the output after each (up to the next line). */
    private static String[] outThenIn(String type, int ticks, String inPos, String... check) throws Exception {
        List<String> lines = new ArrayList<>(List.of("summon dalterio:" + type + " 0.5 64 6.5", "tick " + ticks));
        lines.addAll(List.of(check));
        lines.add("tp " + inPos);
        lines.add("tick " + ticks);
        lines.addAll(List.of(check));
        String out = Console.run(lines.toArray(new String[0]));
        assertFalse(out.contains("Exception"), out);
        String in = Console.after(out, "tp " + inPos);
        return new String[] {out.substring(0, out.indexOf("> tp ")), in, out};
    }

    @Test
    void eachFamilyActsOnAPlayerInItsRadiusAndNotOnOneOutside() throws Exception {
        // Thermo scorch (radius 3.8): every 20 ticks 5 damage and fire.
        String[] r = outThenIn("thermo_anomaly", 20, "0.5 64 4.5");
        assertTrue(r[0].contains("ticked 20; health 20.0/20.0"), r[2]);
        assertTrue(r[1].contains("ticked 20; health 15.0/20.0"), r[2]);

        // Bio jelly (3.2): every 20 ticks 4 damage and poison II.
        r = outThenIn("bio_anomaly", 20, "0.5 64 4.5", "inventory", "close");
        assertTrue(r[0].contains("ticked 20; health 20.0/20.0") && !r[0].contains("poison"), r[2]);
        assertTrue(r[1].contains("ticked 20; health 16.0/20.0") && r[1].contains("  poison 2 "), r[2]);

        // Rad haze (3.0): every 30 ticks 1.5 damage and wither.
        r = outThenIn("rad_haze_anomaly", 30, "0.5 64 4.5", "inventory", "close");
        assertTrue(r[0].contains("ticked 30; health 20.0/20.0") && !r[0].contains("wither"), r[2]);
        assertTrue(r[1].contains("ticked 30; health 18.5/20.0") && r[1].contains("  wither "), r[2]);

        // A cluster (2.5): every 40 ticks nausea and a light pull, no damage.
        r = outThenIn("proto_artifact_cluster_anomaly", 40, "0.5 64 4.5", "inventory", "close");
        assertFalse(r[0].contains("nausea"), r[2]);
        assertTrue(r[1].contains("ticked 40; health 20.0/20.0") && r[1].contains("  nausea "), r[2]);

        // Psi whirlpool (5.5): harmless from outside, kills at its core (within 1 block).
        r = outThenIn("psi_omut_anomaly", 20, "0.5 64 6", "tick 1");
        assertTrue(r[0].contains("ticked 1; health 20.0/20.0"), r[2]);
        assertTrue(r[1].contains("ticked 1; health 0.0/20.0"), r[2]);

    }

    @Test
    void aBogHitsAPlayerWhoStaysThroughItsChargeHarderEachTime() throws Exception {
        // Idle 110..230 ticks, then a 160-tick charge: 2 damage after 25 ticks stuck, 3 after 50.
        List<String> lines = new ArrayList<>(List.of("summon dalterio:bio_bog_anomaly 0.5 64 6.5", "tp 0.5 64 4.5"));
        for (int i = 0; i < 12; i++) lines.add("tick 25");
        String out = Console.run(lines.toArray(new String[0]));
        List<String> health = new ArrayList<>();
        Matcher m = Pattern.compile("ticked 25; health ([\\d.]+)/").matcher(out);
        while (m.find()) if (!health.contains(m.group(1))) health.add(m.group(1));
        assertEquals(List.of("20.0", "18.0", "15.0"), health.subList(0, 3), out);
    }

    /** Each stack the inventory lists: id path and the rarity line of its tooltip. */
    private static List<String[]> stacks(String inv) {
        List<String[]> list = new ArrayList<>();
        Matcher m = Pattern.compile("\\[\\d+\\] \\d+ x dalterio:(\\w+)\n    [^\n]*\n    (?:§.)?([^\n]*)\n").matcher(inv);
        while (m.find()) list.add(new String[] {m.group(1), m.group(2)});
        return list;
    }

    @Test
    void placedAnomaliesDropTheirPoolsArtifactsOnlyInTheWindowAfterAnEmission() throws Exception {
        // 60 thermo rifts placed on the player's block (under a roof, out of the emission), 30 proto clusters 6 blocks off.
        List<String> lines = new ArrayList<>(List.of("setblock 0 66 0 stone", "setblock 0 64 -6 stone",
                "give dalterio:anomaly_thermo_rift 60", "give dalterio:anomaly_proto_cluster 30", "hold 0", "place 0 63 -6"));
        for (int i = 0; i < 60; i++) lines.add("place 0 63 0");
        lines.addAll(List.of("hold 1", "setblock 0 64 -6 air"));
        for (int i = 0; i < 30; i++) lines.add("place 0 63 -6");
        lines.addAll(List.of("inv", "attack dalterio:thermo_rift_anomaly", "gamemode creative", "attack dalterio:proto_artifact_cluster_anomaly", "gamemode survival",
                // Emission 2544 ticks after the forced start, 2234 long; the window opens at 4778 and each anomaly has
                // checked at least once (1200..3600 ticks apart) by 8400.
                "/dalterio emission start", "tick 4770", "inv", "tick 3630", "inv", "tp 0.5 64 -5.5", "tick 2", "inv"));
        String out = Console.run(lines.toArray(new String[0]));
        assertFalse(Pattern.compile("Exception\\b").matcher(out).find(), out); // "Exceptional" is a rarity

        // Placer items put an anomaly on the clicked face and are used up (60 rifts, 30 clusters); an occupied face
        // refuses. A survival hit leaves an anomaly, a creative one removes it.
        assertTrue(Console.after(out, "place 0 63 -6").startsWith("place at 0, 63, -6: FAIL"), out);
        assertTrue(Console.after(out, "hold 1").startsWith("holding 30 x Anomaly: Proto-Artifact Cluster"), out);
        assertTrue(Console.after(out, "inv").startsWith("> attack"), out);
        String placed = Console.after(out, "setblock 0 64 -6 air");
        assertEquals(30, placed.split("place at 0, 63, -6: CONSUME").length - 1, out);
        assertTrue(Console.after(out, "attack dalterio:proto_artifact_cluster_anomaly").startsWith("attack Proto-Artifact Cluster: removed"), out);
        assertTrue(Console.after(out, "attack dalterio:thermo_rift_anomaly").startsWith("attack Thermo Rift\n"), out);

        // Nothing drops before the window.
        String beforeWindow = Console.after(out, "tick 4770");
        assertTrue(stacks(beforeWindow.substring(0, beforeWindow.indexOf("> tick"))).isEmpty(), out);

        // In the window: thermo rifts drop thermo artifacts, clusters proto-artifacts, either an ATOM now and then;
        // every stack carries a rolled rarity. 89 anomalies, each check dropping with 15% (plus 1 in 24 an ATOM):
        // none from the 60 rifts is below 1 in 10^5.
        String atRifts = Console.after(out, "tick 3630");
        List<String[]> fromRifts = stacks(atRifts.substring(0, atRifts.indexOf("> tp")));
        assertTrue(fromRifts.stream().anyMatch(s -> THERMO_POOL.contains(s[0])), out);
        for (String[] s : fromRifts) assertTrue(THERMO_POOL.contains(s[0]) || s[0].equals("atom"), s[0] + "\n" + out);
        List<String[]> all = stacks(Console.after(out, "tp 0.5 64 -5.5"));
        for (String[] s : all) {
            assertTrue(THERMO_POOL.contains(s[0]) || s[0].equals("proto_artifact") || s[0].equals("atom"), s[0] + "\n" + out);
            assertTrue(RARITIES.contains(s[1]), s[1] + "\n" + out);
        }
        // The clusters add no thermo artifact.
        assertEquals(fromRifts.stream().filter(s -> THERMO_POOL.contains(s[0])).count(),
                all.stream().filter(s -> THERMO_POOL.contains(s[0])).count(), out);
    }
}
