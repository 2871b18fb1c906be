package com.dalterio;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Plays a wind sound and shakes the camera in proportion to the height above the surrounding terrain.
 *   • Volume scales from 0 at 10 blocks above ground up to 1.0 at 145 blocks.
 *   • Player camera shakes more intensely as altitude rises.
 *   • Only triggers when the standing block is a Duga structural material (weathered/corroded
 *     steel, antenna mesh, metal ladder) or one of a few vanilla blocks — not grass or dirt.
 */
@Mod.EventBusSubscriber(modid = "dalterio", value = Dist.CLIENT)
public class ZgrlsWindHandler {

    // ── Tuning constants ──────────────────────────────────────────────────────
    private static final double HEIGHT_START  =  10.0;  // wind starts above this distance above ground
    private static final double HEIGHT_MAX    = 145.0;  // full volume/shake at this distance
    private static final double MAX_SHAKE_DEGREES = 1.6;

    // Smooth volume change (0.06=very smooth/gradual, 0.12=responsive)
    private static final float SMOOTHING = 0.06f;

    // ── State ─────────────────────────────────────────────────────────────────
    private static WindSoundInstance currentSound = null;
    private static float currentVolume  = 0f;
    private static float targetVolume   = 0f;
    private static double currentShakeFactor = 0.0;

    // Grace period: keep the wind active for a few ticks after leaving the structure blocks.
    private static final int OFF_STRUCTURE_GRACE_TICKS = 14;
    /**
     * Integer.MAX_VALUE means "not on a structure since the last reset". The increment below stops
     * there, so the counter never wraps negative and re-enters the grace window.
     */
    private static int ticksSinceOnStructure = Integer.MAX_VALUE;
    private static double lastKnownFactor = 0.0;

    // ── Camera shake state ────────────────────────────────────────────────────
    private static double cameraShakeYaw   = 0.0;
    private static double cameraShakePitch = 0.0;
    private static double cameraShakeRoll  = 0.0;
    private static final RandomSource SHAKE_RANDOM = RandomSource.m_216327_();

    // Cache ground Y detection — it's expensive to scan every tick
    // We cache until the player moves to a different column
    private static int cachedGroundX = Integer.MIN_VALUE;
    private static int cachedGroundZ = Integer.MIN_VALUE;
    private static int cachedGroundY = Integer.MIN_VALUE;

    private static final int MAX_SCAN_DEPTH = 200;

    // ── Client tick — drives volume and sound lifecycle ───────────────────────
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc       = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        Level level        = mc.f_91073_;

        // With no player or world, all state is reset so the next world starts silent and outside
        // the grace window.
        if (player == null || level == null) {
            stopSound(mc);
            currentShakeFactor = 0;
            ticksSinceOnStructure = Integer.MAX_VALUE;
            lastKnownFactor = 0;
            return;
        }

        double rawFactor = computeEffectFactor(level, player);
        if (rawFactor > 0) {
            ticksSinceOnStructure = 0;
            lastKnownFactor = rawFactor;
        } else if (ticksSinceOnStructure < Integer.MAX_VALUE) {
            ticksSinceOnStructure++;
        }

        // For up to 14 ticks after the last on-structure tick, the last factor is held, so brief
        // steps off the blocks don't cut the wind.
        double factor = ticksSinceOnStructure <= OFF_STRUCTURE_GRACE_TICKS ? lastKnownFactor : 0.0;
        targetVolume = (float) factor;

        // Smooth approach to target.
        currentVolume += (targetVolume - currentVolume) * SMOOTHING;
        // The exponential approach never reaches 0 on its own, so it is snapped to 0. Falling from
        // 1.0 at 0.06 per tick gives 0.94^n, which drops below 0.003 after about 94 ticks.
        if (currentVolume < 0.003f) currentVolume = 0f;

        // Shake follows the smoothed volume, not the raw factor, so both fade in and out together.
        currentShakeFactor = currentVolume;

