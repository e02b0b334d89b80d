// Stand-in for Minecraft's BlockState: only what Chimera Craft calls. A state is its block and a
// growth age (used by crops).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;

/**
 * Pairs a block with a growth age, and every shape and face query reduces to the block's solid
 * flag or to air, so any non-air block outlines as a full cube, unlike Minecraft, whose shapes
 * differ per block.
 */
public final class BlockState {
    private final Block block;
    private final int age;

    public BlockState(Block block, int age) {
        this.block = block;
        this.age = age;
    }

    public Block getBlock() { return block; }
    public int age() { return age; }
    public boolean is(Block other) { return block == other; }
    public boolean is(TagKey<Block> tag) { return tag.contains(block); }
    public boolean isAir() { return block == Blocks.AIR; }
    public boolean isSolid() { return block.solid(); }
    public boolean canBeReplaced() { return block.replaceable(); }
    public FluidState getFluidState() { return block.fluid(); }
    public boolean hasBlockEntity() { return block.newBlockEntity(BlockPos.ZERO, this) != null; }
    public float getDestroySpeed(Level level, BlockPos pos) { return block.hardness(); }
    public boolean canSurvive(Level level, BlockPos pos) { return block.canSurvive(this, level, pos); }
    public boolean isCollisionShapeFullBlock(Level level, BlockPos pos) { return block.solid(); }
    public net.minecraft.world.phys.shapes.VoxelShape getCollisionShape(Level level, BlockPos pos) {
        return new net.minecraft.world.phys.shapes.VoxelShape(!block.solid());
    }

    /** The outline: empty for air, else the full block. */
    public net.minecraft.world.phys.shapes.VoxelShape getShape(Level level, BlockPos pos) {
        return new net.minecraft.world.phys.shapes.VoxelShape(isAir());
    }

    public boolean isFaceSturdy(Level level, BlockPos pos, Direction face) { return block.solid(); }

    @Override
    public boolean equals(Object o) { return o instanceof BlockState s && s.block == block && s.age == age; }

    @Override
    public int hashCode() { return block.hashCode() * 31 + age; }

    @Override
    public String toString() { return block + (age > 0 ? "[age=" + age + "]" : ""); }
}
