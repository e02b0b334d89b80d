/*
 * Blocks camera turning of the local player while it is balled, except with a full Armadillo set,
 * by cancelling Entity.turn before it applies.
 */
package peltavex.chimera.client.mixin;

import peltavex.chimera.client.ChimeraClientData;
import peltavex.chimera.morph.Morph;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Swallows camera rotation of the local player while rolled into a ball, unless the full set
 * is Armadillo.
 */
@Mixin(Entity.class)
public abstract class BallCameraLockMixin {
    @Inject(method = "turn", at = @At("HEAD"), cancellable = true)
    private void chimera$ballCameraLock(double yaw, double pitch, CallbackInfo ci) {
        // The mixin applies to every entity, so any other entity returns here and keeps turning
        // normally.
        if ((Object) this != Minecraft.getInstance().player) {
            return;
        }
        if (ChimeraClientData.isLocalBalled()
            && ChimeraClientData.getFullSetMob() != Morph.ARMADILLO) {
            ci.cancel();
        }
    }
}
