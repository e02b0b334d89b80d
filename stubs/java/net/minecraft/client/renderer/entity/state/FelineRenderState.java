// Stand-in for Minecraft's FelineRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

public class FelineRenderState extends LivingEntityRenderState {
    public boolean isCrouching, isSprinting;
}
