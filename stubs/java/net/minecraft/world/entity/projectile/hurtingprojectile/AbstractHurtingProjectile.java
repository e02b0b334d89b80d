// Stand-in for Minecraft's AbstractHurtingProjectile: only what Chimera Craft calls.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike Minecraft's abstract class, this one can be built directly, and the movement is set as
 * given rather than normalized and scaled.
 */
public class AbstractHurtingProjectile extends Projectile {
    public AbstractHurtingProjectile(EntityType<?> type, Level level, LivingEntity owner, Vec3 movement) {
        super(type, level);
        setOwner(owner);
        if (owner != null) setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
        setDeltaMovement(movement);
    }
}
