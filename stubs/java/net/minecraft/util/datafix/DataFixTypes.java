// Stand-in for Minecraft's DataFixTypes: only what Chimera Craft calls.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL
}
