/*
 * Forces the glow outline on entities and picks its color from two head morphs. With a warden
 * head, the local player and any living entity in the sonar's lit map glow cyan. With a bat head,
 * living entities near the local player glow pink while the player stands where there is no light.
 * Both checks run on every query, and the warden color wins when both apply.
 */
package peltavex.chimera.client.mixin;

import peltavex.chimera.client.ChimeraClientData;
import peltavex.chimera.client.render.EcholocationSonar;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Warden head: the local player and entities lit by {@link EcholocationSonar} glow.
 * Bat head: in total darkness, living entities within 24 blocks glow.
 */
@Mixin(Entity.class)
public class EntityGlowMixin {
    /**
     * Only ever forces true; when neither check matches, vanilla decides.
     */
    @Inject(method = "isCurrentlyGlowing", at = @At("HEAD"), cancellable = true)
    private void chimera$echoGlow(CallbackInfoReturnable<Boolean> cir) {
        if (chimera$echoLit() || chimera$batLit()) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "getTeamColor", at = @At("HEAD"), cancellable = true)
    private void chimera$echoColor(CallbackInfoReturnable<Integer> cir) {
        if (chimera$echoLit()) {
            cir.setReturnValue(0x4FD8FF);
        } else if (chimera$batLit()) {
            cir.setReturnValue(0xE05B8C);
        }
    }

    @Unique
    private boolean chimera$batLit() {
        if (!ChimeraClientData.hasBatHead()) {
            return false;
        }
        Minecraft mc = Minecraft.getInstance();
        // The local player is excluded so it never glows from its own bat sense.
        if (mc.player == null || mc.level == null || (Object) this == mc.player) {
            return false;
        }
        // Darkness is measured at the local player's block, not at the target's.
        if (mc.level.getMaxLocalRawBrightness(mc.player.blockPosition()) != 0) {
            return false;
        }
        // Squared distance is compared against 24 * 24 = 576, avoiding a square root.
        return (Object) this instanceof LivingEntity living
            && living.isAlive() && living.distanceToSqr(mc.player) <= 24 * 24;
    }

    @Unique
    private boolean chimera$echoLit() {
        if (!ChimeraClientData.hasWardenHead()) {
            return false;
        }
        Minecraft mc = Minecraft.getInstance();
        // The wearer itself always glows under the warden head.
        if ((Object) this == mc.player) {
            return true;
        }
        return (Object) this instanceof LivingEntity living
            && EcholocationSonar.litEntities().containsKey(living);
    }
}
