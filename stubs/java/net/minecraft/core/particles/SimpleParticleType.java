// Stand-in for Minecraft's SimpleParticleType: only what Chimera Craft calls.
package net.minecraft.core.particles;

public record SimpleParticleType(String name) implements ParticleOptions {
    @Override
    public String toString() { return name; }
}
