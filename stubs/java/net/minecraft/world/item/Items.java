// Stand-in for Minecraft's Items: only the items Chimera Craft names or its stand-ins use, with
// durability and the components the mod reads.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = register("air", new Item());
    /**
     * Food here is only the nutrition as a float, where Minecraft's food component also holds
     * saturation and other properties.
     */
    public static final Item APPLE = register("apple", new Item().with(DataComponents.FOOD, 4.0F));
    public static final Item GOLDEN_APPLE = register("golden_apple", new Item().with(DataComponents.FOOD, 4.0F));
    public static final Item MUSHROOM_STEW = register("mushroom_stew", new Item().with(DataComponents.FOOD, 6.0F));
    public static final Item IRON_AXE = register("iron_axe", weapon(250, 8.0).with(DataComponents.TOOL, 6.0F));
    public static final Item IRON_SPEAR = register("iron_spear", weapon(250, 4.0));
    public static final Item TRIDENT = register("trident", weapon(250, 8.0));
    /**
     * Shears mine every block at 15 here; in Minecraft that speed holds only for some blocks, such
     * as cobwebs and leaves.
     */
    public static final Item SHEARS = register("shears", new Item(238).with(DataComponents.TOOL, 15.0F));
    public static final Item ELYTRA = register("elytra", new Item(432).with(DataComponents.GLIDER, true)
            .with(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.CHEST)));
    public static final Item SHIELD = register("shield", new Item(336));
    public static final Item BOW = register("bow", new BowItem(384));
    public static final Item CROSSBOW = register("crossbow", new CrossbowItem(465));
    public static final Item POTION = register("potion", new PotionItem(0));
    public static final Item SPLASH_POTION = register("splash_potion", new PotionItem(0));
    public static final Item CARROT_ON_A_STICK = register("carrot_on_a_stick", new Item(25));
    public static final Item TORCHFLOWER = Blocks.TORCHFLOWER.asItem();
    public static final Item ARROW = plain("arrow");
    public static final Item BAMBOO = plain("bamboo");
    public static final Item BEETROOT_SEEDS = plain("beetroot_seeds");
    public static final Item BOWL = plain("bowl");
    public static final Item BROWN_MUSHROOM = plain("brown_mushroom");
    public static final Item DIAMOND = plain("diamond");
    public static final Item EGG = plain("egg");
    public static final Item EMERALD = plain("emerald");
    public static final Item GLASS_BOTTLE = plain("glass_bottle");
    public static final Item HARNESS = plain("harness");
    public static final Item HAY_BLOCK = plain("hay_block");
    public static final Item HONEYCOMB = plain("honeycomb");
    public static final Item MELON_SEEDS = plain("melon_seeds");
    public static final Item PITCHER_POD = plain("pitcher_pod");
    public static final Item PUMPKIN_SEEDS = plain("pumpkin_seeds");
    public static final Item RAW_GOLD = plain("raw_gold");
    public static final Item RAW_IRON = plain("raw_iron");
    public static final Item RED_MUSHROOM = plain("red_mushroom");
    public static final Item SADDLE = plain("saddle");
    public static final Item SLIME_BALL = plain("slime_ball");
    public static final Item SUGAR = plain("sugar");
    public static final Item TORCHFLOWER_SEEDS = plain("torchflower_seeds");
    public static final Item TOTEM_OF_UNDYING = plain("totem_of_undying");
    public static final Item WHEAT_SEEDS = plain("wheat_seeds");
    public static final Colored WOOL = new Colored(plain("white_wool"));

    private Items() {}

    /** An item that comes in colours; only white is named. */
    public record Colored(Item white) {
    }

    private static Item plain(String name) {
        return register(name, new Item());
    }

    /**
     * Only the attack damage entry is given; Minecraft's axes and tridents also carry an attack
     * speed modifier.
     */
    private static Item weapon(int durability, double attack) {
        return new Item(durability).with(DataComponents.ATTRIBUTE_MODIFIERS, new ItemAttributeModifiers(List.of(
                new ItemAttributeModifiers.Entry(Attributes.ATTACK_DAMAGE, new AttributeModifier(
                        Identifier.withDefaultNamespace("base_attack_damage"), attack, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND))));
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, name, item);
    }
}
