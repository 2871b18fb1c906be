// Stand-in for the host's API: net.minecraftforge.fml.ModLoader, which finds, constructs and sets up the mods on the classpath.
package net.minecraftforge.fml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    /** A loaded mod: its id, its mod event bus and its @Mod instance. */
    public record ModContainer(String modId, IEventBus modEventBus, Object instance) {}

    private static final Map<String, ModContainer> MODS = new LinkedHashMap<>();
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"", Pattern.MULTILINE);

    public static Map<String, ModContainer> getMods() { return MODS; }

    /**
     * Reads each META-INF/mods.toml on the classpath, constructs the @Mod class found beside it,
     * registers its @Mod.EventBusSubscriber classes, fires the registrations (every
     * DeferredRegister fills its RegistryObjects) and EntityAttributeCreationEvent.
     */
    public static void load() {
        if (!MODS.isEmpty()) throw new IllegalStateException("Mods are already loaded");
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        List<Class<?>> allClasses = new ArrayList<>();
        try {
            Enumeration<URL> tomls = cl.getResources("META-INF/mods.toml");
            if (!tomls.hasMoreElements()) {
                // No mods.toml: every directory on the classpath is scanned and each @Mod class is a mod.
                System.err.println("[ModLoader] no META-INF/mods.toml on the classpath; scanning class directories for @Mod");
                for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                    Path root = Paths.get(entry);
                    if (!Files.isDirectory(root)) continue;
                    List<Class<?>> classes = scanClasses(root, cl);
                    allClasses.addAll(classes);
                    for (Class<?> c : classes) if (c.isAnnotationPresent(Mod.class)) construct(c.getAnnotation(Mod.class).value(), classes);
                }
            }
            while (tomls.hasMoreElements()) {
                URL url = tomls.nextElement();
                List<String> ids = readModIds(url);
                List<Class<?>> classes = scanClasses(rootOf(url), cl);
                allClasses.addAll(classes);
                for (String id : ids) construct(id, classes);
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read the mods on the classpath", e);
        }
        for (Class<?> c : allClasses) subscribe(c);
        fireRegistrations();
        for (ModContainer mod : MODS.values())
            mod.modEventBus().post(new EntityAttributeCreationEvent(ForgeHooks.getAttributesView()));
    }

    private static List<String> readModIds(URL toml) throws IOException {
        try (InputStream in = toml.openStream()) {
            List<String> ids = new ArrayList<>();
            String section = "";
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
                if (line.trim().startsWith("[")) section = line.trim();
                Matcher m = MOD_ID.matcher(line);
                // Only double-quoted modId lines under a [[mods]] header are read; Forge parses
                // mods.toml as full TOML.
                if (section.equals("[[mods]]") && m.find()) ids.add(m.group(1));
            }
            return ids;
        }
    }

    /** The classpath root (directory or jar) holding META-INF/mods.toml. */
    private static Path rootOf(URL toml) throws IOException, URISyntaxException {
        if ("jar".equals(toml.getProtocol())) {
            JarURLConnection c = (JarURLConnection) toml.openConnection();
            return Paths.get(c.getJarFileURL().toURI());
        }
        return Paths.get(toml.toURI()).getParent().getParent();
    }

    private static List<Class<?>> scanClasses(Path root, ClassLoader cl) throws IOException {
        List<String> names = new ArrayList<>();
        if (Files.isDirectory(root)) {
            try (Stream<Path> s = Files.walk(root)) {
                s.filter(p -> p.toString().endsWith(".class"))
                        .forEach(p -> names.add(root.relativize(p).toString().replace(File.separatorChar, '/')));
            }
        } else {
            try (JarFile jar = new JarFile(root.toFile())) {
                for (JarEntry e : java.util.Collections.list(jar.entries())) if (e.getName().endsWith(".class")) names.add(e.getName());
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String n : names) {
            if (n.startsWith("META-INF/") || n.endsWith("module-info.class")) continue;
            String cn = n.substring(0, n.length() - ".class".length()).replace('/', '.');
            try {
                // Classes are loaded, though not initialised, to read annotations; Forge reads
                // them from scan data without loading.
                classes.add(Class.forName(cn, false, cl));
            } catch (ClassNotFoundException | LinkageError e) {
                System.err.println("[ModLoader] skipping class " + cn + ": " + e);
            }
        }
        return classes;
    }

    private static void construct(String modId, List<Class<?>> classes) {
        Class<?> modClass = classes.stream()
                .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class found"));
        IEventBus bus = new EventBus();
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modId, bus));
        try {
            Constructor<?> ctor = modClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            MODS.put(modId, new ModContainer(modId, bus, ctor.newInstance()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct mod " + modId, e.getCause() != null ? e.getCause() : e);
        } finally {
            FMLJavaModLoadingContext.set(null);
        }
    }

    /** Registers the static @SubscribeEvent methods of a @Mod.EventBusSubscriber class on its bus. */
    private static void subscribe(Class<?> c) {
        Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
        if (sub == null || !Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) return;
        // An empty modid picks the first constructed mod here; Forge picks a mod from the file
        // that holds the class.
        ModContainer mod = sub.modid().isEmpty() ? MODS.values().stream().findFirst().orElse(null) : MODS.get(sub.modid());
        if (mod == null) return;
        (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? mod.modEventBus() : MinecraftForge.EVENT_BUS).register(c);
    }

    private static void fireRegistrations() {
        List<ForgeRegistry<?>> order = new ArrayList<>();
        order.add((ForgeRegistry<?>) ForgeRegistries.BLOCKS);
        order.add((ForgeRegistry<?>) ForgeRegistries.ITEMS);
        for (ForgeRegistry<?> r : ForgeRegistry.all()) if (!order.contains(r)) order.add(r);
        for (ForgeRegistry<?> r : order) postModBus(new RegisterEvent(r));
    }

    /** Posts an event on every mod's event bus (also used for the client registration events). */
    public static void postModBus(Event event) {
        for (ModContainer mod : MODS.values()) {
            InterModComms.sendingMod = mod.modId();
            mod.modEventBus().post(event);
        }
        InterModComms.sendingMod = "";
    }

    /**
     * Each mod's bus gets the event in turn on the calling thread; Forge dispatches the setup
     * events to mods in parallel.
     */
    public static void commonSetup() { postModBus(new FMLCommonSetupEvent()); }

    public static void clientSetup() { postModBus(new FMLClientSetupEvent()); }

    /** InterModEnqueueEvent: the messages the mods send are kept in InterModComms. */
    public static void enqueueIMC() { postModBus(new InterModEnqueueEvent()); }

    public static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }
}
