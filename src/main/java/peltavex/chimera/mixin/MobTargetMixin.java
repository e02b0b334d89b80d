package peltavex.chimera.mixin;

import peltavex.chimera.duck.ChimeraEntityAccess;
import peltavex.chimera.morph.Morph;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hostile mobs may not target a morphed player whose full set is a hostile mob. Only new
 * {@code setTarget} calls are blocked; a target that is already set stays.
 */
@Mixin(Mob.class)
public abstract class MobTargetMixin {

    @Inject(method = "setTarget", at = @At("HEAD"), cancellable = true)
    private void chimera$hostileDisguise(LivingEntity target, CallbackInfo ci) {
        if (!(target instanceof Player player)) return;
        if (!((Object) this instanceof Enemy)) return; // not a hostile mob anyway — leave alone
        // Every Player is a LivingEntity, which LivingEntityMixin makes a ChimeraEntityAccess, so
        // this cast cannot fail.
        ChimeraEntityAccess access = (ChimeraEntityAccess) player;
        if (!access.chimera$morphed()) return;
        Morph set = Morph.byKey(access.chimera$fullSet());
        // The null check covers a full-set key with no matching Morph. Only hostile sets hide the
        // player.
        if (set != null && set.isHostile()) {
            ci.cancel();
        }
    }
}
