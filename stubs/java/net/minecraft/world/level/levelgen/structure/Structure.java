// Stand-in for Minecraft's Structure: only what Chimera Craft calls (its tags name it).
package net.minecraft.world.level.levelgen.structure;

public class Structure {
}
