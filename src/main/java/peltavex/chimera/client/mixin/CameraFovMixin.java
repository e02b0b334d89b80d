/*
 * Widens the computed field of view by 20% when a rabbit head is equipped, capped at 160.
 */
package peltavex.chimera.client.mixin;

import peltavex.chimera.client.ChimeraClientData;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;

import net.minecraft.client.Camera;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Rabbit head: a 20% wider field of view, capped at 160. */
@Mixin(Camera.class)
public abstract class CameraFovMixin {
    @Inject(method = "calculateFov", at = @At("RETURN"), cancellable = true)
    private void chimera$rabbitFov(float partialTick, CallbackInfoReturnable<Float> cir) {
        if (Morph.RABBIT.key().equals(ChimeraClientData.getEquipped().get(BodyPart.HEAD))) {
            // Applied to vanilla's final value: 70 becomes 84, while 140 would be 168 and is
            // capped to 160.
            cir.setReturnValue(Math.min(160.0F, cir.getReturnValue() * 1.2F));
        }
    }
}
