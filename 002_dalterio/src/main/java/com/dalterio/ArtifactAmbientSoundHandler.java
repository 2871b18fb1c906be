/*
 * Plays a periodic ambient sound on the client for dropped ArtifactItem stacks near the entity
 * held in f_91074_. On each END client tick, onClientTick finds ItemEntity objects around that
 * entity and advances a counter per artifact in groundTickers. Every GROUND_INTERVAL_TICKS ticks
 * it plays one positional sound that gets quieter with distance and records it in activeSounds. A
 * second pass drops groundTickers entries that are gone or past GROUND_SCAN_RANGE, and stopSound
 * stops their last recorded sound.
 */
package com.dalterio;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Клиентский хендлер звука артефактов, лежащих на земле
 * (периодически, когда игрок рядом).
 */
public class ArtifactAmbientSoundHandler {

    // ── Параметры звука на земле ──────────────────────────────────────
    private static final int GROUND_INTERVAL_TICKS = 140; // ~7 сек
    /**
     * Items between the audible range and this scan range keep counting but stay silent.
     */
    private static final double GROUND_SCAN_RANGE  = 12.0;
    private static final double GROUND_AUDIBLE_RANGE = 7.0;
    private static final float GROUND_VOLUME_NEAR  = 1.5F;
    private static final float GROUND_VOLUME_FAR   = 0.0F;

    /** Счётчик тиков для каждого ItemEntity на земле */
    private static final Map<ItemEntity, Integer> groundTickers = new HashMap<>();
    /**
     * Активные инстансы звука на земле (по одному на ItemEntity).
     * Чтобы можно было явно остановить их, когда предмет исчезает
     * или оказывается за пределами радиуса.
     */
    private static final Map<ItemEntity, SimpleSoundInstance> activeSounds = new HashMap<>();

    // ─────────────────────────────────────────────────────────────────
    @Mod.EventBusSubscriber(modid = DalteRioMod.MODID, value = Dist.CLIENT)
    public static class ClientEvents {

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Forge posts ClientTickEvent in both a START and an END phase, so handling only END
            // advances each counter once per tick.
            if (event.phase != TickEvent.Phase.END) return;

            Minecraft mc = Minecraft.m_91087_();
            // When either field is null the method returns, and both maps keep their entries until
            // a later tick.
            if (mc.f_91074_ == null || mc.f_91073_ == null) return;

            // ── Звук артефакта на земле ──────────────────────────────
            AABB box = mc.f_91074_.m_20191_().m_82400_(GROUND_SCAN_RANGE);
            List<Entity> nearby = mc.f_91073_.m_6249_(mc.f_91074_, box,
                e -> e instanceof ItemEntity);

            for (Entity e : nearby) {
                ItemEntity ie = (ItemEntity) e;
                if (!isArtifact(ie.m_32055_())) continue;

                // A new entity starts at 0, so its first sound comes on its 140th counted tick.
                // The counter resets on that tick even if the item is out of audible range, so it
                // then waits another full interval.
                int ticks = groundTickers.getOrDefault(ie, 0) + 1;
                if (ticks < GROUND_INTERVAL_TICKS) {
                    groundTickers.put(ie, ticks);
                    continue;
                }
                groundTickers.put(ie, 0);

                double distance = mc.f_91074_.m_20270_(ie);
                if (distance >= GROUND_AUDIBLE_RANGE) continue;

                // Example: at distance 3.5, t = 1 - 3.5/7 = 0.5, so volume = 0 + 0.5 × 1.5 = 0.75.
                // At distance 0 the volume is 1.5.
                float t = (float)(1.0 - distance / GROUND_AUDIBLE_RANGE);
                float volume = GROUND_VOLUME_FAR + t * (GROUND_VOLUME_NEAR - GROUND_VOLUME_FAR);

                SimpleSoundInstance instance = new SimpleSoundInstance(
                    ModSounds.ARTIFACT_GROUND_AMBIENT.get().m_11660_(),
                    SoundSource.AMBIENT,
                    volume, 1.0F,
                    RandomSource.m_216327_(),
                    false, 0,
                    SoundInstance.Attenuation.LINEAR,
                    ie.m_20185_(), ie.m_20186_(), ie.m_20189_(),
                    false
                );
                mc.m_91106_().m_120367_(instance);
                // This overwrites any earlier instance for the same entity, so stopSound can reach
                // only the most recent one.
                activeSounds.put(ie, instance);
            }

            // Убираем записи для исчезнувших/далёких предметов
            Iterator<Map.Entry<ItemEntity, Integer>> it = groundTickers.entrySet().iterator();
            // Removal goes through the iterator because removing from groundTickers directly
            // during iteration would throw ConcurrentModificationException.
            while (it.hasNext()) {
                ItemEntity ie = it.next().getKey();
                boolean gone = !ie.m_6084_()
                    || mc.f_91074_.m_20270_(ie) > GROUND_SCAN_RANGE;
                if (gone) {
                    stopSound(mc, ie);
                    it.remove();
                }
            }
        }

        /**
         * Takes the entry out of activeSounds and passes its instance to m_120399_ on the same
         * m_91106_ object that played it. It does nothing when no sound was recorded.
         */
        private static void stopSound(Minecraft mc, ItemEntity ie) {
            SimpleSoundInstance instance = activeSounds.remove(ie);
            if (instance != null) {
                mc.m_91106_().m_120399_(instance);
            }
        }
    }

    private static boolean isArtifact(ItemStack stack) {
        return stack.m_41720_() instanceof ArtifactItem;
    }

}
