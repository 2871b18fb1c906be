// Stand-in for the host's API: the server's loading of data-driven worldgen (configured features, structures) from data/<ns>/worldgen/.
package net.minecraft.server;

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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraftforge.registries.ForgeRegistries;

/** Fills the server's configured-feature, placed-feature and structure registries, the biomes' decoration and the
 *  structure sets from every data pack (mod resources) on the class path. */
public final class WorldgenData {
    private WorldgenData() {}

    /** The placed features of each biome that has data, by biome id. */
    public static final Map<ResourceLocation, BiomeGenerationSettings> BIOME_GENERATION = new LinkedHashMap<>();
    /** The structure sets, by id. */
    public static final Map<ResourceLocation, StructureSet> STRUCTURE_SETS = new LinkedHashMap<>();

    /** Call once the mod is loaded (its features and structure types registered) and the server exists. */
    public static void load(MinecraftServer server) {
        RegistryAccess registries = server.m_206579_();
        Registry<ConfiguredFeature<?, ?>> features = registries.m_175515_(Registries.f_256911_);
        // A bad entry is printed to standard error and skipped so that the rest still load, unlike
        // the game, whose registry loading fails as a whole on a decoding error.
        for (Map.Entry<ResourceLocation, JsonObject> e : read("worldgen/configured_feature").entrySet()) {
            try {
                features.register(ResourceKey.m_135785_(Registries.f_256911_, e.getKey()),
                        ConfiguredFeature.DIRECT_CODEC.decodeJson(e.getValue(), registries));
            } catch (RuntimeException ex) {
                System.err.println("Cannot load configured feature " + e.getKey() + ": " + ex.getMessage());
            }
        }
        Registry<PlacedFeature> placed = registries.m_175515_(Registries.f_256988_);
        for (Map.Entry<ResourceLocation, JsonObject> e : read("worldgen/placed_feature").entrySet()) {
            try {
                placed.register(ResourceKey.m_135785_(Registries.f_256988_, e.getKey()), PlacedFeature.DIRECT_CODEC.decodeJson(e.getValue(), registries));
            } catch (RuntimeException ex) {
                System.err.println("Cannot load placed feature " + e.getKey() + ": " + ex.getMessage());
            }
        }
        for (Map.Entry<ResourceLocation, JsonObject> e : read("worldgen/biome").entrySet()) {
            try {
                if (e.getValue().has("features")) BIOME_GENERATION.put(e.getKey(), BiomeGenerationSettings.fromJson(e.getValue().getAsJsonArray("features"), registries));
            } catch (RuntimeException ex) {
                System.err.println("Cannot load the features of biome " + e.getKey() + ": " + ex.getMessage());
            }
        }
        Registry<Structure> structures = registries.m_175515_(Registries.f_256944_);
        for (Map.Entry<ResourceLocation, JsonObject> e : read("worldgen/structure").entrySet()) {
            try {
                ResourceLocation typeId = new ResourceLocation(e.getValue().get("type").getAsString());
                StructureType<?> type = ForgeRegistries.forKey(Registries.f_256938_).getValue(typeId);
                if (type == null) throw new IllegalArgumentException("unknown structure type " + typeId);
                structures.register(ResourceKey.m_135785_(Registries.f_256944_, e.getKey()), type.codec().decodeJson(e.getValue(), registries));
            } catch (RuntimeException ex) {
                System.err.println("Cannot load structure " + e.getKey() + ": " + ex.getMessage());
            }
        }
        for (Map.Entry<ResourceLocation, JsonObject> e : read("worldgen/structure_set").entrySet()) {
            try {
                STRUCTURE_SETS.put(e.getKey(), StructureSet.CODEC.decodeJson(e.getValue(), registries));
            } catch (RuntimeException ex) {
                System.err.println("Cannot load structure set " + e.getKey() + ": " + ex.getMessage());
            }
        }
    }

    /** The structure with this id in the server's structure registry, or null. */
    public static Structure structure(MinecraftServer server, ResourceLocation id) {
        return server.m_206579_().m_175515_(Registries.f_256944_).m_6246_(ResourceKey.m_135785_(Registries.f_256944_, id));
    }

    /** Every data/<ns>/<kind>/<path>.json the class loader can see (folders and jars), by id <ns>:<path>. */
    public static Map<ResourceLocation, JsonObject> read(String kind) {
        Pattern file = Pattern.compile("data/([^/]+)/" + Pattern.quote(kind) + "/(.+)\\.json");
        Map<ResourceLocation, JsonObject> found = new LinkedHashMap<>();
        try {
            // Files come only from the data folders and jars on the class path, not from data
            // packs in a world folder; when two roots hold the same id, the one found later
            // replaces the earlier one in the map.
            for (java.net.URL url : java.util.Collections.list(WorldgenData.class.getClassLoader().getResources("data"))) {
                if (url.getProtocol().equals("jar")) {
                    try (ZipFile zip = new ZipFile(((java.net.JarURLConnection) url.openConnection()).getJarFileURL().getPath())) {
                        for (ZipEntry z : java.util.Collections.list(zip.entries())) {
                            Matcher m = file.matcher(z.getName());
                            if (m.matches()) try (InputStream in = zip.getInputStream(z)) { found.put(id(m), parse(in)); }
                        }
                    }
                } else {
                    Path root = Path.of(url.toURI()).getParent();
                    try (Stream<Path> files = Files.walk(root.resolve("data"))) {
                        for (Path f : (Iterable<Path>) files::iterator) {
                            Matcher m = file.matcher(root.relativize(f).toString().replace(File.separatorChar, '/'));
                            if (m.matches()) try (InputStream in = Files.newInputStream(f)) { found.put(id(m), parse(in)); }
                        }
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException | RuntimeException e) {
            System.err.println("Cannot read the " + kind + " data: " + e);
        }
        return found;
    }

    private static ResourceLocation id(Matcher m) { return new ResourceLocation(m.group(1), m.group(2)); }

    private static JsonObject parse(InputStream in) {
        JsonElement json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        return json.getAsJsonObject();
    }
}
