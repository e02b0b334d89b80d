/*
 * When a ThrownTrident is built from a shooter bearing drowned arms, an injection at the
 * constructor's tail raises loyalty and sets base damage. Any other shooter, including one without
 * ChimeraEntityAccess, leaves the trident as vanilla built it.
 */
package peltavex.chimera.mixin;

import peltavex.chimera.duck.ChimeraEntityAccess;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * A trident thrown by an entity with drowned arms gets loyalty 3 if it has none, and a base
 * damage of 10.
 */
@Mixin(ThrownTrident.class)
public abstract class TridentMixin {

    @Shadow
    @Final
    private static EntityDataAccessor<Byte> ID_LOYALTY;

    private static final double DROWNED_TRIDENT_DAMAGE = 10.0;

    @Inject(method = "<init>(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/item/ItemStack;)V",
            at = @At("TAIL"))
    private void chimera$drownedTrident(Level level, LivingEntity shooter, ItemStack stack,
                                        CallbackInfo ci) {
        if (!(shooter instanceof ChimeraEntityAccess access) || !access.chimera$hasPart("drowned:arms")) {
            return;
        }
        ThrownTrident self = (ThrownTrident) (Object) this;
        // This runs after the constructor has written loyalty from the item, so an existing
        // loyalty level is kept and only a zero value becomes 3.
        if (self.getEntityData().get(ID_LOYALTY) <= 0) {
            self.getEntityData().set(ID_LOYALTY, (byte) 3);
        }
        // Damage is set whether or not loyalty changed, replacing the default base damage.
        self.setBaseDamage(DROWNED_TRIDENT_DAMAGE);
    }
}
