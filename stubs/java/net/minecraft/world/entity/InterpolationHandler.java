// Stand-in for Minecraft's InterpolationHandler: only what Chimera Craft calls. Nothing to smooth here.
package net.minecraft.world.entity;

public class InterpolationHandler {
    public void interpolate() {}
}
