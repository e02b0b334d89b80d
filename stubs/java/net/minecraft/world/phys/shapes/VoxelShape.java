// Stand-in for Minecraft's VoxelShape: only what Chimera Craft calls. A shape is full or empty.
package net.minecraft.world.phys.shapes;

public record VoxelShape(boolean isEmpty) {
}
