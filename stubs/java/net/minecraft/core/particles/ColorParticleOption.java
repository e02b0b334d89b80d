// Stand-in for Minecraft's ColorParticleOption: only what Chimera Craft calls.
package net.minecraft.core.particles;

public record ColorParticleOption(SimpleParticleType type, int color) implements ParticleOptions {
    public static ColorParticleOption create(SimpleParticleType type, int color) {
        return new ColorParticleOption(type, color);
    }

    @Override
    public String toString() { return type.name(); }
}
