// Stand-in for Fabric API's KeyMappingHelper: only what Chimera Craft calls.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private KeyMappingHelper() {}

    /** A key mapping takes key events from the moment it is made, so this only hands it back. */
    public static KeyMapping registerKeyMapping(KeyMapping mapping) { return mapping; }
}
