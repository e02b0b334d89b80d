// Stand-in for Minecraft's WitchRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

public class WitchRenderState extends LivingEntityRenderState {
    public int entityId;
    public boolean isHoldingItem, isHoldingPotion;
}
