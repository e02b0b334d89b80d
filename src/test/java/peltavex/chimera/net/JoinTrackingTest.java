package peltavex.chimera.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import peltavex.chimera.TestHost;
import peltavex.chimera.net.ChimeraNetworking.SyncDataPayload;
import peltavex.chimera.net.ChimeraNetworking.SyncPosePayload;
import peltavex.chimera.net.ChimeraNetworking.SyncVisualsPayload;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** A joining player gets its data and visuals; viewers get a tracked player's visuals and pose. */
class JoinTrackingTest {

    private final MinecraftServer server = TestHost.server();

    private static List<CustomPacketPayload> about(ServerPlayer receiver, UUID uuid) {
        return receiver.payloads.stream().filter(p -> p instanceof SyncVisualsPayload v ? v.uuid().equals(uuid)
                : p instanceof SyncPosePayload s && s.uuid().equals(uuid)).toList();
    }

    @Test
    void aSecondPlayerJoinsAndBothSeeEachOther() {
        ServerPlayer first = TestHost.join(server);
        TestHost.command(first, 4, "chimera give wolf head");
        ServerPlayNetworking.receive(first, new ChimeraNetworking.SetPartPayload("head", "wolf"));
        ServerPlayNetworking.receive(first, new ChimeraNetworking.ToggleStatePayload(ChimeraNetworking.TOGGLE_NAME_HIDE));
        server.tick();
        server.tick();
        first.payloads.clear();

        ServerPlayer second = server.getPlayerList().placeNewPlayer(UUID.randomUUID());
        // Tracking starts at once: the newcomer sees the first player's wolf head and hidden name.
        assertEquals(List.of(new SyncVisualsPayload(first.getUUID(), Map.of("head", "wolf")),
                new SyncPosePayload(first.getUUID(), 0x1000)), about(second, first.getUUID()));
        server.tick();
        // The join task sends the newcomer its own data and its visuals to everyone.
        assertTrue(second.payloads.stream().anyMatch(p -> p instanceof SyncDataPayload d && d.essence() == 100));
        assertTrue(about(second, second.getUUID()).contains(new SyncVisualsPayload(second.getUUID(), Map.of())));
        assertTrue(about(first, second.getUUID()).contains(new SyncVisualsPayload(second.getUUID(), Map.of())));
        // A tracked player without a pose sends none.
        assertTrue(about(first, second.getUUID()).stream().noneMatch(p -> p instanceof SyncPosePayload));
    }
}
