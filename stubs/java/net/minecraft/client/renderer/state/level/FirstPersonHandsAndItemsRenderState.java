// Stand-in for Minecraft's FirstPersonHandsAndItemsRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.state.level;

public class FirstPersonHandsAndItemsRenderState {
}
