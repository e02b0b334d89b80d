// Stand-in for Minecraft's PlayerList: only what Chimera Craft calls, and the join of a player.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer player : players) if (player.getUUID().equals(uuid)) return player;
        return null;
    }

    /**
     * The player with this UUID joins the overworld (ENTITY_LOAD), then JOIN fires, then it and
     * every other player there start tracking each other.
     */
    public ServerPlayer placeNewPlayer(UUID uuid) {
        ServerPlayer player = new ServerPlayer(server, server.overworld());
        player.setUUID(uuid);
        server.overworld().addFreshEntity(player);
        players.add(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new ServerGamePacketListenerImpl(player), null, server);
        for (ServerPlayer other : server.overworld().players()) {
            if (other == player) continue;
            EntityTrackingEvents.START_TRACKING.invoker().onStartTracking(other, player);
            EntityTrackingEvents.START_TRACKING.invoker().onStartTracking(player, other);
        }
        return player;
    }
}
