// Stand-in for Minecraft's DataComponentType: only what Chimera Craft calls.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
