// Stand-in for Minecraft's SubmitNodeCollector: only what Chimera Craft calls. What is submitted
// is recorded in `submits` instead of drawn: an entity's render state with its model's part poses,
// a single model part, or the first-person hands, each with the pose it was submitted at.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.renderer.rendertype.RenderType;
import org.joml.Matrix4f;

public class SubmitNodeCollector {
    public final List<Submit> submits = new ArrayList<>();

    /** An entity's model as the render state set it up; hidden parts are left out. */
    public void submitModel(Model model, Object state, PoseStack poseStack, RenderType renderType, int light, int overlay,
                            int outlineColor) {
        submits.add(new Submit(state, renderType, new Matrix4f(poseStack.last().pose()), model.root().visiblePoses()));
    }

    public void submitModelPart(ModelPart part, PoseStack poseStack, RenderType renderType, int light, int overlay,
                                Object sprite) {
        submits.add(new Submit(part, renderType, new Matrix4f(poseStack.last().pose()), part.visiblePoses()));
    }

    /**
     * What was submitted (a render state, a model part or the hands state), its render type, the
     * pose and the visible parts' poses by path.
     */
    public record Submit(Object what, RenderType renderType, Matrix4f pose, Map<String, PartPose> parts) {
    }
}
