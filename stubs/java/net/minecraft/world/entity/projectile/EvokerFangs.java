// Stand-in for Minecraft's EvokerFangs: only what Chimera Craft calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EvokerFangs extends Entity {
    public final int warmupDelay;
    public final LivingEntity owner;

    /**
     * Never bites here; Minecraft's fangs hurt entities after the warmup.
     */
    public EvokerFangs(Level level, double x, double y, double z, float yRot, int warmupDelay, LivingEntity owner) {
        super(EntityTypes.EVOKER_FANGS, level);
        this.warmupDelay = warmupDelay;
        this.owner = owner;
        setPos(x, y, z);
        setYRot(yRot);
    }
}
