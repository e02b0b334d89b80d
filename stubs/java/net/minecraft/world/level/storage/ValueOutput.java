// Stand-in for Minecraft's ValueOutput: only what Chimera Craft calls.
package net.minecraft.world.level.storage;

public interface ValueOutput {
}
