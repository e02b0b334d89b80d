// Stand-in for Fabric API's ClientPlayNetworking: only what Chimera Craft calls.
// Sent payloads reach the integrated server as sent by the local player's server-side player;
// payloads the server sends that player reach the receiver registered here for their type.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public final class ClientPlayNetworking {
    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();
    /** The type of each payload handed to a receiver, newest last, for the start to print. */
    public static final List<Identifier> RECEIVED = new ArrayList<>();
    /** Each payload the client sent, newest last. */
    public static final List<CustomPacketPayload> SENT = new ArrayList<>();

    private ClientPlayNetworking() {}

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(Minecraft client) {}

    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type,
                                                                              PlayPayloadHandler<T> handler) {
        RECEIVERS.put(type, handler);
    }

    /** Client → server: the server's receiver runs for the local player's server-side player. */
    public static void send(CustomPacketPayload payload) {
        SENT.add(payload);
        ServerPlayNetworking.receive(Minecraft.getInstance().getServerPlayer(), payload);
    }

    /** Server → client (from ServerPlayNetworking.send, after the codec round trip): runs the receiver when the player is the local one (same UUID). */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(ServerPlayer player, T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type());
        if (handler == null) return;
        Minecraft client = Minecraft.getInstance();
        if (client.player != null && client.player.getUUID().equals(player.getUUID())) {
            RECEIVED.add(payload.type().id());
            handler.receive(payload, new Context(client));
        }
    }
}
