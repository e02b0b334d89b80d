/*
 * Ticks the server and checks a player's essence and cooldowns, both in ChimeraData and in the
 * SyncDataPayloads the tick sends. ticks() clears the player's payload log first, so each call
 * returns only the syncs from its own ticks.
 */
package peltavex.chimera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import peltavex.chimera.config.ChimeraConfig;
import peltavex.chimera.data.ChimeraData;
import peltavex.chimera.data.ChimeraState;
import peltavex.chimera.net.ChimeraNetworking.SyncDataPayload;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Each server tick regains essence (1 per 20 ticks, up to the configured max) and counts cooldowns down. */
class EssenceTickTest {

    private final MinecraftServer server = TestHost.server();
    private final ServerPlayer player = TestHost.join(server);
    private final ChimeraData data = ChimeraState.getData(player);

    /**
     * maxEssence is changed on the shared config object, so the config is loaded again after every
     * test.
     */
    @AfterEach
    void restoreConfig() {
        ChimeraConfig.load();
    }

    private List<SyncDataPayload> ticks(int n) {
        player.payloads.clear();
        TestHost.ticks(server, n);
        return player.payloads.stream().filter(p -> p instanceof SyncDataPayload).map(p -> (SyncDataPayload) p).toList();
    }

    @Test
    void essenceRegainsOnePerTwentyTicksAndCooldownsCountDown() {
        data.consumeEssence(2);
        data.setCooldown("zombie:head", 30);
        // With 98 of 100 essence, 19 ticks pass without a sync; the 20th regains one (99) and
        // sends a single sync in which the 30-tick cooldown shows 10.
        assertTrue(ticks(19).isEmpty());
        assertEquals(98, data.getEssence());
        List<SyncDataPayload> synced = ticks(1);
        assertEquals(1, synced.size());
        assertEquals(99, synced.get(0).essence());
        assertEquals(10, synced.get(0).cooldowns().get("zombie:head"));
        // The next 20 ticks bring essence to 100 and run the cooldown out.
        assertEquals(1, ticks(20).size());
        assertEquals(100, data.getEssence());
        assertTrue(data.isReady("zombie:head"));
        // At the max nothing more is gained or sent.
        assertTrue(ticks(40).isEmpty());
        assertEquals(100, data.getEssence());
    }

    @Test
    void theConfiguredMaxCapsEssence() {
        ChimeraConfig.get().maxEssence = 50;
        // Lowering the max to 50 takes effect on the next tick: essence is clamped from 100 down
        // to 50 and a sync goes out at once.
        List<SyncDataPayload> lowered = ticks(1);
        assertEquals(1, lowered.size());
        assertEquals(50, lowered.get(0).essence());
        assertEquals(50, lowered.get(0).maxEssence());
        assertEquals(50, data.getMaxEssence());
        assertEquals(50, data.getEssence());
        ChimeraConfig.get().maxEssence = 60;
        // Raising the max to 60 lets essence regain again: 50 becomes 51 after 20 ticks.
        assertEquals(60, ticks(20).get(0).maxEssence());
        assertEquals(51, data.getEssence());
    }
}
