// Stand-in for Minecraft's ItemStack: only what Chimera Craft calls. A stack is an item, a count,
// damage, its components and enchantment levels.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    /** The item id and count; the empty stack is written as air and read back empty. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("id").forGetter(s -> s.isEmpty() ? "minecraft:air" : s.item.toString()),
            Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStack::getCount)
    ).apply(instance, (id, count) -> {
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
        return item == null ? EMPTY : new ItemStack(item, count);
    }));

    private final Item item;
    private int count;
    private int damage;
    private final Map<DataComponentType<?>, Object> components;
    private final Map<Holder<Enchantment>, Integer> enchantments = new HashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        this.components = this.item == null ? new HashMap<>() : new HashMap<>(this.item.components);
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void shrink(int n) { count -= n; }
    public boolean is(Item other) { return getItem() == other; }
    public boolean is(TagKey<Item> tag) { return tag.contains(getItem()); }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        copy.components.putAll(components);
        copy.enchantments.putAll(enchantments);
        return copy;
    }

    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }

    public <T> void set(DataComponentType<T> type, T value) { components.put(type, value); }

    public boolean isDamageableItem() { return !isEmpty() && item.maxDamage > 0; }
    public boolean isDamaged() { return isDamageableItem() && damage > 0; }
    public int getDamageValue() { return damage; }
    /**
     * Only negative values are clamped here; Minecraft also caps the damage at the item's
     * durability.
     */
    public void setDamageValue(int damage) { this.damage = Math.max(0, damage); }

    /** Wears the stack down; it breaks (empties) when the damage reaches its durability. */
    public void hurtAndBreak(int amount, ServerPlayer owner, EquipmentSlot slot) {
        // Creative players and Unbreaking are not considered here; Minecraft skips wear for
        // players with infinite materials and lets Unbreaking cancel some of it.
        if (!isDamageableItem()) return;
        damage += amount;
        if (damage >= item.maxDamage) {
            shrink(1);
            damage = 0;
        }
    }

    /** Mining speed: the tool's speed where the item is a tool, else 1. */
    public float getDestroySpeed(BlockState state) {
        // The block state is ignored: the tool component here is one speed for every block, where
        // Minecraft's tool holds per-block rules and a default speed.
        Float tool = get(net.minecraft.core.component.DataComponents.TOOL);
        return tool == null ? 1.0F : tool;
    }

    /** Ticks the stack can be in use, as long as LivingEntity.startUsingItem lets it run. */
    public int getUseDuration(LivingEntity user) { return 72000; }

    /**
     * Levels sit in their own map, not in a components entry as in Minecraft, so has and get never
     * see them.
     */
    public void enchant(Holder<Enchantment> enchantment, int level) { enchantments.put(enchantment, level); }
    public int getEnchantmentLevel(Holder<Enchantment> enchantment) { return enchantments.getOrDefault(enchantment, 0); }

    @Override
    public String toString() { return getCount() + " " + getItem(); }
}
