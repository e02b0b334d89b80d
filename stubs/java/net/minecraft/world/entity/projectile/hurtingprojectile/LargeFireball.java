// Stand-in for Minecraft's LargeFireball: only what Chimera Craft calls.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LargeFireball extends AbstractHurtingProjectile {
    /**
     * Public final here; Minecraft keeps it private and mutable.
     */
    public final int explosionPower;

    public LargeFireball(Level level, LivingEntity owner, Vec3 movement, int explosionPower) {
        super(EntityTypes.FIREBALL, level, owner, movement);
        this.explosionPower = explosionPower;
    }
}
