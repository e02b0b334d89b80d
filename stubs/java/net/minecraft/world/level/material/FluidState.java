// Stand-in for Minecraft's FluidState: only what Chimera Craft calls. The three fluids are constants.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState("empty");
    public static final FluidState WATER = new FluidState("water");
    public static final FluidState LAVA = new FluidState("lava");

    private final String name;

    private FluidState(String name) {
        this.name = name;
    }

    public boolean isEmpty() { return this == EMPTY; }
    public boolean is(TagKey<FluidState> tag) { return tag.contains(this); }

    @Override
    public String toString() { return name; }
}
