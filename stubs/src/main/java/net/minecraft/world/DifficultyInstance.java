// Stand-in for the host's API: net.minecraft.world.DifficultyInstance, the local difficulty at a place.
package net.minecraft.world;

public class DifficultyInstance {
    private final float effectiveDifficulty;

    /** Normal difficulty at a place with no inhabited time. */
    public DifficultyInstance() { this(1.5f); }

    public DifficultyInstance(float effectiveDifficulty) { this.effectiveDifficulty = effectiveDifficulty; }

    /** getEffectiveDifficulty */
    public float m_19056_() { return effectiveDifficulty; }
}
