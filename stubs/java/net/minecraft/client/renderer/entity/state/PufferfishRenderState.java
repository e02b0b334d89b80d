// Stand-in for Minecraft's PufferfishRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

public class PufferfishRenderState extends LivingEntityRenderState {
    public int puffState;
}
