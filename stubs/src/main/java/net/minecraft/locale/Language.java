// Stand-in for the host's API: net.minecraft.locale.Language.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** English translations from the en_us.json lang files of minecraft and the loaded mods. */
public class Language {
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

    /** Reads assets/<ns>/lang/en_us.json for minecraft and each loaded mod, wherever the class loader finds it. */
    private void load() {
        java.util.Set<String> namespaces = new java.util.LinkedHashSet<>(java.util.List.of("minecraft"));
        namespaces.addAll(net.minecraftforge.fml.ModLoader.getMods().keySet());
        ClassLoader cl = Language.class.getClassLoader();
        for (String ns : namespaces) {
            try {
                for (java.net.URL url : java.util.Collections.list(cl.getResources("assets/" + ns + "/lang/en_us.json"))) {
                    try (InputStream in = url.openStream()) { read(in); }
                }
            } catch (IOException | RuntimeException e) {
                System.err.println("Language: cannot read the " + ns + " lang file: " + e);
            }
        }
    }

    private void read(InputStream in) {
        JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            // Values are stored as written, while the host rewrites %d and %f style placeholders
            // to %s on load, so such a pattern can fail to format here.
            if (e.getValue().isJsonPrimitive()) table.put(e.getKey(), e.getValue().getAsString());
        }
    }
}
