// Stand-in for Minecraft's CreeperRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

public class CreeperRenderState extends LivingEntityRenderState {
    public float swelling;
}
