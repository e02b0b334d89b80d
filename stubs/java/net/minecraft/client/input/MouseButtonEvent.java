// Stand-in for Minecraft's MouseButtonEvent: only what Chimera Craft calls.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y) {
}
