// Stand-in for Minecraft's BonemealSource: only what Chimera Craft calls.
package net.minecraft.world.level.block;

public enum BonemealSource { MOB }
