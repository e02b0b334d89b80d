// Stand-in for Minecraft's VillagerRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

public class VillagerRenderState extends LivingEntityRenderState {
    public boolean isUnhappy;
}
