// Stand-in for Minecraft's PhantomRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

public class PhantomRenderState extends LivingEntityRenderState {
}
