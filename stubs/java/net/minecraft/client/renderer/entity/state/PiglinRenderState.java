// Stand-in for Minecraft's PiglinRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.monster.piglin.PiglinArmPose;

public class PiglinRenderState extends LivingEntityRenderState {
    public PiglinArmPose armPose;
}
