// Stand-in for Minecraft's ItemTags: only the tags Chimera Craft names.
package net.minecraft.tags;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class ItemTags {
    public static final TagKey<Item> AXES = TagKey.of("axes", Items.IRON_AXE);

    private ItemTags() {}
}
