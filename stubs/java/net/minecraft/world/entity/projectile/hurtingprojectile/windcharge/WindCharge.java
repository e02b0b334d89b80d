// Stand-in for Minecraft's WindCharge: only what Chimera Craft calls.
package net.minecraft.world.entity.projectile.hurtingprojectile.windcharge;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class WindCharge extends AbstractWindCharge {
    public WindCharge(Player owner, Level level, double x, double y, double z) {
        super(EntityTypes.WIND_CHARGE, level, owner, x, y, z);
    }
}
