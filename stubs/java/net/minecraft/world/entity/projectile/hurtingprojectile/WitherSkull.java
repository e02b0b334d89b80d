// Stand-in for Minecraft's WitherSkull: only what Chimera Craft calls.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class WitherSkull extends AbstractHurtingProjectile {
    public WitherSkull(Level level, LivingEntity owner, Vec3 movement) {
        super(EntityTypes.WITHER_SKULL, level, owner, movement);
    }

    /**
     * Ignored here; Minecraft keeps the flag in the skull's synched data.
     */
    public void setDangerous(boolean dangerous) {}
}
