// Stand-in for the host's API: net.minecraft.client.Minecraft.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * The client: a LocalPlayer mirroring the server player, a client view (ClientLevel) of the level the
 * player is in, the open screen, options, font, sounds (recorded, never played) and the last frame drawn.
 */
public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager(soundManager);
    private final Window window = new Window(480, 270);
    private final TextureManager textureManager = new TextureManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    public final BlockColors blockColors = new BlockColors();
    public final Map<EntityType<?>, EntityRendererProvider<?>> entityRenderers = new HashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> bakedRenderers = new HashMap<>();
    public final Camera camera = new Camera();

    // Values of the last frame's viewport events, after every handler ran.
    public float fogNear, fogFar, fogRed, fogGreen, fogBlue;
    public boolean fogOverridden;
    public double fov;
    public float cameraYaw, cameraPitch, cameraRoll;
    public int worldVertices;

    public int mouseX, mouseY;
    public GuiGraphics lastFrame;

    /**
     * Created on the first call here; the host's instance is set when its constructor runs.
     */
    public static Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public SoundManager m_91106_() { return soundManager; }

    public MusicManager m_91397_() { return musicManager; }

    public Window m_91268_() { return window; }

    public TextureManager m_91097_() { return textureManager; }

    public RenderBuffers m_91269_() { return renderBuffers; }

    public boolean isPaused() { return f_91080_ != null && f_91080_.isPauseScreen(); }

    /** Logs the client in as the given server player: a client view of its level and a LocalPlayer mirroring it. */
    public void joinWorld(ServerPlayer serverPlayer) {
        f_91073_ = new ClientLevel(serverPlayer.m_9236_());
        f_91074_ = new LocalPlayer(f_91073_, serverPlayer);
    }

    public void setScreen(Screen screen) {
        if (f_91080_ != null && f_91080_ != screen) f_91080_.removed();
        f_91080_ = screen;
        if (screen != null) screen.init(this, window.m_85445_(), window.m_85446_());
    }

    /** One client tick: ClientTickEvent START, the player synced from the server, the screen and sounds ticked, END. */
    public void clientTick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91074_ != null) {
            ServerPlayer sp = f_91074_.serverPlayer;
            if (sp.m_9236_() != f_91073_.serverLevel) joinWorld(sp);
            else f_91074_.syncFromServer();
        }
        syncOpenMenu();
        if (f_91080_ != null) f_91080_.tick();
        hearLevelSounds();
        soundManager.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Draws one frame (viewport events, level stages, HUD overlays, then the open screen) and keeps it. */
    public GuiGraphics renderFrame() {
        // Always 1 here; the host passes the fraction of the current tick that has elapsed.
        float partialTick = 1f;
        GuiGraphics g = new GuiGraphics(window.m_85445_(), window.m_85446_());
        if (f_91074_ != null) {
            camera.setup(f_91074_);
            ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(camera,
                    f_91074_.m_146908_(), f_91074_.m_146909_(), 0f);
            MinecraftForge.EVENT_BUS.post(angles);
            cameraYaw = angles.getYaw(); cameraPitch = angles.getPitch(); cameraRoll = angles.getRoll();
            camera.setRotation(cameraYaw, cameraPitch);

            ViewportEvent.ComputeFov fovEvent = new ViewportEvent.ComputeFov(camera, f_91066_.m_231837_().m_231551_() * speedFovModifier(), true);
            MinecraftForge.EVENT_BUS.post(fovEvent);
            fov = fovEvent.getFOV();

            ViewportEvent.ComputeFogColor color = new ViewportEvent.ComputeFogColor(camera, 0.75f, 0.85f, 1.0f);
            MinecraftForge.EVENT_BUS.post(color);
            fogRed = color.getRed(); fogGreen = color.getGreen(); fogBlue = color.getBlue();

            float far = f_91066_.renderDistance * 16f;
            float near = far - Math.max(4f, Math.min(far / 10f, 64f));
            ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(camera, near, far);
            fogOverridden = MinecraftForge.EVENT_BUS.post(fog);
            fogNear = fogOverridden ? fog.getNearPlaneDistance() : near;
            fogFar = fogOverridden ? fog.getFarPlaneDistance() : far;

            g.m_280509_(0, 0, window.m_85445_(), window.m_85446_(), 0xFF000000
                    | (clamp255(fogRed) << 16) | (clamp255(fogGreen) << 8) | clamp255(fogBlue));

            PoseStack levelPose = new PoseStack();
            levelPose.m_85850_().m_252922_().rotateZ((float) Math.toRadians(cameraRoll))
                    .rotateX((float) Math.toRadians(cameraPitch)).rotateY((float) Math.toRadians(cameraYaw + 180f));
            int verticesBefore = renderBuffers.m_110104_().totalDrawn();
            for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
                if (stage == RenderLevelStageEvent.Stage.AFTER_ENTITIES) renderEntities(levelPose, partialTick);
                MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, levelPose, camera));
            }
            worldVertices = renderBuffers.m_110104_().totalDrawn() - verticesBefore;

            if (!f_91066_.f_92062_) {
                for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
                    if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(window, g, overlay.type()))) continue;
                    drawVanillaOverlay(g, overlay);
                    MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(window, g, overlay.type()));
                }
                MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(g));
            }
        }
        if (f_91080_ != null) {
            f_91080_.m_88315_(g, mouseX, mouseY, partialTick);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(f_91080_, g));
        }
        if (lastFrame != null) lastFrame.dispose();
        lastFrame = g;
        return g;
    }

    /** Builds the renderers registered through EntityRenderersEvent.RegisterRenderers, as the host does once they are all in. */
    public void bakeEntityRenderers() {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context();
        entityRenderers.forEach((type, provider) -> bakedRenderers.put(type, provider.create(context)));
    }

    @SuppressWarnings("unchecked")
    private void renderEntities(PoseStack pose, float partialTick) {
        for (Entity e : f_91073_.m_6249_(f_91074_, f_91074_.m_20191_().m_82400_(f_91066_.renderDistance * 16), x -> true)) {
            EntityRenderer<Entity> r = (EntityRenderer<Entity>) bakedRenderers.get(e.m_6095_());
            // Every entity is drawn at full brightness here; the host passes each entity's own
            // packed light.
            if (r != null) r.m_7392_(e, e.m_146908_(), partialTick, pose, renderBuffers.m_110104_(), 0xF000F0);
        }
    }

    /** The view widens as the player moves faster than its base walking speed, halfway with the speed ratio. */
    private double speedFovModifier() {
        var speed = f_91074_.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22279_);
        if (speed == null || speed.m_22115_() <= 0) return 1.0;
        // Divides by the attribute's base value and ignores flying and drawing a bow; the host
        // divides by the walking speed and counts both.
        return (speed.m_22135_() / speed.m_22115_() + 1.0) / 2.0;
    }

    private static int clamp255(float v) { return Math.max(0, Math.min(255, Math.round(v * 255f))); }

    /** The vanilla HUD parts: the hotbar with its items, and the health and food lines above it. */
    private void drawVanillaOverlay(GuiGraphics g, VanillaGuiOverlay overlay) {
        int w = window.m_85445_(), h = window.m_85446_();
        int left = w / 2 - 91;
        switch (overlay) {
            case HOTBAR -> {
                g.m_280509_(left, h - 22, left + 182, h, 0x80000000);
                ItemStack held = f_91074_.m_21205_();
                for (int i = 0; i < 9; i++) {
                    int x = left + 3 + i * 20, y = h - 19;
                    ItemStack stack = f_91074_.m_150109_().m_8020_(i);
                    if (stack == held) g.m_280509_(x - 2, y - 2, x + 18, y + 18, 0xFFFFFFFF);
                    g.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xFF8B8B8B);
                    g.m_280480_(stack, x, y);
                    g.renderItemDecorations(f_91062_, stack, x, y);
                }
            }
            case PLAYER_HEALTH -> {
                if (f_91074_.m_5833_() || f_91074_.m_7500_()) return;
                // Health is shown as text here; the host draws heart icons.
                String health = "\u2764 " + (int) Math.ceil(f_91074_.m_21223_()) + "/" + (int) Math.ceil(f_91074_.m_21233_());
                g.m_280056_(f_91062_, health, left, h - 39, 0xFFFF5555, true);
            }
            case FOOD_LEVEL -> {
                if (f_91074_.m_5833_() || f_91074_.m_7500_()) return;
                String food = "food " + f_91074_.m_36324_().m_38702_() + "/20";
                g.m_280056_(f_91062_, food, left + 182 - f_91062_.m_92895_(food), h - 39, 0xFFC68A3A, true);
            }
        }
    }

    /** Closes the open screen (the console's `close`), as Escape does. */
    public void closeScreen() { if (f_91080_ != null) f_91080_.onClose(); }

    /** Opens the player's inventory screen, as E does. */
    public void openInventory() { setScreen(InventoryScreen.open(f_91074_, f_91074_.serverPlayer)); }

    /** One press of the key mapping registered under this name (the console's `key` verb); false if there is none. */
    public boolean pressKey(String name) {
        for (KeyMapping k : f_91066_.keyMappings) {
            if (k.getName().equals(name) || Component.m_237115_(k.getName()).getString().equalsIgnoreCase(name)) {
                k.press();
                return true;
            }
        }
        return false;
    }

    /** A mouse press and release at (x, y) in GUI pixels on the open screen. */
    public boolean click(int x, int y, int button) {
        mouseX = x; mouseY = y;
        if (f_91080_ == null) return false;
        boolean handled = f_91080_.m_6375_(x, y, button);
        if (f_91080_ != null) f_91080_.m_6348_(x, y, button);
        return handled;
    }

    public boolean scroll(double delta) { return f_91080_ != null && f_91080_.m_6050_(mouseX, mouseY, delta); }

    /** A click on slot n of the open container screen (shift: quick move). */
    public boolean clickSlot(int slot, boolean shift) {
        if (!(f_91080_ instanceof AbstractContainerScreen<?> screen)) return false;
        screen.slotClicked(slot, 0, shift ? ClickType.QUICK_MOVE : ClickType.PICKUP);
        return true;
    }

    /** Title and strings the last frame drew. */
    public List<String> screenStrings() {
        List<String> out = new ArrayList<>();
        if (f_91080_ != null) out.add("[" + f_91080_.getTitle().getString() + "]");
        if (lastFrame != null) out.addAll(lastFrame.strings);
        return out;
    }

    public void saveScreenshot(File file) throws IOException {
        renderFrame();
        ImageIO.write(lastFrame.image, "png", file);
    }

    /** A slot click as the host sends it: carried out by the server player's open menu, mirrored on the client menu. */
    public void handleInventoryClick(AbstractContainerMenu clientMenu, int slotId, int button, ClickType type) {
        ServerPlayer sp = f_91074_.serverPlayer;
        AbstractContainerMenu serverMenu = sp.f_36096_;
        if (serverMenu == null) return;
        serverMenu.m_150399_(slotId, button, type, sp);
        if (clientMenu != serverMenu) clientMenu.m_142503_(serverMenu.m_142621_().m_41777_());
        syncOpenMenu();
    }

    /** Per server level, how many of its sounds the client has gone through. */
    private final Map<net.minecraft.world.level.Level, Integer> soundsHeard = new HashMap<>();

    /** The sounds the player's server level played since the last client tick, played here when within 16 blocks
     *  (16 × volume for louder ones) and not meant to skip this player, as the host's sound packets bring them. */
    private void hearLevelSounds() {
        if (f_91074_ == null) return;
        ServerPlayer sp = f_91074_.serverPlayer;
        for (net.minecraft.world.level.Level level : sp.m_20194_().m_129785_()) {
            List<net.minecraft.world.level.Level.PlayedSound> sounds = level.sounds;
            int from = Math.min(soundsHeard.getOrDefault(level, 0), sounds.size());
            soundsHeard.put(level, sounds.size());
            if (level != sp.m_9236_()) continue;
            for (var s : sounds.subList(from, sounds.size())) {
                double range = 16.0 * Math.max(1f, s.volume());
                if (s.except() == sp || s.sound() == null || sp.m_20275_(s.x(), s.y(), s.z()) > range * range) continue;
                soundManager.m_120367_(new net.minecraft.client.resources.sounds.SimpleSoundInstance(s.sound().m_11660_(), s.source(),
                        s.volume(), s.pitch(), net.minecraft.util.RandomSource.m_216327_(), false, 0,
                        net.minecraft.client.resources.sounds.SoundInstance.Attenuation.LINEAR, s.x(), s.y(), s.z(), false));
            }
        }
    }

    /** The server's slot contents sent to the open client menu where they differ, as the host's slot updates do. */
    private void syncOpenMenu() {
        if (!(f_91080_ instanceof AbstractContainerScreen<?> screen) || f_91074_ == null) return;
        AbstractContainerMenu clientMenu = screen.getMenu(), serverMenu = f_91074_.serverPlayer.f_36096_;
        if (serverMenu == null || clientMenu == serverMenu || clientMenu.f_38840_ != serverMenu.f_38840_) return;
        for (int i = 0; i < Math.min(clientMenu.f_38839_.size(), serverMenu.f_38839_.size()); i++) {
            ItemStack want = serverMenu.f_38839_.get(i).m_7993_(), have = clientMenu.f_38839_.get(i).m_7993_();
            if (want.m_41613_() != have.m_41613_() || !ItemStack.m_41728_(want, have)) clientMenu.f_38839_.get(i).m_5852_(want.m_41777_());
        }
    }

    /** Closes the open container on both sides, as the host's closeContainer packet does. */
    public void closeContainer() {
        if (f_91080_ instanceof AbstractContainerScreen<?> screen && screen.getMenu() != f_91074_.serverPlayer.f_36096_) {
            // The client's carried stack only mirrors the server's, which the server menu hands back itself.
            screen.getMenu().m_142503_(ItemStack.f_41583_);
            screen.getMenu().m_6877_(f_91074_);
        }
        f_91074_.serverPlayer.m_6915_();
    }
}
