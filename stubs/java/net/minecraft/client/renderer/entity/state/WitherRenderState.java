// Stand-in for Minecraft's WitherRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

public class WitherRenderState extends LivingEntityRenderState {
    public boolean isPowered;
    public float invulnerableTicks;
}
