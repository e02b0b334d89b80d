// Stand-in for Minecraft's BlockEntity: only what Chimera Craft calls.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
