// Stand-in for Fabric API's PlayerLookup: only what Chimera Craft calls.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class PlayerLookup {
    private PlayerLookup() {}

    /** Every other player in the entity's level tracks it. */
    public static List<ServerPlayer> tracking(Entity entity) {
        List<ServerPlayer> out = new ArrayList<>();
        if (entity.level() instanceof ServerLevel level) {
            for (ServerPlayer p : level.players()) if (p != entity) out.add(p);
        }
        return out;
    }
}
