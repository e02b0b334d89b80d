// Stand-in for Minecraft's PrimedTnt: only what Chimera Craft calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    public final LivingEntity owner;

    public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
        super(EntityTypes.TNT, level);
        this.owner = owner;
        setPos(x, y, z);
    }

    /**
     * Ignored here; Minecraft sets the ticks until it explodes.
     */
    public void setFuse(int fuse) {}
}
