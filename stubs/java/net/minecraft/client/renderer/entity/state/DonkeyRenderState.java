// Stand-in for Minecraft's DonkeyRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

public class DonkeyRenderState extends EquineRenderState {
    public boolean hasChest;
}
