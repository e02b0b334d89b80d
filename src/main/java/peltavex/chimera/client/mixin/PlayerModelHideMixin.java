/*
 * Hides the whole player model after animation setup whenever the rendered entity's id maps to a
 * morph in ChimeraClientData.
 */
package peltavex.chimera.client.mixin;

import peltavex.chimera.client.ChimeraClientData;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Full set: the whole player model is hidden while the entity has a morph. */
@Mixin(PlayerModel.class)
public abstract class PlayerModelHideMixin {
    /**
     * Runs at TAIL so vanilla setup cannot undo it, and assigns both ways so a model hidden for
     * one entity is shown again for the next.
     */
    @Inject(method = "setupAnim", at = @At("TAIL"))
    private void chimera$hideForFullSet(AvatarRenderState state, CallbackInfo ci) {
        ((Model) (Object) this).root().visible =
            ChimeraClientData.morphForEntity(state.id) == null;
    }
}
