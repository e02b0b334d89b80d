// Stand-in for Minecraft's BowItem: only what Chimera Craft calls.
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(int maxDamage) {
        super(maxDamage);
    }
}
