// Stand-in for Minecraft's LocalPlayer: only what Chimera Craft calls. The client's player; it
// has the integrated server player's UUID and id.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level) {
        super(level);
    }
}
