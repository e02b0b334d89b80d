// Stand-in for Minecraft's IronGolemRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

public class IronGolemRenderState extends LivingEntityRenderState {
    public float attackTicksRemaining;
}
