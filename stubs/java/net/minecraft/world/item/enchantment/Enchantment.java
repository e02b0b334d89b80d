// Stand-in for Minecraft's Enchantment: only what Chimera Craft calls (its keys name it).
package net.minecraft.world.item.enchantment;

public class Enchantment {
}
