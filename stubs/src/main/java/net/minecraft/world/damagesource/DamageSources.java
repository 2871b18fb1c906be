// Stand-in for the host's API: net.minecraft.world.damagesource.DamageSources (level.damageSources(): the damage sources by type).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * Each call builds a new source by type name, unlike the real class, which hands back shared,
     * registry-typed instances.
     */
    private DamageSource of(String type) { return new DamageSource(type, null, null); }

    public DamageSource m_269425_() { return of("magic"); }

    public DamageSource m_269387_() { return of("onFire"); }

    public DamageSource m_269549_() { return of("lava"); }

    public DamageSource m_269047_() { return of("hotFloor"); }

    public DamageSource m_269063_() { return of("drown"); }

    public DamageSource m_269341_() { return of("outOfWorld"); }

    public DamageSource m_269093_(Entity source) { return new DamageSource("explosion", source, source); }

    public DamageSource m_269075_(Player player) { return new DamageSource("player", player, player); }
}
