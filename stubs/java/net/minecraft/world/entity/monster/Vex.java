// Stand-in for Minecraft's Vex: only what Chimera Craft calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Vex extends Monster {
    public Vex(EntityType<? extends Vex> type, Level level) {
        super(type, level);
    }

    public void setLimitedLife(int ticks) {}
}
