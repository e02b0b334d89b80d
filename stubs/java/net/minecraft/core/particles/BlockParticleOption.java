// Stand-in for Minecraft's BlockParticleOption: only what Chimera Craft calls.
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

public record BlockParticleOption(SimpleParticleType type, BlockState state) implements ParticleOptions {
    @Override
    public String toString() { return type.name(); }
}
