// Stand-in for Minecraft's FoxRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

public class FoxRenderState extends LivingEntityRenderState {
    public boolean isPouncing, isCrouching;
    public float crouchAmount;
}
