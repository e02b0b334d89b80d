// Stand-in for Minecraft's CropBlock: only what Chimera Craft calls. Bonemeal raises the age.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/**
 * Bonemeal always adds exactly two ages, capped at seven, unlike Minecraft, which adds a random
 * two to five.
 */
public class CropBlock extends Block implements BonemealableBlock {
    public static final int MAX_AGE = 7;

    public CropBlock() {
        super(0.0F, false, false, FluidState.EMPTY);
    }

    @Override
    public boolean isValidBonemealTarget(Level level, BlockPos pos, BlockState state, BonemealSource source) {
        return state.age() < MAX_AGE;
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state, BonemealSource source) {
        return true;
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state, BonemealSource source) {
        level.setBlockAndUpdate(pos, new BlockState(this, Math.min(MAX_AGE, state.age() + 2)));
    }
}
