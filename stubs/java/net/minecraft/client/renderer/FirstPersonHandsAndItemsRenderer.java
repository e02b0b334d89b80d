// Stand-in for Minecraft's FirstPersonHandsAndItemsRenderer: only what Chimera Craft calls. The
// player's own hands and held items are submitted as the hands state.
package net.minecraft.client.renderer;

import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState;
import net.minecraft.client.renderer.state.level.PlayerRenderState;
import org.joml.Matrix4f;

public class FirstPersonHandsAndItemsRenderer {
    public void submitHandsWithItems(float partialTick, PoseStack poseStack, SubmitNodeCollector collector,
                                     PlayerRenderState renderState, FirstPersonHandsAndItemsRenderState handsState) {
        collector.submits.add(new SubmitNodeCollector.Submit(handsState, null, new Matrix4f(poseStack.last().pose()), Map.of()));
    }
}
