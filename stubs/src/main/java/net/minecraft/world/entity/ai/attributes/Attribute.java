// Stand-in for the host's API: net.minecraft.world.entity.ai.attributes.Attribute (a named value with a default and a range).
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue, min, max;

    public Attribute(String descriptionId, double defaultValue, double min, double max) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    /**
     * NaN stays NaN here, unlike Minecraft's ranged attribute, which turns it into the minimum.
     */
    public double m_6740_(double value) { return Math.max(min, Math.min(max, value)); }
}
