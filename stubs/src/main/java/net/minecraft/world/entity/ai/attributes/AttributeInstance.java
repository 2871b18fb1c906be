// Stand-in for the host's API: net.minecraft.world.entity.ai.attributes.AttributeInstance (base value plus modifiers by UUID).
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final Attribute attribute;
    /**
     * Fixed after construction in this stub, whereas the game lets the base value be set later.
     */
    private double baseValue;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public double m_22115_() { return baseValue; }

    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }

    public void m_22120_(UUID id) { modifiers.remove(id); }

    public void m_22125_(AttributeModifier modifier) {
        if (modifiers.containsKey(modifier.id)) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        modifiers.put(modifier.id, modifier);
    }

    public double m_22135_() {
        double v = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.operation == AttributeModifier.Operation.ADDITION) v += m.amount;
        double r = v;
        for (AttributeModifier m : modifiers.values()) if (m.operation == AttributeModifier.Operation.MULTIPLY_BASE) r += v * m.amount;
        for (AttributeModifier m : modifiers.values()) if (m.operation == AttributeModifier.Operation.MULTIPLY_TOTAL) r *= 1.0 + m.amount;
        return attribute.m_6740_(r);
    }
}
