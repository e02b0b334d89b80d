// Stand-in for Minecraft's HoglinRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

public class HoglinRenderState extends LivingEntityRenderState {
    public int attackAnimationRemainingTicks;
}
