// Stand-in for Minecraft's HappyGhastRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.item.ItemStack;

public class HappyGhastRenderState extends LivingEntityRenderState {
    public boolean isRidden;
    public ItemStack bodyItem = ItemStack.EMPTY;
}
