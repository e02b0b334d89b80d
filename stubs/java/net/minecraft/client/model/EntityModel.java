// Stand-in for Minecraft's EntityModel: only what Chimera Craft calls. setupAnim puts every part
// back to its rest pose before a model animates it for the frame.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class EntityModel<S extends EntityRenderState> extends Model {
    public EntityModel(ModelPart root) {
        super(root);
    }

    public void setupAnim(S state) {
        for (ModelPart part : root().getAllParts()) part.resetPose();
    }
}
