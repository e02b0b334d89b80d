// Stand-in for FogType: only what Chimera Craft calls.
package net.minecraft.world.level.material;

public enum FogType {
}
