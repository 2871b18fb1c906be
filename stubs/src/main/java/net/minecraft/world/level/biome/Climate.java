// Stand-in for the host's API: net.minecraft.world.level.biome.Climate.
package net.minecraft.world.level.biome;

public class Climate {
    /** A range of one climate value. */
    public record Parameter(float min, float max) {
        /**
         * This allows min above max here; the host's version throws.
         */
        public static Parameter m_186822_(float min, float max) { return new Parameter(min, max); }

        public static Parameter m_186820_(float value) { return new Parameter(value, value); }
    }

    /** Where a biome sits in climate space; offset is added to its distance when biomes compete. */
    public record ParameterPoint(Parameter temperature, Parameter humidity, Parameter continentalness,
                                 Parameter erosion, Parameter depth, Parameter weirdness, float offset) {}

    public static ParameterPoint m_186798_(Parameter temperature, Parameter humidity, Parameter continentalness,
                                           Parameter erosion, Parameter depth, Parameter weirdness, float offset) {
        return new ParameterPoint(temperature, humidity, continentalness, erosion, depth, weirdness, offset);
    }

    /** Climate sampler handed to biome lookups; the stand-in's biomes come from the level's columns, not from noise. */
    public static final class Sampler {}
}
