// Stand-in for Minecraft's Block: only what Chimera Craft calls. A block is its hardness and a
// few shape flags; it has one state per growth age.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class Block implements ItemLike {
    private Item item;
    final float hardness;
    final boolean solid;
    final boolean replaceable;
    final FluidState fluid;
    private final BlockState defaultState;

    public Block(float hardness, boolean solid, boolean replaceable, FluidState fluid) {
        this.hardness = hardness;
        this.solid = solid;
        this.replaceable = replaceable;
        this.fluid = fluid;
        this.defaultState = new BlockState(this, 0);
    }

    public BlockState defaultBlockState() { return defaultState; }
    public float hardness() { return hardness; }
    public boolean solid() { return solid; }
    public boolean replaceable() { return replaceable; }
    public FluidState fluid() { return fluid; }
    public SoundEvent getStepSound() { return SoundEvents.STONE_STEP; }

    /** Whether the block can stand at the position: plants need a solid block below. */
    public boolean canSurvive(BlockState state, net.minecraft.world.level.Level level, BlockPos pos) {
        return solid || level.getBlockState(pos.below()).isSolid();
    }

    /** The block's item, registered under the block's id on first use. */
    @Override
    public Item asItem() {
        if (item == null) item = Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(this), new Item());
        return item;
    }

    /** Drops the stack as an item entity at the block. */
    public static void popResource(net.minecraft.world.level.Level level, BlockPos pos, net.minecraft.world.item.ItemStack stack) {
        level.addFreshEntity(new net.minecraft.world.entity.item.ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
    }

    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return null; }

    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.BLOCK.getKey(this)); }
}
