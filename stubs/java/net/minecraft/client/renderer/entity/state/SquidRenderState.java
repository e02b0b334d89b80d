// Stand-in for Minecraft's SquidRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

public class SquidRenderState extends LivingEntityRenderState {
    public float tentacleAngle, xBodyRot, zBodyRot;
}
