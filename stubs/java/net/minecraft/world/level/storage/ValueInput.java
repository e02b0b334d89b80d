// Stand-in for Minecraft's ValueInput: only what Chimera Craft calls.
package net.minecraft.world.level.storage;

public interface ValueInput {
}
