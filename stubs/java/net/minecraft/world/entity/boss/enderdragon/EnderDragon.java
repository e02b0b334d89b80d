// Stand-in for Minecraft's EnderDragon: only what Chimera Craft calls.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class EnderDragon extends Monster {
    /**
     * Nothing here advances these, unlike Minecraft's dragon tick.
     */
    public float oFlapTime, flapTime;
    public final DragonFlightHistory flightHistory = new DragonFlightHistory();

    public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
        super(type, level);
    }
}
