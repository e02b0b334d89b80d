// Stand-in for Mojang's Blaze3D InputConstants: only what Chimera Craft calls.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {}

    public enum Type { KEYBOARD, MOUSE }
}
