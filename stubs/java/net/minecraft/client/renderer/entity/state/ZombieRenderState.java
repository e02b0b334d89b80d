// Stand-in for Minecraft's ZombieRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

public class ZombieRenderState extends LivingEntityRenderState {
    public boolean isAggressive;
}
