// Stand-in for Minecraft's ParrotModel: only what Chimera Craft calls.
package net.minecraft.client.model.animal.parrot;

public class ParrotModel {
    private ParrotModel() {}

    public enum Pose { FLYING, STANDING, PARTY }
}
