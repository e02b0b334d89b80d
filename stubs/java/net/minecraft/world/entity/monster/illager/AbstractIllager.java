// Stand-in for Minecraft's AbstractIllager: only what Chimera Craft calls.
package net.minecraft.world.entity.monster.illager;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.level.Level;

public class AbstractIllager extends Raider {
    public AbstractIllager(EntityType<? extends AbstractIllager> type, Level level) {
        super(type, level);
    }

    /**
     * Minecraft's version also has CROSSED, NEUTRAL and others.
     */
    public enum IllagerArmPose { ATTACKING, SPELLCASTING, CROSSBOW_HOLD, CROSSBOW_CHARGE }
}
