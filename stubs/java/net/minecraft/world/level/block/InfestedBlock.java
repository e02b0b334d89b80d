// Stand-in for Minecraft's InfestedBlock: only what Chimera Craft calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.FluidState;

public class InfestedBlock extends Block {
    public InfestedBlock() {
        super(0.75F, true, false, FluidState.EMPTY);
    }
}
