// Stand-in for Minecraft's EquineRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

public class EquineRenderState extends LivingEntityRenderState {
    public float standAnimation;
}
