// Stand-in for Minecraft's WolfRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

public class WolfRenderState extends LivingEntityRenderState {
    public boolean isAngry, isSitting;
    public float tailAngle;
}
