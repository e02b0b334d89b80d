// Stand-in for PiglinArmPose: only what Chimera Craft calls.
package net.minecraft.world.entity.monster.piglin;

public enum PiglinArmPose {
}
