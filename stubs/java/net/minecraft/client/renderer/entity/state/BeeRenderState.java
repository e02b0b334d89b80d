// Stand-in for Minecraft's BeeRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

public class BeeRenderState extends LivingEntityRenderState {
    public boolean isOnGround, isAngry, hasStinger;
    public float rollAmount;
}
