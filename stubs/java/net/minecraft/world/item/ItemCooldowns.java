// Stand-in for Minecraft's ItemCooldowns: only what Chimera Craft calls. Cooldowns are kept per
// item and never tick down here.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> cooldowns = new HashMap<>();

    public void addCooldown(ItemStack stack, int ticks) { cooldowns.put(stack.getItem(), ticks); }
}
