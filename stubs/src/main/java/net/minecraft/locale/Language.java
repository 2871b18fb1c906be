// Stand-in for the host's API: net.minecraft.locale.Language.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** English translations from every assets/<namespace>/lang/en_us.json on the class path. */
public class Language {
    private static final Pattern LANG_FILE = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
    private static Language instance;
    private final Map<String, String> table = new HashMap<>();

    public static synchronized Language m_128107_() {
        if (instance == null) {
            instance = new Language();
            instance.load();
        }
        return instance;
    }

    public String m_6834_(String key) { return table.getOrDefault(key, key); }
    public boolean m_6722_(String key) { return table.containsKey(key); }

    private void load() {
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (entry.isEmpty()) continue;
            Path p = Path.of(entry);
            try {
                if (Files.isDirectory(p)) {
                    try (Stream<Path> files = Files.walk(p)) {
                        for (Path f : (Iterable<Path>) files::iterator) {
                            String rel = p.relativize(f).toString().replace(File.separatorChar, '/');
                            if (LANG_FILE.matcher(rel).matches()) {
                                try (InputStream in = Files.newInputStream(f)) { read(in); }
                            }
                        }
                    }
                } else if (Files.isRegularFile(p) && entry.endsWith(".jar")) {
                    try (ZipFile zip = new ZipFile(p.toFile())) {
                        for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                            if (LANG_FILE.matcher(e.getName()).matches()) {
                                try (InputStream in = zip.getInputStream(e)) { read(in); }
                            }
                        }
                    }
                }
            } catch (IOException | RuntimeException e) {
                System.err.println("Language: cannot read " + entry + ": " + e);
            }
        }
    }

    private void read(InputStream in) {
        JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonPrimitive()) table.put(e.getKey(), e.getValue().getAsString());
        }
    }
}
