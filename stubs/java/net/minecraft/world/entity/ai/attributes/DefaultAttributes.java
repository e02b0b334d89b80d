// Stand-in for Minecraft's DefaultAttributes: each living entity type's default attributes.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    private DefaultAttributes() {}

    /** Called by EntityTypes for each living type. */
    public static void put(EntityType<?> type, double maxHealth, double speed) {
        // Only max health and movement speed are stored; Minecraft's per-type suppliers carry many
        // more attributes.
        Map<net.minecraft.core.Holder<Attribute>, Double> values = new HashMap<>();
        values.put(Attributes.MAX_HEALTH, maxHealth);
        values.put(Attributes.MOVEMENT_SPEED, speed);
        SUPPLIERS.put(type, new AttributeSupplier(values));
    }

    public static boolean hasSupplier(EntityType<?> type) { return SUPPLIERS.containsKey(type); }

    public static AttributeSupplier getSupplier(EntityType<?> type) {
        return SUPPLIERS.get(type);
    }
}
