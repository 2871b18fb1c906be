package com.dalterio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/** Drives the start (net.minecraft.server.Main) in its own JVM with console lines, as a person would type them. */
final class Console {
    private Console() {}

    /** Runs the start with these lines (then quit) and returns everything it printed. */
    static String run(String... lines) throws Exception {
        // Under Surefire the test class path is in its own property; a plain run falls back to
        // java.class.path.
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-Djava.awt.headless=true", "-cp", cp, "net.minecraft.server.Main").redirectErrorStream(true);
        Process p = pb.start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Output is drained on its own thread, so the child never blocks on a full pipe while the
        // script is written or awaited.
        Thread reader = new Thread(() -> { try { p.getInputStream().transferTo(out); } catch (Exception ignored) { } });
        reader.start();
        // Closing stdin after the trailing quit ends the run even if a line is ignored.
        try (OutputStream in = p.getOutputStream()) {
            in.write((String.join("\n", lines) + "\nquit\n").getBytes(StandardCharsets.UTF_8));
        }
        if (!p.waitFor(240, TimeUnit.SECONDS)) { p.destroyForcibly(); throw new AssertionError("the start did not finish:\n" + out); }
        reader.join();
        return out.toString(StandardCharsets.UTF_8);
    }

    /** The part of the output after the echo of the given console line. */
    static String after(String output, String line) {
        // Only the first echo is found, so a repeated line always means its first occurrence.
        int i = output.indexOf("> " + line + "\n");
        if (i < 0) throw new AssertionError("no line '" + line + "' in:\n" + output);
        // The 3 skips "> " and the newline.
        return output.substring(i + line.length() + 3);
    }
}
