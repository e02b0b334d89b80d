// Stand-in for Minecraft's PotionItem: only what Chimera Craft calls.
package net.minecraft.world.item;

public class PotionItem extends Item {
    public PotionItem(int maxDamage) {
        super(maxDamage);
    }
}
