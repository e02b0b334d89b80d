// Stand-in for Minecraft's LivingEntityRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    public boolean isInWater;
    public float xRot;
}
