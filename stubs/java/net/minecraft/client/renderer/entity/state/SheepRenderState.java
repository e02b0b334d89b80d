// Stand-in for Minecraft's SheepRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

public class SheepRenderState extends LivingEntityRenderState {
    public float headEatPositionScale, headEatAngleScale;
}
