// Stand-in for Minecraft's Enemy: only what Chimera Craft calls.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
