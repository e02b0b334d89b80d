// Stand-in for Minecraft's InteractionResult: only what Chimera Craft calls.
package net.minecraft.world;

public enum InteractionResult { SUCCESS, FAIL, PASS }
