// Stand-in for Minecraft's VexRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

public class VexRenderState extends LivingEntityRenderState {
    public boolean isCharging;
}
