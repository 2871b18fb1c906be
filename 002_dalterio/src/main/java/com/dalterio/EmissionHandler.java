/*
 * Runs a server-wide emission cycle from the end phase of each server tick. It counts ticks toward
 * the next emission, warns at two fixed distances before it, and keeps the emission active for
 * EMISSION_DURATION ticks. During that time it damages exposed players every
 * EMISSION_DAMAGE_INTERVAL ticks, and afterwards it opens an artifact window of
 * ARTIFACT_WINDOW_DURATION ticks. All state sits in static fields. Clients learn the sky and sound
 * state only through EmissionSkyPacket and EmissionSoundPacket broadcasts. forceStart and
 * forceStop let commands move the same state.
 */
package com.dalterio;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dalterio")
public class EmissionHandler {

    // от 90 до 120 минут между выбросами
    private static final int MIN_INTERVAL     = 20 * 60 * 90;
    /**
     * nextInt(MAX_INTERVAL - MIN_INTERVAL) gives 0..35999, so each later emission is scheduled
     * 108000..143999 ticks after the previous emission started.
     */
    private static final int MAX_INTERVAL     = 20 * 60 * 120;
    /**
     * Both warnings are compared to the remaining ticks with ==, so each one fires on exactly one
     * tick.
     */
    private static final int WARNING_1        = 2542;
    private static final int WARNING_2        = 200;      // ~10 секунд
    private static final int EMISSION_DURATION = 2234;
    private static final int ARTIFACT_WINDOW_DURATION = 30 * 60 * 20; // 30 минут после выброса
    private static final int EMISSION_DAMAGE_INTERVAL = 40; // урон каждые 2 секунды (40 тиков)

    /**
     * The first emission after class load comes exactly MIN_INTERVAL ticks in. Later gaps are
     * randomized in startEmission.
     */
    private static int nextEmission = MIN_INTERVAL;
    /**
     * Counts ticks since the last emission started, not since the server started, and it keeps
     * counting during the emission itself.
     */
    private static int ticker = 0;
    private static boolean emissionActive = false;
    private static int emissionTicker = 0;
    private static int emissionDamageTicker = 0;

    private static boolean artifactWindowActive = false;
    private static int artifactWindowTicker = 0;
    /**
     * Increases each time a window opens and is not reset when the server stops, so callers can
     * tell one window from the next.
     */
    private static int artifactWindowId = 0;

    private static final Random rand = new Random();

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Without this filter, each tick would be counted twice, once for the start phase and once
        // for the end phase.
        if (event.phase != TickEvent.Phase.END) return;

        ticker++;

        if (!emissionActive) {
            // Example: with nextEmission 120000 and ticker 117458, remaining is 2542 and the first
            // warning fires.
            int remaining = nextEmission - ticker;
            if (remaining == WARNING_1) triggerWarningPhase(event.getServer());
            if (remaining == WARNING_2) broadcastAll(event, "dalterio.emission.warning_10s");
            if (remaining <= 0) startEmission(event.getServer());
        }

        // This is not an else. An emission started on this tick is processed on the same tick, so
        // emissionTicker is already 1 after its first tick.
        if (emissionActive) {
            emissionTicker++;
            emissionDamageTicker++;

            // The first hit lands on the 40th tick of the emission. Over 2234 ticks, 55 hits land.
            if (emissionDamageTicker >= EMISSION_DAMAGE_INTERVAL) {
                emissionDamageTicker = 0;
                applyEmissionDamage(event.getServer());
            }

            if (emissionTicker >= EMISSION_DURATION) {
                emissionActive = false;
                emissionDamageTicker = 0;

                EmissionNetwork.sendToAll(event.getServer(), new EmissionSkyPacket(false));
                EmissionNetwork.sendToAll(event.getServer(), new EmissionSoundPacket(EmissionSoundPacket.Type.STOP));

                // The window opens on the tick the emission ends. Its ticker is incremented below
                // on that same tick.
                artifactWindowActive = true;
                artifactWindowTicker = 0;
                artifactWindowId++;

                broadcastAll(event, "dalterio.emission.ended");
            }
        }

        if (artifactWindowActive) {
            artifactWindowTicker++;
            if (artifactWindowTicker >= ARTIFACT_WINDOW_DURATION) {
                artifactWindowActive = false;
            }
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // nextEmission and artifactWindowId are left as they are, so a server started again in the
        // same process uses the last chosen interval.
        emissionActive = false;
        ticker = 0;
        emissionTicker = 0;
        emissionDamageTicker = 0;
        artifactWindowActive = false;
        artifactWindowTicker = 0;
        DalteRioMod.LOGGER.info(
                "[DalteRioMod] EmissionHandler сброшен при остановке сервера.");
    }

