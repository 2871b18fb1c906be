// Stand-in for the host's API: net.minecraft.world.level.levelgen.structure.StructureSet, with its random spread placement.
package net.minecraft.world.level.levelgen.structure;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;

/** Structures that share one placement: the chunks where they may start. */
public record StructureSet(List<Holder<Structure>> structures, int spacing, int separation, int salt) {
    /** {"structures": [{"structure": id, "weight": n}], "placement": {"type": "minecraft:random_spread", "spacing", "separation", "salt"}}. */
    public static final Codec<StructureSet> CODEC = (json, registries) -> {
        JsonObject obj = json.getAsJsonObject();
        List<Holder<Structure>> structures = new ArrayList<>();
        // Each entry's weight is ignored here; the game picks among the structures by it.
        for (JsonElement e : obj.getAsJsonArray("structures")) {
            ResourceKey<Structure> key = ResourceKey.m_135785_(Registries.f_256944_,
                    new ResourceLocation(e.getAsJsonObject().get("structure").getAsString()));
            structures.add(registries.m_175515_(Registries.f_256944_).m_203636_(key)
                    .orElseThrow(() -> new IllegalArgumentException("Unknown structure " + key.m_135782_())));
        }
        JsonObject placement = obj.getAsJsonObject("placement");
        // Only random_spread, always with linear spread, is read. The game also has
        // concentric_rings and the spread_type, frequency and exclusion_zone fields.
        if (!placement.get("type").getAsString().replaceFirst("^minecraft:", "").equals("random_spread"))
            throw new IllegalArgumentException("Unknown structure placement " + placement.get("type").getAsString());
        int spacing = placement.get("spacing").getAsInt(), separation = placement.get("separation").getAsInt();
        if (separation >= spacing) throw new IllegalArgumentException("separation must be below spacing");
        return new StructureSet(structures, spacing, separation, placement.get("salt").getAsInt());
    };

    /** Random spread: the world is cut into squares of spacing chunks, and each square holds one start chunk at a
     *  random offset below spacing - separation, drawn from the seed, the square and the salt. */
    public boolean isStartChunk(long seed, ChunkPos chunk) {
        int regionX = Math.floorDiv(chunk.f_45578_, spacing), regionZ = Math.floorDiv(chunk.f_45579_, spacing);
        RandomSource random = RandomSource.m_216335_(regionX * 341873128712L + regionZ * 132897987541L + seed + salt);
        return chunk.f_45578_ == regionX * spacing + random.m_188503_(spacing - separation)
                && chunk.f_45579_ == regionZ * spacing + random.m_188503_(spacing - separation);
    }
}
