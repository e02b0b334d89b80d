// Stand-in for Minecraft's Villager: only what Chimera Craft calls.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.Mob;

public class Villager extends Mob {
    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    /**
     * Profession stays "none": this stub never sets it.
     */
    private VillagerData villagerData = new VillagerData("none");

    public VillagerData getVillagerData() { return villagerData; }
}
