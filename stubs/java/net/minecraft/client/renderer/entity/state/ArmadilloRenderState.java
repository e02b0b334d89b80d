// Stand-in for Minecraft's ArmadilloRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.AnimationState;

public class ArmadilloRenderState extends LivingEntityRenderState {
    public boolean isHidingInShell;
    public final AnimationState rollUpAnimationState = new AnimationState();
}
