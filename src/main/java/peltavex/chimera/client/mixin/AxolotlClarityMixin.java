/*
 * Turns underwater fog off when an axolotl or drowned head is equipped. It does this by rewriting
 * the fluid type the camera reports after vanilla has computed it.
 */
package peltavex.chimera.client.mixin;

import peltavex.chimera.client.ChimeraClientData;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;

import net.minecraft.client.Camera;
import net.minecraft.world.level.material.FogType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Axolotl + Drowned heads are clear in water: clamp the camera's "you are submerged" fog to
 * nothing.
 */
@Mixin(Camera.class)
public abstract class AxolotlClarityMixin {
    @Inject(method = "getFluidInCamera", at = @At("RETURN"), cancellable = true)
    private void chimera$clearWater(CallbackInfoReturnable<FogType> cir) {
        // Only water is replaced; any other fog type passes through unchanged.
        if (cir.getReturnValue() != FogType.WATER) {
            return;
        }
        String head = ChimeraClientData.getEquipped().get(BodyPart.HEAD);
        if (Morph.AXOLOTL.key().equals(head) || Morph.DROWNED.key().equals(head)) {
            cir.setReturnValue(FogType.NONE);
        }
    }
}
