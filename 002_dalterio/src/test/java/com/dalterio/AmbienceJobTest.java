package com.dalterio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** The client's ambience from the start, seen through the `screen` view line (fov, fog, camera, world vertices) and the sounds played. */
class AmbienceJobTest {

    /**
     * Takes the text after `from` and cuts it at the echoed `> to` line. If that echo is missing,
     * all the rest is kept, so a mistyped `to` widens the check rather than failing it.
     */
    private static String part(String out, String from, String to) {
        String s = Console.after(out, from);
        int end = s.indexOf("> " + to + "\n");
        return end < 0 ? s : s.substring(0, end);
    }

    /**
     * Asserts the count is present, so a screen line without it fails here with the screen shown.
     */
    private static int vertices(String screen) {
        Matcher m = Pattern.compile("world vertices (\\d+)").matcher(screen);
        assertTrue(m.find(), screen);
        return Integer.parseInt(m.group(1));
    }

    @Test
    void fogSkyMusicRadioWindHumZgrlsEffectsAndSpeedFov() throws Exception {
        // The final `shot` line writes the screenshot here, and it is read back for the pixel
        // check.
        File shot = File.createTempFile("ambience", ".png");
        shot.deleteOnExit();
        List<String> lines = new ArrayList<>();
        // A small D.U.G.A. antenna: two mesh columns 2 blocks apart, found by the first anchor scan (tick 21).
        for (int y = 65; y <= 70; y++) { lines.add("setblock 2 " + y + " 2 dalterio:duga_antenna_mesh"); lines.add("setblock 4 " + y + " 2 dalterio:duga_antenna_mesh"); }
        lines.addAll(List.of("screen", "give dalterio:bubble", "hold 0", "drop", "tick 140", "screen",
                "/dalterio zgrlseffects", "tick 1", "screen", "/dalterio zgrlseffects true", "tick 5", "screen",
                "biome -40 -40 40 40 dalterio:thermo_zone", "tick 10", "screen",
                "biome -40 -40 40 40 dalterio:psi_zone", "tick 10", "screen",
                "biome -40 -40 40 40 minecraft:plains", "tick 30", "screen"));
        // This is a 26-block stone column under the teleport target. No wind is expected here,
        // because wind needs Duga blocks.
        for (int y = 64; y <= 89; y++) lines.add("setblock 6 " + y + " 6 minecraft:stone");
        lines.addAll(List.of("tp 6.5 90 6.5", "tick 20", "screen"));
        // The same 26 blocks in Duga steel give the 16/135 wind factor checked below.
        for (int y = 64; y <= 89; y++) lines.add("setblock -6 " + y + " -6 dalterio:duga_weathered_steel");
        lines.addAll(List.of("tp -5.5 90 -5.5", "tick 20", "screen",
                "tp 0 64 0 dalterio:valhalla", "tick 2", "screen",
                "tp 0 64 0 dalterio:klondike", "tick 2", "screen",
                "tp 0.5 64 0.5 minecraft:overworld", "give dalterio:energy_drink", "hold 0", "useitem 40", "tick 2", "screen",
                "/dalterio emission start", "tick 200", "screen", "shot " + shot));
        String out = Console.run(lines.toArray(new String[0]));
        assertFalse(out.contains("Exception"), out);

        // Plain overworld: vanilla fov, fog (not set by anyone) and colour, no zone music.
        String plain = part(out, "screen", "give dalterio:bubble");
        assertTrue(plain.contains("view: fov 70.00, fog 172.80..192.00, fog colour 0.750 0.850 1.000, camera 0.00 0.00 0.00, world vertices 0"), out);
        assertFalse(plain.contains("sound "), out);

        // The Bubble rests at 0.5 64 3.839, 3.339 from the player: on the 140th tick it hums at 1.5 * (1 - 3.339 / 7).
        String hum = part(out, "tick 140", "/dalterio zgrlseffects");
        Matcher m = Pattern.compile("sound dalterio:artifact_ground_ambient \\(AMBIENT, volume ([0-9.]+), pitch 1.0, at 0.5 64.0 3.83").matcher(hum);
        assertTrue(m.find(), out);
        // 3.3389 is 3.839 - 0.5. The volume is 1.5 * (1 - 3.3389 / 7) ≈ 0.785, within 1e-3.
        assertEquals(1.5f * (float) (1.0 - 3.3389 / 7.0), Float.parseFloat(m.group(1)), 1e-3f, out);
        assertTrue(part(out, "tick 140", "tp 0 64 0 dalterio:valhalla").contains("f_175827_="), out);   // 1/20 a tick, over 400 ticks

        // ZGRLS arcs are drawn near the mesh; the client command turns them off and on.
        assertTrue(vertices(hum) > 0, out);
        assertTrue(Console.after(out, "/dalterio zgrlseffects").startsWith("ZGRLS effects disabled.\n(result 1)"), out);
        assertEquals(0, vertices(part(out, "/dalterio zgrlseffects", "/dalterio zgrlseffects true")), out);
        assertTrue(Console.after(out, "/dalterio zgrlseffects true").startsWith("ZGRLS effects enabled.\n(result 1)"), out);
        assertTrue(vertices(part(out, "/dalterio zgrlseffects true", "biome -40 -40 40 40 dalterio:thermo_zone")) > 0, out);

        // Thermo zone (all 13 samples): fog 4..55; colour (0.18, 0.12, 0.12) then SkyHandler's red at 11 * 0.02.
        String thermo = part(out, "biome -40 -40 40 40 dalterio:thermo_zone", "biome -40 -40 40 40 dalterio:psi_zone");
        assertTrue(thermo.contains("fog 4.00..55.00 (set), fog colour 0.195 0.102 0.102,"), out);
        assertTrue(thermo.contains("sound dalterio:thermo_zone_music_2 (MUSIC, volume 0.6, pitch 1.0, relative) playing"), out);
        // Psi zone: fog 6..104; grey 0.72 with the thermo red fading and SkyHandler's grey at 0.22.
        String psi = part(out, "biome -40 -40 40 40 dalterio:psi_zone", "biome -40 -40 40 40 minecraft:plains");
        assertTrue(psi.contains("fog 6.00..104.00 (set), fog colour 0.671 0.653 0.653,"), out);
        assertTrue(psi.contains("sound dalterio:psi_zone_music_2 (MUSIC, volume 0.6, pitch 1.0, relative) playing"), out);
        assertTrue(part(out, "biome -40 -40 40 40 minecraft:plains", "/dalterio emission start").contains("fog 172.80..192.00, fog colour 0.750 0.850 1.000,"), out);

        // Emission (its warning already turns the sky): 201 fog-colour frames at 0.00039339103 each: t = 0.0791 towards (0.42, 0.06, 0.05).
        float t = 0f;
        // 201 * 0.00039339103 ≈ 0.0791, so the clamp at 1 is never reached here.
        for (int i = 0; i < 201; i++) t = Math.min(t + 0.00039339103f, 1f);
        String emission = Console.after(out, "/dalterio emission start");
        assertTrue(emission.contains(String.format(java.util.Locale.ROOT, "fog colour %.3f %.3f %.3f,",
                0.75f * (1 - t) + 0.42f * t, 0.85f * (1 - t) + 0.06f * t, 1f * (1 - t) + 0.05f * t)), out);
        // ... and lays the dark red 0x6E0A08 over the screen at alpha 210 * t (here 16 of 255) over the fog-coloured sky.
        int pixel = ImageIO.read(shot).getRGB(5, 5), a = (int) (0xD2 * t);
        int[] sky = {Math.round((0.75f * (1 - t) + 0.42f * t) * 255), Math.round((0.85f * (1 - t) + 0.06f * t) * 255), Math.round((1 - t + 0.05f * t) * 255)};
        int[] red = {0x6E, 0x0A, 0x08};
        for (int c = 0; c < 3; c++) {
            double expected = sky[c] * (1 - a / 255.0) + red[c] * a / 255.0;
            // Shifts of 16, 8 and 0 pick red, green and blue from the RGB int. A tolerance of 1.5
            // absorbs rounding in the blend.
            assertEquals(expected, (pixel >> (16 - 8 * c)) & 0xFF, 1.5, "channel " + c + " of " + Integer.toHexString(pixel));
        }

        // Wind: only on Duga blocks, here 26 above the ground: factor 16/135, eased at 0.06 a tick for 20 ticks.
        assertFalse(part(out, "setblock 6 64 6 minecraft:stone", "setblock -6 64 -6 dalterio:duga_weathered_steel").contains("zgrls_wind"), out);
        float target = (float) (16.0 / 135.0), volume = 0f;
        // Easing never reaches the target. After 20 steps the volume is target * (1 - 0.94^20),
        // about 0.118 * 0.71 ≈ 0.084.
        for (int i = 0; i < 20; i++) volume += (target - volume) * 0.06f;
        m = Pattern.compile("sound dalterio:zgrls_wind_[123] \\(AMBIENT, volume ([0-9.]+), pitch 1.0, looping, relative\\) playing")
                .matcher(part(out, "tp -5.5 90 -5.5", "tp 0 64 0 dalterio:valhalla"));
        assertTrue(m.find(), out);
        assertEquals(volume, Float.parseFloat(m.group(1)), 1e-5f, out);

        // Valhalla: its own fog and colour, and a radio track from the jukebox spot; Klondike: its own fog.
        String valhalla = part(out, "tp 0 64 0 dalterio:valhalla", "tp 0 64 0 dalterio:klondike");
        assertTrue(valhalla.contains("fog 22.00..70.00 (set), fog colour 0.640 0.650 0.600,"), out);
        assertTrue(Pattern.compile("sound dalterio:valhalla_radio_\\d+ \\(RECORDS, volume 0.55, pitch 1.0, at 53.5 49.5 46.5\\) playing").matcher(valhalla).find(), out);
        // The radio must not play before the first teleport to Valhalla.
        assertFalse(out.substring(0, out.indexOf("> tp 0 64 0 dalterio:valhalla")).contains("valhalla_radio"), out);
        assertTrue(part(out, "tp 0 64 0 dalterio:klondike", "tp 0.5 64 0.5 minecraft:overworld").contains("fog 25.00..50.00 (set),"), out);

        // Energy drink: speed x1.025 widens 70 to 70 * 2.025 / 2 = 70.875; SpeedFovFixHandler scales it back to 70 + 0.875 / 1.025.
        assertTrue(part(out, "useitem 40", "/dalterio emission start").contains("view: fov 70.85,"), out);
    }
}
