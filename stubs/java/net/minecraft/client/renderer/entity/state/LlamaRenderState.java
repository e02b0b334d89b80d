// Stand-in for Minecraft's LlamaRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

public class LlamaRenderState extends LivingEntityRenderState {
    public boolean hasChest;
}
