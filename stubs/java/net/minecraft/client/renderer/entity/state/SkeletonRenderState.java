// Stand-in for Minecraft's SkeletonRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

public class SkeletonRenderState extends LivingEntityRenderState {
    public boolean isHoldingBow, isAggressive;
}
