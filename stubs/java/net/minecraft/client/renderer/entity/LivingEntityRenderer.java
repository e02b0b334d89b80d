// Stand-in for Minecraft's LivingEntityRenderer: only what Chimera Craft calls. Submitting sets the
// model up from the render state, then submits the model with the state.
package net.minecraft.client.renderer.entity;

import java.util.function.Supplier;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

public class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
        extends EntityRenderer<T, S> {
    private final M model;
    private final Identifier texture;

    public LivingEntityRenderer(EntityRendererProvider.Context context, Supplier<S> stateFactory, M model, Identifier texture) {
        super(context, stateFactory);
        this.model = model;
        this.texture = texture;
    }

    public M getModel() { return model; }
    public Identifier getTextureLocation(S state) { return texture; }

    @Override
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        // Unlike the game's renderer, no body rotation, scaling, flipping or render layers are
        // applied before the model is submitted.
        model.setupAnim(state);
        collector.submitModel(model, state, poseStack, model.renderType(getTextureLocation(state)), state.lightCoords,
                OverlayTexture.NO_OVERLAY, state.outlineColor);
    }
}
