package peltavex.chimera.client.mixin;

import peltavex.chimera.client.duck.ChimeraRenderState;

import net.minecraft.client.model.animal.dolphin.DolphinModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.DolphinRenderState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Dolphin land flop: while the render state is flagged as flopping, the body hops in a
 * repeating arc.
 */
@Mixin(DolphinModel.class)
public abstract class DolphinModelMixin {
    @Shadow @Final private ModelPart body;

    /**
     * TAIL so the hop is added after vanilla has already set body.y for this frame.
     */
    @Inject(method = "setupAnim", at = @At("TAIL"))
    private void chimera$flopOnLand(DolphinRenderState state, CallbackInfo ci) {
        if (!((ChimeraRenderState) state).chimera$flopping()) {
            return;
        }
        float period = 10.0F;  // ticks per flop
        float airTime = 8.0F;  // ticks of each flop spent in the air
        // For example, age 23 gives phase 3 and t = 0.375, lifting about 9.4; phases 8–10 stay on
        // the ground.
        float phase = state.ageInTicks % period;
        if (phase < airTime) {
            float t = phase / airTime;
            // Subtracting raises the body because model-space y grows downward.
            body.y -= 4.0F * t * (1.0F - t) * 10.0F;  // parabolic arc peaking at 10
        }
    }
}
