/*
 * Hooks on Entity that let chimera part sets override movement details: block speed slowdown,
 * entity collision, sticking in cobweb-like blocks, step sounds and bubble-column pushes. Each
 * handler injects at the head of the vanilla method and reads the entity's parts, full set or pose
 * through ChimeraEntityAccess. It then either forces a return value or cancels the call; when
 * nothing matches, vanilla runs unchanged. LivingEntityMixin adds ChimeraEntityAccess to living
 * entities, and every handler returns early for any entity without it, so that entity keeps
 * vanilla behaviour.
 */
package peltavex.chimera.mixin;

import peltavex.chimera.duck.ChimeraEntityAccess;
import peltavex.chimera.net.ChimeraNetworking;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Movement abilities of part sets on {@link Entity}:
 *  - some body and leg parts ignore block speed factors such as soul sand;
 *  - a happy_ghast full set in pose flag 0x20 can be collided with, so others can stand on it;
 *  - some parts pass through cobwebs, powder snow or sweet berry bushes;
 *  - some leg parts and the rabbit full set walk silently;
 *  - guardian, elder_guardian and salmon legs ignore bubble columns.
 */
@Mixin(Entity.class)
public abstract class EntityMovementMixin {

    @Inject(method = "getBlockSpeedFactor", at = @At("HEAD"), cancellable = true)
    private void chimera$ignoreBlockSpeedFactor(CallbackInfoReturnable<Float> cir) {
        // The pattern check both filters and binds: an entity without the part interface returns
        // before any part lookup, so vanilla computes the factor.
        if (!((Object) this instanceof ChimeraEntityAccess access)) {
            return;
        }
        if (access.chimera$hasPart("endermite:body") || access.chimera$hasPart("bogged:legs")
                || access.chimera$hasPart("donkey:legs") || access.chimera$hasPart("husk:legs")
                || access.chimera$hasPart("mooshroom:legs") || access.chimera$hasPart("mule:legs")
                || access.chimera$hasPart("polar_bear:legs") || access.chimera$hasPart("sniffer:legs")
                || access.chimera$hasPart("wandering_trader:legs") || access.chimera$hasPart("zombie:legs")
                || access.chimera$hasPart("zombified_piglin:legs")) {
            // A factor of 1.0 is neutral, so slowing blocks such as soul sand no longer scale
            // movement for these parts, and the vanilla body never runs.
            cir.setReturnValue(1.0F);
        }
    }

    @Inject(method = "canBeCollidedWith", at = @At("HEAD"), cancellable = true)
    private void chimera$happyGhastPlatform(Entity other, CallbackInfoReturnable<Boolean> cir) {
        if (!((Object) this instanceof ChimeraEntityAccess access)) {
            return;
        }
        // Putting the literal first keeps this false while no full set is stored (null). The
        // bearer becomes collidable only while the platform pose bit is set, and the other != this
        // test stops it reporting a collision with itself.
        if ("happy_ghast".equals(access.chimera$fullSet())
                && (access.chimera$pose() & ChimeraNetworking.POSE_PLATFORM) != 0
                && other != (Object) this) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "makeStuckInBlock", at = @At("HEAD"), cancellable = true)
    private void chimera$ignoreStuckInBlock(BlockState blockState, Vec3 speedMultiplier, CallbackInfo ci) {
        if (!((Object) this instanceof ChimeraEntityAccess access)) {
            return;
        }
        // The three checks are independent, and each compares against a different block, so at
        // most one of them cancels. Cancelling skips the slowdown multiplier that the block would
        // impose.
        if ((access.chimera$hasPart("endermite:body") || access.chimera$hasPart("bogged:legs")
                || access.chimera$hasPart("cave_spider:legs"))
                && blockState.is(Blocks.COBWEB)) {
            ci.cancel();
        }
        if ((access.chimera$hasPart("polar_bear:legs") || access.chimera$hasPart("stray:legs")
                || access.chimera$hasPart("snow_golem:head"))
                && blockState.is(Blocks.POWDER_SNOW)) {
            ci.cancel();
        }
        if ((access.chimera$hasPart("wandering_trader:legs") || access.chimera$hasPart("zombie:legs"))
                && blockState.is(Blocks.SWEET_BERRY_BUSH)) {
            ci.cancel();
        }
    }

    @Inject(method = "playStepSound", at = @At("HEAD"), cancellable = true)
    private void chimera$silentSteps(BlockPos pos, BlockState state, CallbackInfo ci) {
        if (!((Object) this instanceof ChimeraEntityAccess access)) {
            return;
        }
        // Cancelling at the head suppresses the step sound entirely, whether it comes from a leg
        // part or from the rabbit full set.
        if (access.chimera$hasPart("cat:legs") || access.chimera$hasPart("creaking:legs")
                || access.chimera$hasPart("creeper:legs") || access.chimera$hasPart("illusioner:legs")
                || access.chimera$hasPart("ocelot:legs") || "rabbit".equals(access.chimera$fullSet())) {
            ci.cancel();
        }
    }

    @Inject(method = "onInsideBubbleColumn", at = @At("HEAD"), cancellable = true)
    private void chimera$guardianBubbleInside(boolean dragDown, CallbackInfo ci) {
        if (!((Object) this instanceof ChimeraEntityAccess access)) {
            return;
        }
        // Skipping the vanilla handler means the column neither pushes up nor drags down. The same
        // part list is repeated in onAboveBubbleColumn, and both must change together.
        if (access.chimera$hasPart("elder_guardian:legs") || access.chimera$hasPart("guardian:legs")
                || access.chimera$hasPart("salmon:legs")) {
            ci.cancel();
        }
    }

    @Inject(method = "onAboveBubbleColumn", at = @At("HEAD"), cancellable = true)
    private void chimera$guardianBubbleAbove(boolean dragDown, BlockPos pos, CallbackInfo ci) {
        if (!((Object) this instanceof ChimeraEntityAccess access)) {
            return;
        }
        if (access.chimera$hasPart("elder_guardian:legs") || access.chimera$hasPart("guardian:legs")
                || access.chimera$hasPart("salmon:legs")) {
            ci.cancel();
        }
    }
}
