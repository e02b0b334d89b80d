// Stand-in for Minecraft's AttributeSupplier: only what Chimera Craft calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;

import net.minecraft.core.Holder;

public record AttributeSupplier(Map<Holder<Attribute>, Double> baseValues) {
    public boolean hasAttribute(Holder<Attribute> attribute) { return baseValues.containsKey(attribute); }

    public double getValue(Holder<Attribute> attribute) { return baseValues.get(attribute); }
}
