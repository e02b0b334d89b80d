// Stand-in for Minecraft's PiglinArmPose: only what Chimera Craft calls.
package net.minecraft.world.entity.monster.piglin;

public enum PiglinArmPose { ATTACKING_WITH_MELEE_WEAPON, CROSSBOW_HOLD, CROSSBOW_CHARGE }
