// Stand-in for Minecraft's CrossbowItem: only what Chimera Craft calls.
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    public CrossbowItem(int maxDamage) {
        super(maxDamage);
    }
}
