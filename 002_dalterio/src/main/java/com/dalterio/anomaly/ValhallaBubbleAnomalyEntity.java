/*
 * Defines an amber bubble anomaly that moves server players between ValhallaDimension and the
 * outside world through ValhallaTeleporter. It is triggered by proximity with a sticky trigger,
 * has a 3 block effect radius, no artifact pool and a constant-damage interval of 0. Every phase
 * draws the same spherical dust shell through spawnBubbleShell, with an intensity that rises from
 * 0.5 while idle, through 0.5 to 0.9 while charging, to 1.0 while active. The direction of the
 * teleport depends on which dimension the player is in when the active effect runs.
 */
package com.dalterio.anomaly;

import com.dalterio.valhalla.ValhallaDimension;
import com.dalterio.valhalla.ValhallaTeleporter;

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
 * Bubble anomaly that sends players caught in it into Valhalla, or back
 * out again when it is triggered inside Valhalla.
 */
public class ValhallaBubbleAnomalyEntity extends AnomalyEntity {
    /**
     * The RGB color in the 0–1 range is shared by every DustParticleOptions this class creates.
     * Only the scale changes between uses.
     */
    private static final Vector3f AMBER = new Vector3f(1.0f, 0.78f, 0.25f);
    /**
     * This radius only shapes the particles and is separate from the 3.0 effectRadius.
     */
    private static final double VISUAL_RADIUS = 1.4D;

    public ValhallaBubbleAnomalyEntity(EntityType<? extends ValhallaBubbleAnomalyEntity> type, Level level) {
        super(type, level);
    }

    @Override protected int idleMinTicks() { return 200; }
    @Override protected int idleMaxTicks() { return 260; }
    @Override protected int chargeTicks() { return 40; }
    @Override protected int activeTicks() { return 40; }
    @Override protected int cooldownTicks() { return 200; }
    @Override protected double effectRadius() { return 3.0D; }
    @Override protected boolean triggersOnProximity() { return true; }
    @Override protected boolean stickyTrigger() { return true; }
    /**
     * An empty list means this anomaly offers no location artifacts.
     */
    @Override protected List<Item> locationArtifactPool() { return List.of(); }
    @Override protected int constantDamageInterval() { return 0; }

    @Override
    protected void applyActiveEffect(LivingEntity target) {
        // Only ServerPlayer targets are moved, so other living entities inside the radius are left
        // untouched.
        if (target instanceof ServerPlayer player) {
            // Already in Valhalla? Kick out back to the Zone.
            if (player.m_9236_().m_46472_() == com.dalterio.valhalla.ValhallaDimension.LEVEL_KEY) {
                com.dalterio.valhalla.ValhallaTeleporter.returnFromValhalla(player);
                // Returning here stops a player who was just sent out from falling through to
                // enterValhalla in the same call.
                return;
            }
            com.dalterio.valhalla.ValhallaTeleporter.enterValhalla(player);
        }
    }

    @Override
    protected void spawnIdleParticles(RandomSource random) {
        spawnBubbleShell(random, 0.5f);
    }

    @Override
    protected void spawnChargeParticles(RandomSource random, float progress) {
        // Shell grows denser as the charge progresses.
        spawnBubbleShell(random, 0.5f + progress * 0.4f);
    }

    @Override
    protected void spawnActiveParticles(RandomSource random) {
        spawnBubbleShell(random, 1.0f);

        // Extra dust near the core during the active phase.
        for (int i = 0; i < 4; i++) {
            double a = random.m_188500_() * Math.PI * 2.0D;
            // Core dust sits within 0.56 blocks (1.4 × 0.4) of the axis and between 0.9 and 1.5
            // above the base, at the larger 1.3 scale.
            double r = random.m_188500_() * VISUAL_RADIUS * 0.4D;
            double x = m_20185_() + Math.cos(a) * r;
            double y = m_20186_() + 0.9D + random.m_188500_() * 0.6D;
            double z = m_20189_() + Math.sin(a) * r;
            addParticle(new DustParticleOptions(AMBER, 1.3f), x, y, z, 0.0D, 0.01D, 0.0D);
        }
    }

    /** Spherical golden-amber shell rendered with dust particles. */
    private void spawnBubbleShell(RandomSource random, float intensity) {
        double r = VISUAL_RADIUS;
        // The number of rim points is 28 at idle intensity 0.5 and 40 at active intensity 1.0.
        // During charge it climbs from 28 to about 37.
        int rimPoints = 16 + (int) (intensity * 24.0f);
        for (int i = 0; i < rimPoints; i++) {
            double theta = random.m_188500_() * Math.PI * 2.0D;
            // Taking acos of a uniform value in [−1, 1] spreads the points evenly over the
            // sphere's surface instead of bunching them at the poles.
            double phi = Math.acos(2.0D * random.m_188500_() - 1.0D);
            double x = m_20185_() + r * Math.sin(phi) * Math.cos(theta);
            // The vertical term is scaled by 0.9 and centered 0.9 up, so the shell is a slightly
            // flattened ellipsoid. It spans about −0.36 to 2.16 above the base.
            double y = m_20186_() + 0.9D + r * Math.cos(phi) * 0.9D;
            double z = m_20189_() + r * Math.sin(phi) * Math.sin(theta);
            addParticle(new DustParticleOptions(AMBER, 1.0f), x, y, z, 0.0D, 0.0D, 0.0D);
        }

        // Scattered amber dust inside the shell for visual texture.
        int corePoints = 3 + (int) (intensity * 5.0f);
        for (int i = 0; i < corePoints; i++) {
            // Inner dust fills a box of ±0.7 across and ±0.56 vertically around the shell's
            // center.
            double x = m_20185_() + (random.m_188500_() - 0.5D) * r;
            double y = m_20186_() + 0.9D + (random.m_188500_() - 0.5D) * r * 0.8D;
            double z = m_20189_() + (random.m_188500_() - 0.5D) * r;
            addParticle(new DustParticleOptions(AMBER, 1.4f), x, y, z, 0.0D, 0.0D, 0.0D);
        }

        // Occasional bright center flash when fully intensified.
        if (intensity > 0.9D && random.m_188503_(3) == 0) {
            addParticle(new DustParticleOptions(AMBER, 2.0f), m_20185_(), m_20186_() + 0.9D, m_20189_(), 0.0D, 0.01D, 0.0D);
        }
    }

    @Override
    protected net.minecraft.sounds.SoundEvent phaseSound(Phase phase) {
        // Phases other than CHARGING and ACTIVE map to null.
        return switch (phase) {
            case CHARGING -> SoundEvents.f_11737_;
            case ACTIVE -> SoundEvents.f_11852_;
            default -> null;
        };
    }
}
