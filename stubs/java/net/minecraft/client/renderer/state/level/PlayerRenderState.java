// Stand-in for Minecraft's PlayerRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.state.level;

public class PlayerRenderState {
}
