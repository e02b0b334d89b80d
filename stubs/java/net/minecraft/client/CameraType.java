// Stand-in for Minecraft's CameraType: only what Chimera Craft calls.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON,
    THIRD_PERSON;

    public boolean isFirstPerson() { return this == FIRST_PERSON; }
}
