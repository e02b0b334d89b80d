// Stand-in for Minecraft's BannerItem: only what Chimera Craft calls.
package net.minecraft.world.item;

public class BannerItem extends Item {
}
