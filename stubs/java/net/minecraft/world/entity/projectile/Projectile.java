// Stand-in for Minecraft's Projectile: only what Chimera Craft calls. A projectile flies in a
// straight line by its motion; hits are not simulated.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Projectile extends Entity {
    private Entity owner;

    public Projectile(EntityType<?> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    public Entity getOwner() { return owner; }
    public void setOwner(Entity owner) { this.owner = owner; }

    /** Sets the motion from the shooter's angles and speed. */
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float speed, float inaccuracy) {
        float rad = (float) Math.PI / 180F;
        double x = -Math.sin(yRot * rad) * Math.cos(xRot * rad);
        double y = -Math.sin((xRot + roll) * rad);
        double z = Math.cos(yRot * rad) * Math.cos(xRot * rad);
        setDeltaMovement(new Vec3(x, y, z).normalize().scale(speed).add(shooter.getDeltaMovement().x, 0, shooter.getDeltaMovement().z));
    }

    @Override
    public void tick() {
        super.tick();
        setPos(position().add(getDeltaMovement()));
    }
}
