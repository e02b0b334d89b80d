// Stand-in for Minecraft's AvatarRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

public class AvatarRenderState extends LivingEntityRenderState {
}
