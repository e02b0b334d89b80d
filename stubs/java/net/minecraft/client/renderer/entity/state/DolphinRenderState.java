// Stand-in for Minecraft's DolphinRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

public class DolphinRenderState extends LivingEntityRenderState {
    public boolean isMoving;
}
