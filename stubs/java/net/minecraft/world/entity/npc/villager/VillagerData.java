// Stand-in for Minecraft's VillagerData: only what Chimera Craft calls.
package net.minecraft.world.entity.npc.villager;

public record VillagerData(String profession) {
}
