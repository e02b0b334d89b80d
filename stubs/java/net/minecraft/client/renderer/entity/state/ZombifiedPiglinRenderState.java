// Stand-in for Minecraft's ZombifiedPiglinRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

public class ZombifiedPiglinRenderState extends LivingEntityRenderState {
    public boolean isAggressive;
}
