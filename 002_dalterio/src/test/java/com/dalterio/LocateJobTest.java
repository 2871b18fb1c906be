package com.dalterio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LocateJobTest {
    /**
     * The leading newline lets a line with no output come back as "".
     */
    private static String reply(String out, String line) {
        String rest = "\n" + Console.after(out, line);
        int end = rest.indexOf("\n> ");
        return end < 0 ? rest.substring(1) : rest.substring(1, end + 1);
    }

    @Test
    void locateFindsAnObeliskMarkerOnlyInAPsiZoneChunk() throws Exception {
        // The obelisk first stands in plains. A radius-8 search misses it, then chunk 0,0 is
        // turned into psi_zone. The default search is run, then an unknown name, then a search
        // without operator rights.
        String out = Console.run(
                "feature dalterio:psi_obelisk 2 64 2",
                "/dalterio locate psi_obelisk 8",
                "biome 0 0 15 15 dalterio:psi_zone",
                "/dalterio locate psi_obelisk",
                "/dalterio locate psi_pyramid",
                "op off",
                "/dalterio locate psi_obelisk 1");
        // The obelisk stands in a plains chunk: its bone-block markers are not looked at.
        assertEquals("Searching for psi_obelisk within 8 chunks...\n"
                + "No psi_obelisk found within 8 chunks. Try a larger radius: /dalterio locate psi_obelisk 16\n(result 0)\n",
                reply(out, "/dalterio locate psi_obelisk 8"));
        // Chunk 0,0 is psi_zone now. The ground under the obelisk is the floor at y 63, so the window is 64..78;
        // columns go x then z, so the west side block of the first band (x 1, y 64+3) comes first.
        assertEquals("Searching for psi_obelisk within 200 chunks...\nFound psi_obelisk at 1 67 2\n(result 1)\n",
                reply(out, "/dalterio locate psi_obelisk"));
        // The list keeps registration order, so a new feature changes this text.
        assertEquals("Unknown feature: psi_pyramid. Known features: thermo_ruin, thermo_crater, thermo_ember_tree, psi_obelisk, "
                + "psi_watchtower, psi_monolith_circle, psi_crystal_gate, psi_ruined_lab, psi_crater_basin, thermo_rift_crater, "
                + "thermo_factory_ruins, bio_chasm, bio_mold_grotto, arch_anomaly\n(result 0)\n",
                reply(out, "/dalterio locate psi_pyramid"));
        // Without operator rights the locate subtree is not there.
        assertEquals("Incorrect argument for command at position 9: dalterio <--[HERE]\n(result 0)\n",
                reply(out, "/dalterio locate psi_obelisk 1"));
    }
}
