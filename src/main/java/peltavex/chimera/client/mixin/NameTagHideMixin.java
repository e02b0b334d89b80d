package peltavex.chimera.client.mixin;

import peltavex.chimera.client.ChimeraClientData;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Hide name (toggle_state 1): a player hiding its name shows no name tag. */
@Mixin(EntityRenderer.class)
public abstract class NameTagHideMixin {
    /**
     * Only forces the tag off; every other entity keeps the renderer's own decision.
     */
    @Inject(method = "shouldShowName", at = @At("HEAD"), cancellable = true)
    private void chimera$hideName(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        if (ChimeraClientData.isNameHiddenForEntity(entity.getId())) {
            cir.setReturnValue(false);
        }
    }
}
