// Stand-in for Minecraft's DolphinModel: only what Chimera Craft calls. The body tilts with the
// state's pitch.
package net.minecraft.client.model.animal.dolphin;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.DolphinRenderState;
import net.minecraft.util.Mth;

public class DolphinModel extends EntityModel<DolphinRenderState> {
    private final ModelPart body;

    public DolphinModel(ModelPart root) {
        super(root);
        this.body = root.getChild("body");
    }

    @Override
    public void setupAnim(DolphinRenderState state) {
        super.setupAnim(state);
        body.xRot = state.xRot * Mth.DEG_TO_RAD;
    }
}
