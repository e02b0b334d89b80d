// Stand-in for Minecraft's PandaRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

public class PandaRenderState extends LivingEntityRenderState {
    public boolean isSitting, isEating;
    public float sitAmount, rollAmount, rollTime;
}
