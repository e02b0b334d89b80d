// Stand-in for Minecraft's ItemCooldowns: only what Chimera Craft calls. Cooldowns are not kept.
package net.minecraft.world.item;

public class ItemCooldowns {
    public void addCooldown(ItemStack stack, int ticks) {}
}
