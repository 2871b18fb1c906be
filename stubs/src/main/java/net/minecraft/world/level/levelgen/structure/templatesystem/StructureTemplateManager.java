// Stand-in for the host's API: net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Loads structure templates by id from the classpath, at {@code data/<namespace>/structures/<path>.json}, and
 * caches them (a missing file gives an empty Optional, and is asked again next time). The stand-in's template
 * format is plain JSON, positions relative to the template's minimum corner, absent positions left untouched:
 * <pre>
 * {"size":[x,y,z],
 *  "blocks":[{"pos":[x,y,z],"state":"ns:block","properties":{"facing":"north"}}, ...]}
 * </pre>
 * "properties" is optional; each names a property of the block's state and its value as the game writes it.
 */
public class StructureTemplateManager {
    private final Map<ResourceLocation, StructureTemplate> loaded = new HashMap<>();

    public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
        StructureTemplate cached = loaded.get(id);
        if (cached != null) return Optional.of(cached);
        String path = "data/" + id.m_135827_() + "/structures/" + id.m_135815_() + ".json";
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = StructureTemplateManager.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream(path)) {
            if (in == null) return Optional.empty();
            StructureTemplate template = parse(id, JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
            loaded.put(id, template);
            return Optional.of(template);
        } catch (IOException e) {
            // A read failure throws here, where the game logs it and reports the template as
            // absent.
            throw new UncheckedIOException("Reading structure template " + path, e);
        }
    }

    private static StructureTemplate parse(ResourceLocation id, JsonObject json) {
        Blocks.f_50016_.getClass(); // vanilla blocks register themselves when Blocks initialises
        StructureTemplate template = new StructureTemplate(vec(json.getAsJsonArray("size")));
        if (!json.has("blocks")) return template;
        for (JsonElement e : json.getAsJsonArray("blocks")) {
            JsonObject entry = e.getAsJsonObject();
            ResourceLocation blockId = new ResourceLocation(entry.get("state").getAsString());
            Block block = ForgeRegistries.BLOCKS.getValue(blockId);
            // An unknown block id throws, where the game's reader gives air.
            if (block == null) throw new IllegalArgumentException("Template " + id + ": unknown block " + blockId);
            BlockState state = block.m_49966_();
            if (entry.has("properties")) {
                for (Map.Entry<String, JsonElement> p : entry.getAsJsonObject("properties").entrySet()) {
                    state = withProperty(id, state, p.getKey(), p.getValue().getAsString());
                }
            }
            template.add(new BlockPos(vec(entry.getAsJsonArray("pos"))), state);
        }
        return template;
    }

    private static BlockState withProperty(ResourceLocation id, BlockState state, String name, String value) {
        for (Property<?> p : state.m_61147_()) {
            if (p.m_61708_().equals(name)) return withValue(id, state, p, value);
        }
        // An unknown property or bad value throws, where the game logs a warning and keeps the
        // state unchanged.
        throw new IllegalArgumentException("Template " + id + ": " + state + " has no property " + name);
    }

    private static <T extends Comparable<T>> BlockState withValue(ResourceLocation id, BlockState state, Property<T> p, String value) {
        T v = p.m_6215_(value).orElseThrow(() -> new IllegalArgumentException("Template " + id + ": bad value " + value + " for " + p.m_61708_()));
        return state.m_61124_(p, v);
    }

    private static Vec3i vec(JsonArray a) { return new Vec3i(a.get(0).getAsInt(), a.get(1).getAsInt(), a.get(2).getAsInt()); }
}
