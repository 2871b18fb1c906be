// Stand-in for the host's API: net.minecraft.server.MinecraftServer: its levels, players, commands and the server tick.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private static MinecraftServer current;

    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final RegistryAccess registryAccess;
    private final StructureTemplateManager structureTemplateManager = new StructureTemplateManager();
    private int tickCount;

    /** Creates the overworld and each dimension the mods' data names (data/<ns>/dimension/*.json) and becomes the current server. */
    public MinecraftServer(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
        current = this;
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, registryAccess, -64, 384, null));
        for (ResourceLocation id : WorldgenData.read("dimension").keySet()) addModLevel(id);
    }

    public MinecraftServer() { this(new RegistryAccess.Simple()); }

    /** A level for a datapack dimension: build range from its dimension_type json, default biome from its flat generator. */
    private void addModLevel(ResourceLocation id) {
        int minY = -64, height = 384;
        ResourceKey<Biome> biome = null;
        JsonObject dim = readJson("data/" + id.m_135827_() + "/dimension/" + id.m_135815_() + ".json");
        if (dim != null) {
            JsonObject gen = dim.getAsJsonObject("generator");
            if (gen != null && gen.has("settings") && gen.getAsJsonObject("settings").has("biome")) {
                biome = ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(gen.getAsJsonObject("settings").get("biome").getAsString()));
            }
            if (dim.has("type")) {
                ResourceLocation type = new ResourceLocation(dim.get("type").getAsString());
                JsonObject dt = readJson("data/" + type.m_135827_() + "/dimension_type/" + type.m_135815_() + ".json");
                if (dt != null) { minY = dt.get("min_y").getAsInt(); height = dt.get("height").getAsInt(); }
            }
        }
        ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, id);
        levels.put(key, new ServerLevel(this, key, registryAccess, minY, height, biome));
    }

    private static JsonObject readJson(String path) {
        try (InputStream in = MinecraftServer.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return null;
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static MinecraftServer current() { return current; }

    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }
    public PlayerList m_6846_() { return playerList; }
    public int m_129921_() { return tickCount; }
    public Commands m_129892_() { return commands; }
    public RegistryAccess m_206579_() { return registryAccess; }
    public StructureTemplateManager m_236738_() { return structureTemplateManager; }

    /** The console's source: the overworld origin, permission level 4, no entity. */
    public CommandSourceStack m_129893_() {
        // The console's source sits at the overworld origin in this stub, whereas the game places
        // the server's own source at the overworld's spawn point.
        return new CommandSourceStack(this, m_129783_(), Vec3.f_82478_, null, 4);
    }

    /** A player's source: its level and position, permission 4 for an operator, else 0. */
    public CommandSourceStack playerSource(ServerPlayer player) {
        return new CommandSourceStack(this, (ServerLevel) player.m_9236_(), player.m_20182_(), player,
                playerList.isOp(player) ? 4 : 0);
    }

    /** One server tick: ServerTickEvent START, each level's tick, each player's tick between its PlayerTickEvent START and END, ServerTickEvent END. */
    public void tickServer() {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        // Players tick here only after every level has finished its tick, whereas the game ticks
        // each player as an entity inside its own level's tick.
        for (ServerLevel level : levels.values()) level.tick();
        for (ServerPlayer player : new java.util.ArrayList<>(playerList.m_11314_())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            player.m_8119_();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
