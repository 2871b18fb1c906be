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
 * The detectors from the start. A Bubble is dropped at 0.5 64 0.5 and comes to rest at 0.5 64 3.839; the player then
 * stands at 0.5 64 -7.5 facing +Z (yaw 0), a Thermo Scorch (normal) at 6 64 0 and a Psi Rift (rift) at -4 64 6.
 */
class DetectorJobTest {
    private static final String DOT = "blit dalterio:textures/gui/detector_radar_dot.png at ";
    /**
     * That is 11.3389 blocks between the bubble's rest point and the player.
     */
    private static final double ARTIFACT_DIST = 3.8389 - -7.5;                      // bubble, straight ahead
    /**
     * The offset is 5.5 in x (6 - 0.5) and 7.5 in z (0 - -7.5).
     */
    private static final double THERMO_DIST = Math.sqrt(5.5 * 5.5 + 7.5 * 7.5);     // 9.30

    /**
     * The bubble gets 40 ticks to come to rest before the player moves. The list is mutable so
     * each test can append its own lines.
     */
    private static List<String> scene(String detector) {
        return new ArrayList<>(List.of("give dalterio:bubble", "hold 0", "drop", "tick 40", "tp 0.5 64 -7.5",
                "give " + detector, "hold 0", "summon dalterio:thermo_anomaly 6 64 0", "summon dalterio:psi_rift_anomaly -4 64 6"));
    }

    /** DetectorClickHandler: volume 0.5 + 0.4 * (1 - nearest / range)^2 for the first click. */
    private static float clickVolume(double nearest, double range) {
        // Beyond range the clamp holds the volume at 0.5. At distance 0 it is 0.9.
        double p = 1.0 - Math.min(1.0, nearest / range);
        return 0.5f + 0.4f * (float) (p * p);
    }

    private static float firstClickVolume(String out) {
        // Only the first click in the given text is read.
        Matcher m = Pattern.compile("sound dalterio:detector_click \\(PLAYERS, volume ([0-9.]+)").matcher(out);
        assertTrue(m.find(), out);
        return Float.parseFloat(m.group(1));
    }

    @Test
    void heldElbrusFindsArtifactThenAnomaliesAtTheirBearingsDrainsEnergyAndZooms() throws Exception {
        List<String> lines = scene("dalterio:elbrus");
        lines.add("screen");
        // Dots light only for 1500 ms after the sweep passes them (wall clock, a 3.8 s cycle), so the radar is looked at
        // every 0.1 s for over a cycle.
        for (int i = 0; i < 40; i++) lines.addAll(List.of("useitem 25", "wait 0.1"));
        lines.add("key key.dalterio.toggle_detector_mode");
        for (int i = 0; i < 40; i++) lines.addAll(List.of("useitem 25", "wait 0.1"));
        lines.add("inv");
        String out = Console.run(lines.toArray(new String[0]));
        assertFalse(out.contains("Exception"), out);

        String before = Console.after(out, "screen");
        assertTrue(before.contains("view: fov 70.00,"), out);
        // The artifact phase is everything before the mode key's echo.
        String artifactPhase = before.substring(0, before.indexOf("> key "));
        String anomalyPhase = Console.after(out, "key key.dalterio.toggle_detector_mode");

        // Big Elbrus radar (halfW 129, height 140, bottom 224) while aiming, labelled with the mode.
        assertTrue(artifactPhase.contains("blit dalterio:textures/gui/detector_radar_elbrus_big.png at 240,154 258x140"), out);
        assertTrue(artifactPhase.contains("  ARTIFACT\n"), out);
        assertTrue(anomalyPhase.contains("  ANOMALY\n"), out);
        // Artifact straight ahead at 11.34 of 120 blocks: depth 11.34/120*136 = 12 px up: (240, 212), red.
        assertTrue(Pattern.compile(Pattern.quote(DOT) + "240,212 4x4 tint [0-9A-F]{2}FF3018").matcher(artifactPhase).find(), out);
        // In artifact mode neither a white nor a purple anomaly dot is drawn.
        assertFalse(Pattern.compile(Pattern.quote(DOT) + ".* tint [0-9A-F]{2}(FFFFFF|B030FF)").matcher(artifactPhase).find(), out);
        // Thermo Scorch 36.3 degrees to the left at 9.30: (234, 216), white; Psi Rift 18.4 degrees right at 14.23: (245, 209), purple.
        assertTrue(Pattern.compile(Pattern.quote(DOT) + "234,216 4x4 tint [0-9A-F]{2}FFFFFF").matcher(anomalyPhase).find(), out);
        assertTrue(Pattern.compile(Pattern.quote(DOT) + "245,209 \\d+x\\d+ tint [0-9A-F]{2}B030FF").matcher(anomalyPhase).find(), out);
        // After the switch no red artifact dot is drawn.
        assertFalse(anomalyPhase.contains("FF3018"), out);
        // The click quickens and rises with the nearest ping: the bubble first, the thermo anomaly after the switch. A click
        // on the wall clock may still use the artifact ping before the first anomaly scan, so the phase's last one is read.
        assertEquals(clickVolume(ARTIFACT_DIST, 120), firstClickVolume(artifactPhase), 1e-4f, out);
        assertEquals(clickVolume(THERMO_DIST, 120),
                firstClickVolume(anomalyPhase.substring(anomalyPhase.lastIndexOf("sound dalterio:detector_click"))), 1e-4f, out);
        // Zoom: the FOV eases from 70 towards 70 / 2.2 while the detector is held in use.
        Matcher fov = Pattern.compile("view: fov ([0-9.]+),").matcher(anomalyPhase);
        assertTrue(fov.find(), out);
        double zoomed = Double.parseDouble(fov.group(1));
        // 70 / 2.2 = 31.818, so 31.81 is the lowest value a fully eased FOV can print.
        assertTrue(zoomed < 70.0 && zoomed >= 31.81, out);
        // 2000 ticks in use scan every 10 / 3 = 3 ticks: 666 scans of 5/12 energy, carried as a float: 277 drained.
        String inv = Console.after(out, "inv");
        assertTrue(inv.contains("Energy: 4723 / 5000"), out);
        assertTrue(inv.contains("Mode: Anomalies"), out);
    }

    @Test
    void buryatIgnoresTheModeKeyAndKeepsScanningArtifacts() throws Exception {
        List<String> lines = scene("dalterio:buryat");
        lines.addAll(List.of("key key.dalterio.toggle_detector_mode", "tick 2000", "screen", "inv"));
        String out = Console.run(lines.toArray(new String[0]));
        String screen = Console.after(out, "screen");
        // Small Buryat radar, 0.8 of the Elbrus box (82 x 45), left edge 12 px in, bottom 58 px up; no mode label.
        assertTrue(screen.contains("blit dalterio:textures/gui/detector_radar_buryat_small.png at 53,189 82x45"), out);
        // The Buryat has no modes, so neither label may appear even after the key.
        assertFalse(screen.contains("ANOMALY") || screen.contains("ARTIFACT"), out);
        // Still the artifact is the nearest ping (range 80), though the thermo anomaly is nearer.
        assertEquals(clickVolume(ARTIFACT_DIST, 80), firstClickVolume(screen), 1e-4f, out);
        // One scan every 20 ticks: 100 scans of 0.7 carried as a float drain 69.
        String inv = Console.after(out, "inv");
        assertTrue(inv.contains("Energy: 2731 / 2800"), out);
        assertFalse(inv.contains("Mode:"), out);
    }
}
