// Stand-in for Minecraft's IllagerRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.monster.illager.AbstractIllager;

public class IllagerRenderState extends LivingEntityRenderState {
    public AbstractIllager.IllagerArmPose armPose;
    public boolean isAggressive;
    public int ticksUsingItem;
}
