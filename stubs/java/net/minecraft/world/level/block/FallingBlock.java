// Stand-in for Minecraft's FallingBlock: only what Chimera Craft calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.FluidState;

public class FallingBlock extends Block {
    public FallingBlock(float hardness) {
        super(hardness, true, false, FluidState.EMPTY);
    }
}
