// Stand-in for Minecraft's SlimeRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

public class SlimeRenderState extends LivingEntityRenderState {
    public int size;
    public float squish;
}
