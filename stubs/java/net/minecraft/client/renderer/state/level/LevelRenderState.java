// Stand-in for Minecraft's LevelRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.state.level;

public class LevelRenderState {
    public final CameraRenderState cameraRenderState = new CameraRenderState();
}
