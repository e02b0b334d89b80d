// Stand-in for Minecraft's GhastRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

public class GhastRenderState extends LivingEntityRenderState {
    public boolean isCharging;
}
