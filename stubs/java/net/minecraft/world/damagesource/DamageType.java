// Stand-in for Minecraft's DamageType: only what Chimera Craft calls (its keys name it).
package net.minecraft.world.damagesource;

public class DamageType {
}