    // ─── Запуск выброса ───────────────────────────────────────────────────────────
    private static void startEmission(MinecraftServer server) {
        emissionActive = true;
        emissionTicker = 0;
        // Resetting ticker here means the emission's own 2234 ticks count toward the next
        // interval.
        ticker = 0;
        // The first emission's fixed interval is used only once; from here on the value is random.
        nextEmission = MIN_INTERVAL + rand.nextInt(MAX_INTERVAL - MIN_INTERVAL);

        EmissionNetwork.sendToAll(server, new EmissionSkyPacket(true));
        // EmissionSoundHandler — метод play(Type)
        EmissionNetwork.sendToAll(server, new EmissionSoundPacket(EmissionSoundPacket.Type.ACTIVE));

        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.m_213846_(Component.m_237115_("dalterio.emission.started_broadcast"));
        }
    }

    // ─── Урон от выброса (раз в 2 сек, от 1 до 14 HP) ─────────────────────────
    // Эффекты применяются раз в 2 сек на 7 сек → всегда активны во время выброса
    private static void applyEmissionDamage(MinecraftServer server) {
        // Damage grows with the square of progress. At emissionTicker 40, base is about 1.004. At
        // 2200, progress is about 0.985 and base is about 13.6.
        float progress = Math.min(1f, (float) emissionTicker / EMISSION_DURATION);
        // ← базовый урон растёт от 1 до 14
        float baseDamage = 1f + progress * progress * 13f;

        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            BlockPos pos = player.m_20183_();
            // Players whose position fails m_45527_ on their own level take no damage and get no
            // effects this round.
            if (!player.m_9236_().m_45527_(pos)) continue;

            boolean head  = player.m_6844_(EquipmentSlot.HEAD)  .m_41720_() instanceof ScientificArmorItem;
            boolean chest = player.m_6844_(EquipmentSlot.CHEST) .m_41720_() instanceof ScientificArmorItem;
            boolean legs  = player.m_6844_(EquipmentSlot.LEGS)  .m_41720_() instanceof ScientificArmorItem;
            boolean feet  = player.m_6844_(EquipmentSlot.FEET)  .m_41720_() instanceof ScientificArmorItem;

            float damage;
            int weaknessAmp, slowAmp;

            // Example: with base 10, a full set of four ScientificArmorItem pieces takes 6, and
            // both amplifiers stay 0.
            if (head && chest && legs && feet) {
                // Полный костюм — -40%
                damage     = baseDamage * 0.6f;
                weaknessAmp = 0;
                slowAmp     = 0;
            } else {
                // Here missing is 1..4, since the full set is handled above. With base 10, two
                // missing pieces give 11 damage and amplifier 0, while three give 11.5 and
                // amplifier 1.
                int missing = ((head  ? 0 : 1) + (chest ? 0 : 1)
                        + (legs  ? 0 : 1) + (feet  ? 0 : 1));
                // +0.5 HP за каждый отсутствующий слот
                damage      = baseDamage + missing * 0.5f;
                // weakness и slowness усиливаются при 3-4 отсутствующих частях
                weaknessAmp = missing >= 3 ? 1 : 0;
                slowAmp     = missing >= 3 ? 1 : 0;
            }

            player.m_6469_(player.m_9236_().m_269111_().m_269425_(), damage);
            // Each effect lasts 140 ticks and is reapplied every 40 ticks, so it does not lapse
            // during the emission and runs out up to 140 ticks after the last hit. The two false
            // flags make the effect non-ambient and hide its particles.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19613_,  140, weaknessAmp, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 140, slowAmp, false, false));
        }
    }

    // ─── Вспомогательные методы ───────────────────────────────────────────────────
    private static void broadcastAll(TickEvent.ServerTickEvent event, String key, Object... args) {
        for (ServerPlayer player : event.getServer().m_6846_().m_11314_())
            player.m_213846_(Component.m_237110_(key, args));
    }

    /**
     * The sky packet sent here switches clients' sky to active at the first warning, WARNING_1
     * ticks before the emission actually starts.
     */
    private static void triggerWarningPhase(MinecraftServer server) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.m_213846_(Component.m_237115_("dalterio.emission.warning"));
            player.m_213846_(Component.m_237115_("dalterio.emission.warning_subtitle"));
        }
        EmissionNetwork.sendToAll(server, new EmissionSoundPacket(EmissionSoundPacket.Type.WARNING));
        EmissionNetwork.sendToAll(server, new EmissionSkyPacket(true));
    }

    // ─── Публичные геттеры ─────────────────────────────────────────
    public static boolean isEmissionActive()     { return emissionActive; }
    public static boolean isArtifactDropActive() { return artifactWindowActive; }
    public static int     getArtifactWindowId()  { return artifactWindowId; }
    public static int getArtifactWindowTicksRemaining() {
        // Example: 1000 ticks into the window, this returns 36000 - 1000 = 35000.
        return artifactWindowActive ? Math.max(0, ARTIFACT_WINDOW_DURATION - artifactWindowTicker) : 0;
    }

    /**
     * Sets the target at the first warning, so the next tick's check (after its increment) is
     * already one tick past it and misses it; the warning is triggered directly here instead.
     */
    public static void forceStart(MinecraftServer server) {
        // Because emissionActive is untouched, the countdown below only runs while no emission is
        // active. The 10-second warning still fires at remaining 200.
        ticker = 0;
        nextEmission = WARNING_1;
        triggerWarningPhase(server);
    }

    public static void forceStop(MinecraftServer server) {
        // Only the active emission is ended here: no artifact window is opened, and ticker and
        // nextEmission keep counting toward the scheduled emission.
        emissionActive = false;
        emissionDamageTicker = 0;
        EmissionNetwork.sendToAll(server, new EmissionSkyPacket(false));
        EmissionNetwork.sendToAll(server, new EmissionSoundPacket(EmissionSoundPacket.Type.STOP));
        for (ServerPlayer player : server.m_6846_().m_11314_())
            player.m_213846_(Component.m_237115_("dalterio.emission.stopped_by_admin"));
    }
}
