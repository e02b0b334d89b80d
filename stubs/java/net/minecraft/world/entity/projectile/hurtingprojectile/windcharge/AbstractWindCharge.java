// Stand-in for Minecraft's AbstractWindCharge: only what Chimera Craft calls.
package net.minecraft.world.entity.projectile.hurtingprojectile.windcharge;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.hurtingprojectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike Minecraft's abstract class, this one can be built directly.
 */
public class AbstractWindCharge extends AbstractHurtingProjectile {
    public AbstractWindCharge(EntityType<?> type, Level level, LivingEntity owner, double x, double y, double z) {
        super(type, level, owner, Vec3.ZERO);
        setPos(x, y, z);
    }
}
