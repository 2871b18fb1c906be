/*
 * Defines a proximity-triggered anomaly that fills in the timing, radius and artifact hooks of
 * AnomalyEntity and, while active, sends any ServerPlayer it affects through KlondikeTeleporter:
 * out of the Klondike dimension if they are in it, into it otherwise. Its particle methods all
 * draw one white dome through spawnBubbleShell, with an intensity value that sets how dense the
 * dome is.
 */
package com.dalterio.anomaly;

import com.dalterio.klondike.KlondikeDimension;
import com.dalterio.klondike.KlondikeTeleporter;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

/**
 * The Klondike / Bubble anomaly: a white bubble that, once a player comes close enough to
 * trigger it, throws them into the Klondike dimension, or back out of it if they are
 * already there.
 */
public class KlondikeBubbleAnomalyEntity extends AnomalyEntity {

    private static final Vector3f WHITE = new Vector3f(1.0f, 1.0f, 1.0f);
    /**
     * Sets the size of the particle dome and of the active-phase core scatter only; the trigger
     * and effect distance comes from effectRadius (3.0).
     */
    private static final double VISUAL_RADIUS = 1.4;

    public KlondikeBubbleAnomalyEntity(EntityType<? extends KlondikeBubbleAnomalyEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected int idleMinTicks() {
        return 200; // ~10 seconds
    }

    @Override
    protected int idleMaxTicks() {
        return 260; // ~13 seconds
    }

    @Override
    protected int chargeTicks() {
        return 40; // ~2 seconds
    }

    @Override
    protected int activeTicks() {
        return 40; // ~2 seconds
    }

    @Override
    protected int cooldownTicks() {
        return 200; // ~10 seconds
    }

    @Override
    protected double effectRadius() {
        return 3.0D;
    }

    @Override
    protected boolean triggersOnProximity() {
        return true;
    }

    @Override
    protected boolean stickyTrigger() {
        return true;
    }

    @Override
    protected List<Item> locationArtifactPool() {
        // No artifacts.
        return List.of();
    }

    @Override
    protected int constantDamageInterval() {
        return 0; // the effect here is being thrown into another dimension, not damage
    }

    @Override
    protected void applyActiveEffect(LivingEntity target) {
        // Living entities that are not ServerPlayer instances are left untouched.
        if (target instanceof ServerPlayer player) {
            // Standing inside the bubble while it's active throws you to the other side:
            // back out if you're already in the Klondike, into it otherwise.
            if (player.m_9236_().m_46472_() == KlondikeDimension.LEVEL_KEY) {
                KlondikeTeleporter.returnFromKlondike(player);
            } else {
                KlondikeTeleporter.enterKlondike(player);
            }
        }
    }

    // ======================================================================
    // Visuals — a white bubble dome.
    // ======================================================================

    @Override
    protected void spawnIdleParticles(RandomSource random) {
        spawnBubbleShell(random, 0.5f);
    }

    @Override
    protected void spawnChargeParticles(RandomSource random, float progress) {
        // Progress from 0 to 1 maps intensity from 0.5 to 0.9, so charging never passes the strict
        // > 0.9 test for the centre mote in spawnBubbleShell; only the active phase (1.0) can
        // spawn it.
        spawnBubbleShell(random, 0.5f + progress * 0.4f);
    }

    @Override
    protected void spawnActiveParticles(RandomSource random) {
        spawnBubbleShell(random, 1.0f);
        // Four extra motes per call, within 0.56 (1.4 × 0.4) of the centre horizontally and 0.9 to
        // 1.5 above the base, drifting slowly upward.
        for (int i = 0; i < 4; i++) {
            double a = random.m_188500_() * Math.PI * 2;
            double r = random.m_188500_() * VISUAL_RADIUS * 0.4;
            addParticle(new DustParticleOptions(WHITE, 1.3f),
                    this.m_20185_() + Math.cos(a) * r,
                    this.m_20186_() + 0.9 + random.m_188500_() * 0.6,
                    this.m_20189_() + Math.sin(a) * r,
                    0, 0.01, 0);
        }
    }

    private void spawnBubbleShell(RandomSource random, float intensity) {
        double r = VISUAL_RADIUS;
        // Rim density scales with intensity, e.g. 0.5 gives 16 + 12 = 28 points and 1.0 gives 40.
        int rimPoints = 16 + (int) (intensity * 24);
        for (int i = 0; i < rimPoints; i++) {
            double theta = random.m_188500_() * Math.PI * 2;
            // acos(2u − 1) gives a polar angle that spreads points evenly over the sphere's
            // surface instead of bunching them at the poles.
            double phi = Math.acos(2 * random.m_188500_() - 1);
            double x = this.m_20185_() + r * Math.sin(phi) * Math.cos(theta);
            // The shell is centred 0.9 above the base, and its vertical axis is squashed by 0.9,
            // so y spans about ±1.26 around that centre.
            double y = this.m_20186_() + 0.9 + r * Math.cos(phi) * 0.9;
            double z = this.m_20189_() + r * Math.sin(phi) * Math.sin(theta);
            addParticle(new DustParticleOptions(WHITE, 1.0f), x, y, z, 0, 0, 0);
        }
        int corePoints = 3 + (int) (intensity * 5);
        for (int i = 0; i < corePoints; i++) {
            // Core motes fill a box about ±0.7 wide horizontally and ±0.56 tall vertically around
            // the dome centre.
            double x = this.m_20185_() + (random.m_188500_() - 0.5) * r;
            double y = this.m_20186_() + 0.9 + (random.m_188500_() - 0.5) * r * 0.8;
            double z = this.m_20189_() + (random.m_188500_() - 0.5) * r;
            addParticle(new DustParticleOptions(WHITE, 1.4f), x, y, z, 0, 0, 0);
        }
        // Only at full intensity, with a one-in-three chance per call, a larger mote appears at
        // the exact centre.
        if (intensity > 0.9 && random.m_188503_(3) == 0) {
            addParticle(new DustParticleOptions(WHITE, 2.0f),
                    this.m_20185_(), this.m_20186_() + 0.9, this.m_20189_(), 0, 0.01, 0);
        }
    }

    @Override
    protected SoundEvent phaseSound(Phase phase) {
        return switch (phase) {
            case CHARGING -> SoundEvents.f_11737_;
            case ACTIVE -> SoundEvents.f_11852_;
            default -> null;
        };
    }
}
