// Stand-in for Minecraft's PartPose: only what Chimera Craft calls.
package net.minecraft.client.model.geom;

public record PartPose(float x, float y, float z, float xRot, float yRot, float zRot) {
}
