// Stand-in for the host's start: boots the stand-in with the mod, one operator player, and a console of the host's verbs.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterItemDecorationsEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import terrablender.api.Regions;
import top.theillusivec4.curios.api.CuriosApi;

public class Main {
    private final PrintStream out;
    private MinecraftServer server;
    private ServerPlayer player;
    private Minecraft mc;
    private final CommandDispatcher<CommandSourceStack> clientCommands = new CommandDispatcher<>();
    private int chatSeen, soundsSeen, particlesSeen;
    private List<?> particleList;

    public Main(PrintStream out) { this.out = out; }

    /**
     * Unlike the host's Main, which parses command-line options and starts a dedicated server,
     * this one ignores args, boots in-process with one player and reads verbs from standard input
     * until it ends or a line reads quit.
     */
    public static void main(String[] args) throws Exception {
        Main main = new Main(System.out);
        main.boot();
        main.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /** Loads the mod as the host does, creates the levels, and logs one operator player in at 0 64 0 on a stone floor. */
    public void boot() {
        Blocks.f_50016_.getClass();
        Items.f_41852_.getClass();
        ModLoader.load();
        mc = Minecraft.m_91087_();
        ModLoader.postModBus(new RegisterKeyMappingsEvent(mc.f_91066_));
        ModLoader.postModBus(new EntityRenderersEvent.RegisterRenderers(mc.entityRenderers));
        mc.bakeEntityRenderers();
        ModLoader.postModBus(new RegisterItemDecorationsEvent());
        ModLoader.postModBus(new RegisterColorHandlersEvent.Block(mc.blockColors));
        ModLoader.commonSetup();
        ModLoader.clientSetup();
        ModLoader.enqueueIMC();
        server = new MinecraftServer();
        WorldgenData.load(server);
        ModLoader.registerCommands(server.m_129892_().m_82094_());
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(clientCommands));
        for (ServerLevel level : server.m_129785_()) MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
        ServerLevel overworld = server.m_129783_();
        for (int x = -8; x <= 8; x++) for (int z = -8; z <= 8; z++) overworld.m_7731_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_(), 2);
        player = new ServerPlayer(server, overworld, new GameProfile(UUID.nameUUIDFromBytes("Dev".getBytes()), "Dev"));
        player.m_7678_(0.5, 64, 0.5, 0, 0);
        server.m_6846_().addPlayer(player, true);
        mc.joinWorld(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        out.println("Loaded " + String.join(", ", ModLoader.getMods().keySet()) + "; " + player.m_36316_().getName()
                + " at 0 64 0 in " + overworld.m_46472_().m_135782_());
    }

    public MinecraftServer server() { return server; }
    public ServerPlayer player() { return player; }

