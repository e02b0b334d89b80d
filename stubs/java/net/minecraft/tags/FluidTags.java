// Stand-in for Minecraft's FluidTags: only the tags Chimera Craft names.
package net.minecraft.tags;

import net.minecraft.world.level.material.FluidState;

public final class FluidTags {
    public static final TagKey<FluidState> WATER = TagKey.of("water", FluidState.WATER);
    public static final TagKey<FluidState> LAVA = TagKey.of("lava", FluidState.LAVA);

    private FluidTags() {}
}
