// Stand-in for Minecraft's StriderRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

public class StriderRenderState extends LivingEntityRenderState {
    public boolean isSuffocating;
}