        if (currentVolume > 0f) {
            // A new variant is started whenever there is no instance or the check on the current
            // one fails. It then picks up the already smoothed volume.
            if (currentSound == null || !mc.m_91106_().m_120403_(currentSound)) {
                startSound(mc, player);
            }
            if (currentSound != null) {
                currentSound.setVolume(currentVolume);
            }
        } else {
            if (currentSound != null) stopSound(mc);
        }
    }

    // ── Camera shake — compounding random micro-perturbations ─────────────────
    @SubscribeEvent
    public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        // The accumulated yaw, pitch and roll offsets are kept, not zeroed, while the factor is 0.
        // The next shake resumes from them, clamped to the new amplitude.
        if (currentShakeFactor <= 0.0) return;

        // Example: factor 0.5 gives 0.8 degrees. Yaw and pitch kicks are then within ±0.2 per
        // frame and roll kicks within ±0.12. Roll is clamped to ±0.48.
        double amplitude = currentShakeFactor * MAX_SHAKE_DEGREES;

        // Add small random kicks, then clamp. This creates jittery motion instead of a repeated pattern.
        cameraShakeYaw   += (SHAKE_RANDOM.m_188500_() - 0.5) * amplitude * 0.5;
        cameraShakePitch += (SHAKE_RANDOM.m_188500_() - 0.5) * amplitude * 0.5;
        cameraShakeRoll  += (SHAKE_RANDOM.m_188500_() - 0.5) * amplitude * 0.3;

        // Clamping keeps the random walk bounded. It also pulls the offsets in as the amplitude
        // shrinks.
        cameraShakeYaw   = clamp(cameraShakeYaw, -amplitude, amplitude);
        cameraShakePitch = clamp(cameraShakePitch, -amplitude, amplitude);
        cameraShakeRoll  = clamp(cameraShakeRoll, -amplitude * 0.6, amplitude * 0.6);

        event.setYaw  ((float) (event.getYaw()   + cameraShakeYaw));
        event.setPitch((float) (event.getPitch() + cameraShakePitch));
        event.setRoll ((float) (event.getRoll()  + cameraShakeRoll));
    }

    private static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }

    // ── Effect factor computation ─────────────────────────────────────────────
    private static double computeEffectFactor(Level level, LocalPlayer player) {
        BlockPos aPos     = player.m_20183_();
        BlockPos belowPos = aPos.m_7495_();

        BlockState below = level.m_8055_(belowPos);

        // Also count the player while climbing inside a structure block (e.g. a ladder).
        boolean onStructure = isZgrlsBlock(below) || (player.m_6147_() && isZgrlsBlock(level.m_8055_(aPos)));
        if (!onStructure) return 0.0;

        // The scan starts at the player's block Y and steps down one block before the first read.
        int groundY = findGroundY(level, aPos.m_123341_(), aPos.m_123343_(), aPos.m_123342_());
        if (groundY == Integer.MIN_VALUE) return 0.0;

        // Example: 77.5 blocks above ground gives (77.5 − 10) / 135 = 0.5.
        double height = player.m_20186_() - groundY;
        if (height <= HEIGHT_START) return 0.0;

        // Height is at least just above 10 here, so the factor is positive. The clamp caps it at
        // 1.0 above 145 blocks.
        double factor = (height - HEIGHT_START) / (HEIGHT_MAX - HEIGHT_START);
        return clamp(factor, 0.0, 1.0);
    }

    // ── Ground surface height ─────────────────────────────────────────────────
    private static int findGroundY(Level level, int x, int z, int startY) {
        // The cache is keyed only by the X/Z column. Vertical movement or terrain changes in the
        // same column reuse the old ground Y.
        if (x == cachedGroundX && z == cachedGroundZ && cachedGroundY != Integer.MIN_VALUE) {
            return cachedGroundY;
        }

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, startY, z);
        int minY = level.m_141937_();
        int scanned = 0;

        // The scan stops after 200 blocks or at the world's minimum Y. A miss returns MIN_VALUE
        // and is not cached, so the column is rescanned every tick.
        while (pos.m_123342_() > minY && scanned < MAX_SCAN_DEPTH) {
            pos.m_142448_(pos.m_123342_() - 1);
            scanned++;
            BlockState state = level.m_8055_(pos);
            // Air and structure blocks are skipped so the tower itself is not taken as ground.
            // Ground Y is the top face of the first other block.
            if (!state.m_60795_() && !isZgrlsBlock(state)) {
                cachedGroundX = x;
                cachedGroundZ = z;
                cachedGroundY = pos.m_123342_() + 1;
                return cachedGroundY;
            }
        }
        return Integer.MIN_VALUE;
    }

    // ── Block type check ──────────────────────────────────────────────────────
    private static boolean isZgrlsBlock(BlockState state) {
        Block b = state.m_60734_();
        return b == ModBlocks.DUGA_CORRODED_STEEL.get()
            || b == ModBlocks.DUGA_WEATHERED_STEEL.get()
            || b == ModBlocks.DUGA_WEATHERED_STEEL_DARK.get()
            || b == ModBlocks.DUGA_WEATHERED_STEEL_PALE.get()
            || b == ModBlocks.DUGA_ANTENNA_MESH.get()
            || b == ModBlocks.DUGA_METAL_LADDER.get()
            || b == ModBlocks.DUGA_METAL_LADDER_CAGED.get()
            || b == Blocks.f_50155_
            || b == Blocks.f_50183_
            || b == Blocks.f_50334_
            || b == Blocks.f_50652_;
    }

    // ── Sound lifecycle ───────────────────────────────────────────────────────
    private static void startSound(Minecraft mc, LocalPlayer player) {
        SoundEvent[] variants = {
            ModSounds.ZGRLS_WIND_1.get(),
            ModSounds.ZGRLS_WIND_2.get(),
            ModSounds.ZGRLS_WIND_3.get()
        };
        SoundEvent chosen = variants[player.m_217043_().m_188503_(variants.length)];
        currentSound = new WindSoundInstance(chosen);
        currentSound.setVolume(currentVolume);
        mc.m_91106_().m_120367_(currentSound);
    }

    private static void stopSound(Minecraft mc) {
        if (currentSound != null) {
            mc.m_91106_().m_120399_(currentSound);
            currentSound = null;
        }
        // Resetting the volumes makes the next start fade in from 0.
        currentVolume  = 0f;
        targetVolume   = 0f;
    }

    // ── Inner sound class ─────────────────────────────────────────────────────
    private static class WindSoundInstance extends AbstractTickableSoundInstance {

        protected WindSoundInstance(SoundEvent sound) {
            super(sound, SoundSource.AMBIENT, RandomSource.m_216327_());
            this.f_119578_    = true;
            this.f_119579_    = 0;
            this.f_119580_    = SoundInstance.Attenuation.NONE;
            this.f_119582_    = true;
            this.f_119573_    = 0f;
            this.f_119574_    = 1.0f;
        }

        void setVolume(float volume) {
            this.f_119573_ = volume;
        }

        @Override
        public void m_7788_() {
            // All volume driving happens in ZgrlsWindHandler.onClientTick
        }
    }
}
