// Stand-in for Minecraft's ZombieVillager: only what Chimera Craft calls.
package net.minecraft.world.entity.monster.zombie;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ZombieVillager extends Zombie {
    public ZombieVillager(EntityType<? extends ZombieVillager> type, Level level) {
        super(type, level);
    }

    /**
     * Null until set here; Minecraft always gives a default.
     */
    private net.minecraft.world.entity.npc.villager.VillagerData villagerData;

    public void setVillagerData(net.minecraft.world.entity.npc.villager.VillagerData data) { this.villagerData = data; }
    public net.minecraft.world.entity.npc.villager.VillagerData getVillagerData() { return villagerData; }
}
