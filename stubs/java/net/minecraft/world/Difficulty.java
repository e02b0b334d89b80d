// Stand-in for Minecraft's Difficulty: only what Chimera Craft calls.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;

    public int getId() { return ordinal(); }
}
