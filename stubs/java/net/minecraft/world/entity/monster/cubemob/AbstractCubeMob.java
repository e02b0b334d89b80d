// Stand-in for Minecraft's AbstractCubeMob: only what Chimera Craft calls.
package net.minecraft.world.entity.monster.cubemob;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;

public class AbstractCubeMob extends Mob implements Enemy {
    public AbstractCubeMob(EntityType<? extends AbstractCubeMob> type, Level level) {
        super(type, level);
    }

    private int size = 1;

    /**
     * Stores only size, unlike Minecraft, which also rescales stats.
     */
    public void setSize(int size, boolean resetHealth) { this.size = size; }
    public int getSize() { return size; }
}
