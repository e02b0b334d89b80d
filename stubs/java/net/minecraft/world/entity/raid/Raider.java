// Stand-in for Minecraft's Raider: only what Chimera Craft calls.
package net.minecraft.world.entity.raid;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Raider extends Monster {
    public Raider(EntityType<? extends Raider> type, Level level) {
        super(type, level);
    }

    private boolean captain;

    public boolean isCaptain() { return captain; }
}
