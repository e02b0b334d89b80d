// Stand-in for Minecraft's VoxelShape: only what Chimera Craft calls. A shape is full or empty.
package net.minecraft.world.phys.shapes;

public record VoxelShape(boolean isEmpty) {
    /** Calls the action with each box's corners, relative to the block: none when empty, else the whole block. */
    public void forAllBoxes(BoxConsumer action) {
        if (!isEmpty) action.consume(0, 0, 0, 1, 1, 1);
    }

    public interface BoxConsumer {
        void consume(double minX, double minY, double minZ, double maxX, double maxY, double maxZ);
    }
}
