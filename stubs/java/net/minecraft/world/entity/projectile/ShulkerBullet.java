// Stand-in for Minecraft's ShulkerBullet: only what Chimera Craft calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ShulkerBullet extends Projectile {
    public final Entity target;

    /**
     * The axis is ignored here, and the bullet is not placed at its owner; Minecraft uses the axis
     * to choose the bullet's first direction.
     */
    public ShulkerBullet(Level level, LivingEntity owner, Entity target, Direction.Axis axis) {
        super(EntityTypes.SHULKER_BULLET, level);
        setOwner(owner);
        this.target = target;
    }
}
