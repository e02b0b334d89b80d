// Stand-in for Minecraft's IllusionerRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.phys.Vec3;

public class IllusionerRenderState extends IllagerRenderState {
    public boolean isCastingSpell;
    public Vec3[] illusionOffsets = new Vec3[0];
}
