// Stand-in for Minecraft's AxolotlRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.AnimationState;

public class AxolotlRenderState extends LivingEntityRenderState {
    public float playingDeadFactor, inWaterFactor, onGroundFactor, movingFactor;
    public final AnimationState playDeadAnimationState = new AnimationState();
}
