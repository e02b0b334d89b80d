/*
 * Player-level hooks driven by chimera parts and pose, read through ChimeraEntityAccess. canGlide
 * is forced true for phantom arms, and the vanilla result of getDestroySpeed is rescaled or
 * replaced. The movement input to travel is zeroed under the same pose mask that LivingEntityMixin
 * uses to lock aiStep.
 */
package peltavex.chimera.mixin;

import peltavex.chimera.duck.ChimeraEntityAccess;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Player hooks: {@code canGlide} admits the Phantom glide with no elytra worn;
 * {@code getDestroySpeed} applies the harvest multipliers (pig body, rabbit arms, ravager legs);
 * {@code travel} is frozen by some poses.
 */
@Mixin(Player.class)
public abstract class PlayerMixin {

    @Inject(method = "canGlide", at = @At("HEAD"), cancellable = true)
    private void chimera$allowPhantomGlide(CallbackInfoReturnable<Boolean> cir) {
        Player self = (Player) (Object) this;
        if (!(self instanceof ChimeraEntityAccess access)) {
            return;
        }
        // The player must be airborne, out of water and not in ability flight; otherwise vanilla
        // still decides, so an elytra keeps working.
        if (access.chimera$hasPart("phantom:arms")
                && !self.onGround() && !self.isInWater() && !self.getAbilities().flying) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "getDestroySpeed", at = @At("RETURN"), cancellable = true)
    private void chimera$harvestSpeed(BlockState state, CallbackInfoReturnable<Float> cir) {
        if (!((Object) this instanceof ChimeraEntityAccess access)) {
            return;
        }
        // Injected at RETURN, so vanilla has already applied tool, effects and enchantments. The
        // pig and rabbit doublings stack, giving 4x on a block that matches both.
        if (access.chimera$hasPart("pig:body") && state.is(BlockTags.SWORD_EFFICIENT)) {
            cir.setReturnValue(cir.getReturnValue() * 2.0F);
        }
        if (access.chimera$hasPart("rabbit:arms") && state.getBlock() instanceof FallingBlock) {
            cir.setReturnValue(cir.getReturnValue() * 2.0F);
        }
        if (access.chimera$hasPart("ravager:legs") && (state.is(BlockTags.LOGS)
                || state.is(BlockTags.PLANKS) || state.is(BlockTags.LEAVES) || state.is(BlockTags.CROPS)
                || state.is(BlockTags.WOODEN_FENCES) || state.is(BlockTags.WOODEN_DOORS))) {
            // This check runs last, so a flat 1000 overrides any earlier multiplier for these
            // wooden and crop blocks.
            cir.setReturnValue(1000.0F);
        }
    }

    /**
     * While a freezing pose is active, zero the player's intended travel at the top of
     * {@code travel}.
     */
    @ModifyVariable(method = "travel", at = @At("HEAD"), argsOnly = true)
    private Vec3 chimera$freezeTravel(Vec3 input) {
        if (this instanceof ChimeraEntityAccess access) {
            int pose = access.chimera$pose();
            // Uses the same 0x61e mask as the aiStep lock. Returning Vec3.ZERO replaces the travel
            // argument, while a clear mask passes the input through untouched.
            if ((pose & 0x61e) != 0) {
                return Vec3.ZERO;
            }
        }
        return input;
    }
}
