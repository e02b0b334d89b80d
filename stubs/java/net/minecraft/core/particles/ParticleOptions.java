// Stand-in for Minecraft's ParticleOptions: only what Chimera Craft calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
