// Stand-in for Minecraft's DataComponents: only the components Chimera Craft reads.
package net.minecraft.core.component;

import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.equipment.Equippable;

public final class DataComponents {
    /**
     * These three carry Float or Boolean here, while Minecraft types them as FoodProperties, Tool
     * and Unit.
     */
    public static final DataComponentType<Float> FOOD = new DataComponentType<>("food");
    public static final DataComponentType<Float> TOOL = new DataComponentType<>("tool");
    public static final DataComponentType<Boolean> GLIDER = new DataComponentType<>("glider");
    public static final DataComponentType<Equippable> EQUIPPABLE = new DataComponentType<>("equippable");
    public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = new DataComponentType<>("attribute_modifiers");
    public static final DataComponentType<PotionContents> POTION_CONTENTS = new DataComponentType<>("potion_contents");

    private DataComponents() {}
}
