// Stand-in for Minecraft's Item: only what Chimera Craft calls. An item is its durability and
// the components each of its stacks starts with.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    final int maxDamage;
    final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public Item() {
        this(0);
    }

    public Item(int maxDamage) {
        this.maxDamage = maxDamage;
    }

    public <T> Item with(DataComponentType<T> type, T value) {
        components.put(type, value);
        return this;
    }

    @Override
    public Item asItem() { return this; }

    /** An item named as one of a set of items: the set holding only it. */
    public List<Item> asList() { return List.of(this); }

    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }
}
