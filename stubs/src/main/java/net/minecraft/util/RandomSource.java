// Stand-in for the host's API: net.minecraft.util.RandomSource.
package net.minecraft.util;

import java.util.Random;

/** A seeded random source backed by java.util.Random. */
public interface RandomSource {
    static RandomSource m_216327_() { return m_216335_(new Random().nextLong()); }
    static RandomSource m_216335_(long seed) { return new Seeded(seed); }

    boolean m_188499_();
    double m_188500_();
    float m_188501_();
    int m_188503_(int bound);
    long m_188505_();

    final class Seeded implements RandomSource {
        private final Random r;
        Seeded(long seed) { r = new Random(seed); }
        public boolean m_188499_() { return r.nextBoolean(); }
        public double m_188500_() { return r.nextDouble(); }
        public float m_188501_() { return r.nextFloat(); }
        public int m_188503_(int bound) {
            if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
            return r.nextInt(bound);
        }
        public long m_188505_() { return r.nextLong(); }
    }
}