    public void run(BufferedReader in) throws Exception {
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            out.println("> " + line);
            if (line.equals("quit")) break;
            try {
                handle(line);
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                out.println(e instanceof IllegalArgumentException ? e.getMessage() : "missing arguments: " + line);
            } catch (Exception e) {
                out.println("error: " + e);
                e.printStackTrace(out);
            }
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent());
        for (ServerLevel level : server.m_129785_()) MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        out.flush();
    }

    /** One console line: a /command for the player, or one of the host's verbs. */
    public void handle(String line) throws Exception {
        if (line.startsWith("/")) { command(line.substring(1)); return; }
        String[] a = line.split("\\s+");
        ServerLevel level = (ServerLevel) player.m_9236_();
        switch (a[0]) {
            case "give" -> give(item(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1);
            case "hold" -> {
                int slot = Integer.parseInt(a[1]);
                if (slot < 0 || slot > 8) throw new IllegalArgumentException("not a hotbar slot (0-8): " + a[1]);
                player.m_150109_().f_35977_ = slot;
                out.println("holding " + describe(player.m_21205_()));
            }
            case "inv" -> inv();
            case "wear" -> wear(a[1], a[2]);
            case "inventory" -> { mc.openInventory(); screen(); }
            case "craft" -> craft(a);
            case "creative" -> creative(a[1]);
            case "setblock" -> { BlockPos p = pos(a, 1); level.m_7731_(p, state(a[4]), 3); out.println("set " + p.m_123344_() + " to " + a[4]); }
            case "fill" -> {
                BlockState st = state(a[7]);
                int n = 0;
                for (BlockPos p : BlockPos.m_121940_(pos(a, 1), pos(a, 4))) if (level.m_7731_(p, st, 2)) n++;
                out.println("filled " + n + " blocks with " + a[7]);
            }
            case "block" -> { BlockPos p = pos(a, 1); out.println(p.m_123344_() + ": " + level.m_8055_(p)); }
            case "biome" -> {
                level.setBiome(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]),
                        ResourceKey.m_135785_(Registries.f_256952_, rl(a[5])));
                out.println("biome " + a[5]);
            }
            case "tp" -> tp(a);
            case "summon" -> summon(a);
            case "sneak" -> { player.m_20260_(a[1].equals("on")); out.println("sneak " + a[1]); }
            case "gamemode" -> { // creative: builds instantly and takes no damage, as the host's /gamemode sets the abilities
                boolean creative = a[1].equals("creative");
                player.m_150110_().f_35937_ = creative; player.m_150110_().f_35934_ = creative;
                out.println("game mode " + (creative ? "creative" : "survival"));
            }
            case "drop" -> drop();
            case "op" -> { server.m_6846_().setOp(player, a[1].equals("on")); out.println("op " + a[1]); }
            case "sprint" -> {
                if (a.length > 1) player.m_6858_(a[1].equals("on"));
                out.println(a.length > 1 ? "sprint " + a[1] : player.m_20142_() ? "sprinting" : "not sprinting");
            }
            case "place", "use" -> useOn(pos(a, 1), a[0].equals("place"));
            case "useitem" -> useItem(a.length > 1 ? Integer.parseInt(a[1]) : 0);
            case "interact" -> { Entity e = nearest(a[1]); out.println("interact " + name(e) + ": " + player.m_36157_(e, InteractionHand.MAIN_HAND)); }
            case "attack" -> { Entity e = nearest(a[1]); player.m_5706_(e); out.println("attack " + name(e) + (e.m_213877_() ? ": removed" : "")); }
            case "feature" -> feature(a);
            case "structure" -> structure(a);
            case "generate" -> generate(level, Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "screen" -> screen();
            case "shot" -> { mc.saveScreenshot(new File(a[1])); out.println("saved " + a[1]); }
            case "click" -> { out.println("click: " + mc.click(Integer.parseInt(a[1]), Integer.parseInt(a[2]), 0)); }
            case "slot" -> { mc.clickSlot(Integer.parseInt(a[1]), a.length > 2 && a[2].equals("shift")); out.println("slot " + a[1]); }
            case "scroll" -> { out.println("scroll: " + mc.scroll(Double.parseDouble(a[1]))); }
            case "key" -> { out.println(mc.pressKey(a[1]) ? "key " + a[1] : "unknown key mapping: " + a[1]); }
            case "close" -> { mc.closeScreen(); out.println("closed"); }
            case "chat" -> chat();
            case "blocks" -> blocks(level, pos(a, 1), pos(a, 4));
            case "entities" -> entities(level);
            case "console" -> consoleCommand(line.substring(line.indexOf(' ') + 1).trim().replaceFirst("^/", ""));
            case "relog" -> relog();
            case "wait" -> { Thread.sleep((long) (Double.parseDouble(a[1]) * 1000)); out.println("waited " + a[1] + " s"); }
            default -> out.println("unknown verb: " + a[0]);
        }
    }

    private void command(String cmd) {
        CommandSourceStack source = server.playerSource(player);
        int result;
        try {
            result = clientCommands.execute(cmd, source);
        } catch (CommandSyntaxException notClient) {
            result = server.m_129892_().performPrefixedCommand(source, cmd);
        }
        for (Component c : source.messages) out.println(c.getString());
        out.println("(result " + result + ")");
    }

    private void give(Item item, int count) {
        ItemStack stack = new ItemStack(item, count);
        String what = describe(stack);
        if (!player.m_150109_().m_36054_(stack) || !stack.m_41619_()) player.m_36176_(stack, false);
        out.println("gave " + what);
    }

    /** Moves one such item from the inventory (a new one when there is none) into the curios slot; `air` empties it.
     *  What the slot held goes back to the inventory. */
    private void wear(String id, String slotType) {
        ItemStack stack = ItemStack.f_41583_;
        if (!id.equals("air") && !id.equals("minecraft:air")) {
            Item it = item(id);
            CuriosApi.checkFits(slotType, new ItemStack(it));
            var inv = player.m_150109_();
            for (int i = 0; i < inv.m_6643_() && stack.m_41619_(); i++) if (inv.m_8020_(i).m_41720_() == it) stack = inv.m_7407_(i, 1);
            if (stack.m_41619_()) stack = new ItemStack(it);
        }
        ItemStack previous = CuriosApi.equip(player, slotType, stack);
        out.println((stack.m_41619_() ? "emptied " : "wearing " + id + " in ") + slotType
                + (previous.m_41619_() ? "" : "; took off " + ForgeRegistries.ITEMS.getKey(previous.m_41720_())));
        if (!previous.m_41619_() && (!player.m_150109_().m_36054_(previous) || !previous.m_41619_())) player.m_36176_(previous, false);
    }

    /** Throws the held stack ahead of the player, as Q (with Ctrl) does. */
    private void drop() {
        ItemStack held = player.m_21205_();
        if (held.m_41619_()) { out.println("nothing to drop"); return; }
        player.m_150109_().m_6836_(player.m_150109_().f_35977_, ItemStack.f_41583_);
        String what = describe(held);
        player.m_36176_(held, true);
        out.println("dropped " + what);
    }

    private void inv() {
        var inv = player.m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (s.m_41619_()) continue;
            out.println("[" + i + "] " + s.m_41613_() + " x " + ForgeRegistries.ITEMS.getKey(s.m_41720_()));
            for (Component c : s.m_41651_(player, TooltipFlag.f_256752_)) out.println("    " + c.getString());
        }
    }

    private void craft(String[] a) throws Exception {
        // Each ingredient is one item of the player's own stacks (with its NBT), taken only when a recipe matches.
        TransientCraftingContainer grid = new TransientCraftingContainer(null, 3, 3);
        var inv = player.m_150109_();
        List<ItemStack> used = new ArrayList<>();
        for (int i = 1; i < a.length; i++) {
            Item it = item(a[i]);
            ItemStack from = null;
            for (int k = 0; k < inv.m_6643_() && from == null; k++) {
                ItemStack s = inv.m_8020_(k);
                if (s.m_41720_() == it && s.m_41613_() > used.stream().filter(u -> u == s).count()) from = s;
            }
            if (from == null) { out.println("you have no " + a[i] + " to craft with"); return; }
            ItemStack one = from.m_41777_();
            one.m_41764_(1);
            used.add(from);
            grid.m_6836_(i - 1, one);
        }
        for (Recipe<?> r : recipes()) {
            @SuppressWarnings("unchecked") Recipe<TransientCraftingContainer> recipe = (Recipe<TransientCraftingContainer>) r;
            if (!recipe.m_5818_(grid, player.m_9236_())) continue;
            ItemStack result = recipe.m_5874_(grid, server.m_206579_());
            for (ItemStack s : used) s.m_41774_(1);
            String what = describe(result);
            if (!inv.m_36054_(result) || !result.m_41619_()) player.m_36176_(result, false);
            out.println("gave " + what);
            return;
        }
        out.println("no recipe matches");
    }

    /** The recipes in data/<ns>/recipes/*.json, each read by its type's serializer. */
    private List<Recipe<?>> recipes() {
        List<Recipe<?>> list = new ArrayList<>();
        for (Map.Entry<ResourceLocation, JsonObject> e : WorldgenData.read("recipes").entrySet()) {
            RecipeSerializer<?> ser = ForgeRegistries.RECIPE_SERIALIZERS.getValue(rl(e.getValue().get("type").getAsString()));
            if (ser != null) list.add(ser.m_6729_(e.getKey(), e.getValue()));
        }
        return list;
    }

    private void creative(String id) {
        CreativeModeTab tab = (CreativeModeTab) ForgeRegistries.forKey(Registries.f_279569_).getValue(rl(id));
        if (tab == null) { out.println("unknown creative tab: " + id); return; }
        out.println(tab.m_40786_().getString() + ":");
        for (ItemStack s : tab.m_261235_()) out.println("    " + describe(s));
    }

    private void tp(String[] a) {
        ServerLevel target = (ServerLevel) player.m_9236_();
        if (a.length > 4) {
            target = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, rl(a[4])));
            if (target == null) { out.println("unknown dimension: " + a[4]); return; }
        }
        double x = Double.parseDouble(a[1]), y = Double.parseDouble(a[2]), z = Double.parseDouble(a[3]);
        EntityTeleportEvent.TeleportCommand event = new EntityTeleportEvent.TeleportCommand(player, x, y, z);
        if (MinecraftForge.EVENT_BUS.post(event)) { out.println("teleport cancelled"); return; }
        player.m_8999_(target, event.getTargetX(), event.getTargetY(), event.getTargetZ(), player.m_146908_(), player.m_146909_());
        out.println("at " + fmt(player.m_20182_()) + " in " + target.m_46472_().m_135782_());
    }

    private void summon(String[] a) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(rl(a[1]));
        if (type == null) { out.println("unknown entity: " + a[1]); return; }
        Level level = player.m_9236_();
        Entity e = type.m_20615_(level);
        e.m_7678_(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), 0, 0);
        out.println(level.m_7967_(e) ? "summoned " + name(e) + " at " + fmt(e.m_20182_()) : "summon of " + a[1] + " was refused");
    }

    /** A right-click on the top face of the block at pos: the block's use (unless sneaking), then the held item's useOn. */
    private void useOn(BlockPos pos, boolean withItem) {
        Level level = player.m_9236_();
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos).m_82520_(0, 0.5, 0), Direction.UP, pos, false);
        InteractionResult r = InteractionResult.PASS;
        if (!player.m_6144_() || player.m_21205_().m_41619_()) r = level.m_8055_(pos).m_60664_(level, player, InteractionHand.MAIN_HAND, hit);
        if (!r.m_19077_() && withItem && !player.m_21205_().m_41619_()) r = player.m_21205_().m_41661_(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
        out.println((withItem ? "place" : "use") + " at " + pos.m_123344_() + ": " + r);
        if (mc.f_91080_ != null) screen();
    }

    /** A right-click in the air with the held item, held for ticks (the game ticks meanwhile), then released. */
    private void useItem(int ticks) {
        ItemStack held = player.m_21205_();
        var r = held.m_41682_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        player.m_21008_(InteractionHand.MAIN_HAND, r.m_19095_());
        out.println("useitem " + describe(held) + ": " + r.m_19089_());
        if (ticks > 0) tick(ticks);
        if (ticks > 0 && player.m_6117_()) { out.println("still using " + describe(player.m_21211_()) + ":"); screen(); }
        if (player.m_6117_()) player.m_21253_();
        if (mc.f_91080_ != null) screen();
    }

    private void feature(String[] a) {
        Feature<?> f = ForgeRegistries.FEATURES.getValue(rl(a[1]));
        if (f == null) { out.println("unknown feature: " + a[1]); return; }
        ServerLevel level = (ServerLevel) player.m_9236_();
        @SuppressWarnings("unchecked") Feature<NoneFeatureConfiguration> nf = (Feature<NoneFeatureConfiguration>) f;
        boolean placed = nf.place(NoneFeatureConfiguration.INSTANCE, level, level.m_7726_().m_8481_(), level.m_213780_(), pos(a, 2));
        out.println(placed ? "placed feature " + a[1] : "feature " + a[1] + " was not placed");
    }

    private void structure(String[] a) {
        Structure s = WorldgenData.structure(server, rl(a[1]));
        if (s == null) { out.println("unknown structure: " + a[1]); return; }
        StructureStart start = s.place((ServerLevel) player.m_9236_(), pos(a, 2));
        out.println(start.m_73603_() ? "placed structure " + a[1] : "structure " + a[1] + " was not placed");
    }

    /** Generates each chunk of the area not generated before, as the host does when it first makes it (no terrain:
     *  the ground stays as it is); prints what started or was placed, by id. */
    private void generate(ServerLevel level, int x1, int z1, int x2, int z2) {
        Map<ResourceLocation, Integer> placed = new java.util.TreeMap<>();
        int chunks = 0;
        for (int cx = Math.min(x1, x2) >> 4; cx <= Math.max(x1, x2) >> 4; cx++) {
            for (int cz = Math.min(z1, z2) >> 4; cz <= Math.max(z1, z2) >> 4; cz++) {
                Map<ResourceLocation, Integer> made = level.m_7726_().m_8481_().generate(level, new ChunkPos(cx, cz));
                if (made == null) continue;
                chunks++;
                made.forEach((id, n) -> placed.merge(id, n, Integer::sum));
            }
        }
        out.println("generated " + chunks + " chunks");
        placed.forEach((id, n) -> out.println("  " + n + " x " + id));
    }

    /** n game ticks: the server's tick, then the client's tick and frame. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tickServer();
            mc.clientTick();
            mc.renderFrame();
        }
        out.println("ticked " + n + "; health " + player.m_21223_() + "/" + player.m_21233_() + " at " + fmt(player.m_20182_())
                + " in " + player.m_9236_().m_46472_().m_135782_());
    }

    private void screen() {
        mc.renderFrame();
        for (String s : mc.screenStrings()) out.println("  " + s);
        if (mc.f_91074_ == null) return;
        // What the frame shows besides strings: the blits, the viewport values, and the sounds started since the last screen.
        for (String b : mc.lastFrame.blitLog) out.println("  blit " + b);
        if (!mc.lastFrame.items.isEmpty()) out.println("  items: " + String.join(", ", mc.lastFrame.items));
        out.println(String.format(java.util.Locale.ROOT, "  view: fov %.2f, fog %.2f..%.2f%s, fog colour %.3f %.3f %.3f, camera %.2f %.2f %.2f, world vertices %d",
                mc.fov, mc.fogNear, mc.fogFar, mc.fogOverridden ? " (set)" : "", mc.fogRed, mc.fogGreen, mc.fogBlue,
                mc.cameraYaw, mc.cameraPitch, mc.cameraRoll, mc.worldVertices));
        var played = mc.m_91106_().played;
        for (int i = soundsSeen; i < played.size(); i++) {
            out.println("  sound " + played.get(i) + (mc.m_91106_().m_120403_(played.get(i)) ? " playing" : ""));
        }
        soundsSeen = played.size();
        var particles = mc.f_91073_.particles;
        if (particles != particleList) { particleList = particles; particlesSeen = 0; }
        Map<String, Integer> counts = new java.util.TreeMap<>();
        for (int i = particlesSeen; i < particles.size(); i++) counts.merge(String.valueOf(particles.get(i).particle()), 1, Integer::sum);
        particlesSeen = particles.size();
        if (!counts.isEmpty()) out.println("  particles " + counts);
    }

    /** A command typed at the server console: its source has no entity, permission 4, at the overworld origin. */
    private void consoleCommand(String cmd) {
        CommandSourceStack source = server.m_129893_();
        int result = server.m_129892_().performPrefixedCommand(source, cmd);
        for (Component c : source.messages) out.println(c.getString());
        out.println("(result " + result + ")");
    }

    /** The player leaves and joins again where he stood (his persistent data kept), as a reconnect does. */
    private void relog() {
        if (mc.f_91080_ != null) mc.closeScreen();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        mc.joinWorld(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        out.println(player.m_36316_().getName() + " logged in at " + fmt(player.m_20182_()) + " in " + player.m_9236_().m_46472_().m_135782_());
    }

    /** The blocks in the box (corners included), counted by id, most first; air is left out. */
    private void blocks(Level level, BlockPos a, BlockPos b) {
        Map<String, Integer> counts = new java.util.HashMap<>();
        for (BlockPos p : BlockPos.m_121940_(a, b)) {
            BlockState s = level.m_8055_(p);
            if (!s.m_60795_()) counts.merge(String.valueOf(ForgeRegistries.BLOCKS.getKey(s.m_60734_())), 1, Integer::sum);
        }
        out.println("blocks: " + counts.values().stream().mapToInt(Integer::intValue).sum());
        counts.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()))
                .forEach(e -> out.println("  " + e.getValue() + " x " + e.getKey()));
    }

    /** Every entity of the player's level but the player: its type and position. */
    private void entities(Level level) {
        List<Entity> list = level.getAllEntities().stream().filter(e -> e != player).toList();
        out.println("entities: " + list.size());
        for (Entity e : list) out.println("  " + ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()) + " at " + fmt(e.m_20182_()));
    }

    private void chat() {
        List<Component> messages = player.messages;
        for (int i = chatSeen; i < messages.size(); i++) out.println("  " + messages.get(i).getString());
        chatSeen = messages.size();
    }

    private Entity nearest(String id) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(rl(id));
        return player.m_9236_().getAllEntities().stream()
                .filter(e -> e.m_6095_() == type && e != player && !e.m_213877_())
                .min(Comparator.comparingDouble(e -> e.m_20280_(player)))
                .orElseThrow(() -> new IllegalArgumentException("no " + id + " nearby"));
    }

    private static Item item(String id) {
        Item item = ForgeRegistries.ITEMS.getValue(rl(id));
        if (item == null || item == Items.f_41852_) throw new IllegalArgumentException("unknown item: " + id);
        return item;
    }

    /** block id with optional [property=value,...] */
    private static BlockState state(String spec) {
        int br = spec.indexOf('[');
        Block block = ForgeRegistries.BLOCKS.getValue(rl(br < 0 ? spec : spec.substring(0, br)));
        if (block == null) throw new IllegalArgumentException("unknown block: " + spec);
        BlockState state = block.m_49966_();
        if (br >= 0) for (String kv : spec.substring(br + 1, spec.length() - 1).split(",")) {
            String[] p = kv.split("=");
            state = with(state, p[0], p[1]);
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, String name, String value) {
        for (Property<?> prop : state.m_61147_()) {
            if (!prop.m_61708_().equals(name)) continue;
            @SuppressWarnings("unchecked") Property<T> p = (Property<T>) prop;
            return state.m_61124_(p, p.m_6215_(value).orElseThrow(() -> new IllegalArgumentException("bad value " + value + " for " + name)));
        }
        throw new IllegalArgumentException("no property " + name);
    }

    private static ResourceLocation rl(String id) { return id.contains(":") ? new ResourceLocation(id) : new ResourceLocation("minecraft", id); }
    private static BlockPos pos(String[] a, int i) { return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2])); }
    private static String fmt(Vec3 v) { return String.format(java.util.Locale.ROOT, "%.2f %.2f %.2f", v.f_82479_, v.f_82480_, v.f_82481_); }
    private static String name(Entity e) { return e.m_7755_().getString(); }
    private static String describe(ItemStack s) { return s.m_41613_() + " x " + s.m_41786_().getString(); }
}
