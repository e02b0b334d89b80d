// Stand-in for Minecraft's ShulkerRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

public class ShulkerRenderState extends LivingEntityRenderState {
    public float peekAmount;
}
