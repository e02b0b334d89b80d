// Stand-in for Minecraft's BrewingStandBlockEntity: only what Chimera Craft calls. Brewing is a
// count of ticks served.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BrewingStandBlockEntity extends BlockEntity {
    public int brewTicks;

    public static void serverTick(Level level, BlockPos pos, BlockState state, BrewingStandBlockEntity stand) {
        stand.brewTicks++;
    }
}
