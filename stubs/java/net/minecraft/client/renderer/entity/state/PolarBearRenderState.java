// Stand-in for Minecraft's PolarBearRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

public class PolarBearRenderState extends LivingEntityRenderState {
    public float standScale;
}
