// Stand-in for Minecraft's PathNavigation: only what Chimera Craft calls. No path finding.
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
    public void stop() {}
}
