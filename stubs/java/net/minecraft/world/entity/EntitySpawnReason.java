// Stand-in for Minecraft's EntitySpawnReason: only what Chimera Craft calls.
package net.minecraft.world.entity;

public enum EntitySpawnReason { MOB_SUMMONED, TRIGGERED, CONVERSION, EVENT, LOAD }
