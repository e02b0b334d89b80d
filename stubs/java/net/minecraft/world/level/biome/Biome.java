// Stand-in for Minecraft's Biome: only what Chimera Craft calls.
package net.minecraft.world.level.biome;

public record Biome(float baseTemperature) {
    public float getBaseTemperature() { return baseTemperature; }
}
