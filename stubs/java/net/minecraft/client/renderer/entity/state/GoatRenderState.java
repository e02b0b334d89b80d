// Stand-in for Minecraft's GoatRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

public class GoatRenderState extends LivingEntityRenderState {
    public float rammingXHeadRot;
}
