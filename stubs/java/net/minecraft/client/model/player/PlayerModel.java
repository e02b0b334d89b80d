// Stand-in for Minecraft's PlayerModel: only what Chimera Craft calls.
package net.minecraft.client.model.player;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

public class PlayerModel extends EntityModel<AvatarRenderState> {
    public PlayerModel(ModelPart root) {
        super(root);
    }

    @Override
    public void setupAnim(AvatarRenderState state) {
        // Only resets the rest pose; the game's PlayerModel also turns the head and swings the
        // limbs.
        super.setupAnim(state);
    }
}
