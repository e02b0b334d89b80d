// Stand-in for Minecraft's FogType: only what Chimera Craft calls.
package net.minecraft.world.level.material;

public enum FogType { WATER, NONE }
