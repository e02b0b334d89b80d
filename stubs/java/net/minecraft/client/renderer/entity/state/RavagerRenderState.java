// Stand-in for Minecraft's RavagerRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

public class RavagerRenderState extends LivingEntityRenderState {
    public float roarAnimation, attackTicksRemaining;
}
