// Stand-in for Minecraft's RabbitRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.AnimationState;

public class RabbitRenderState extends LivingEntityRenderState {
    public float jumpCompletion;
    public final AnimationState hopAnimationState = new AnimationState();
}
