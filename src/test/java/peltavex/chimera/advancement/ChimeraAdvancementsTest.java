/*
 * Checks that the chimera advancements load from the data files and are granted through the
 * server's advancement manager. Root, Collector and Master are checked against counts of unlocked
 * mobs, and Matching Set and Shapeshifter against client payloads. Mob counts are built partly by
 * adding parts straight into the player's data and partly by kills, with health-scaled unlocking
 * switched off, and the chat announcements are checked too.
 */
package peltavex.chimera.advancement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import peltavex.chimera.TestHost;
import peltavex.chimera.config.ChimeraConfig;
import peltavex.chimera.data.ChimeraData;
import peltavex.chimera.data.ChimeraState;
import peltavex.chimera.morph.Morph;
import peltavex.chimera.net.ChimeraNetworking;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;

/** The chimera advancements come from the data files and are awarded through the server's manager. */
class ChimeraAdvancementsTest {

    private final MinecraftServer server = TestHost.server();
    private final ServerLevel level = server.overworld();
    private final ServerPlayer player = TestHost.join(server);
    /**
     * Parts added to this data count toward the thresholds without a kill.
     */
    private final ChimeraData data = ChimeraState.getData(player);

    @AfterEach
    void restoreConfig() {
        // Reloading the config undoes the healthScaledUnlock change so it does not carry into
        // other tests.
        ChimeraConfig.load();
    }

    private boolean done(Identifier id) {
        // Looks the advancement up by id in the server's manager and asks the player's progress
        // whether it is complete.
        return player.getAdvancements().isDone(server.getAdvancements().get(id));
    }

    /** The player kills a mob of this morph; every kill unlocks. */
    private void kill(Morph morph) {
        LivingEntity victim = (LivingEntity) morph.getEntityType().create(level, EntitySpawnReason.MOB_SUMMONED);
        victim.setPos(5, 0, 0);
        level.addFreshEntity(victim);
        // Float.MAX_VALUE player-attack damage kills in one hit and credits the player with the
        // kill.
        victim.hurtServer(level, level.damageSources().playerAttack(player), Float.MAX_VALUE);
    }

    @Test
    void collectorAtTwentyFiveMobsAndMasterAtEightySeven() {
        // With health scaling off, a single kill is enough to unlock a mob.
        ChimeraConfig.get().healthScaledUnlock = false;
        Morph[] all = Morph.values();
        // The Master threshold equals the number of morphs, 87.
        assertEquals(ChimeraAdvancements.MASTER_THRESHOLD, all.length);
        // The first 23 morphs are owned directly; killing the 24th grants Root but not Collector.
        for (int i = 0; i < 23; i++) data.getOwnedParts().add(all[i].allPartIds().get(0));
        kill(all[23]);
        assertTrue(done(ChimeraAdvancements.ROOT));
        assertFalse(done(ChimeraAdvancements.COLLECTOR));
        // The 25th mob reaches the Collector threshold of 25.
        kill(all[24]);
        assertTrue(done(ChimeraAdvancements.COLLECTOR));
        // Morphs 26 to 85 bring the count to 85, so the next kill makes 86 (no Master) and the one
        // after makes 87.
        for (int i = 25; i < 85; i++) data.getOwnedParts().add(all[i].allPartIds().get(0));
        kill(all[85]);
        assertFalse(done(ChimeraAdvancements.MASTER));
        kill(all[86]);
        assertTrue(done(ChimeraAdvancements.MASTER));
        // Each grant is announced in chat under its display title.
        assertTrue(TestHost.text(player.chat).containsAll(Set.of("Player has made the advancement [Collector]",
                "Player has made the advancement [Chimera Master]")));
    }

    @Test
    void fullSetAndMorphAreAwardedFromTheirPayloads() {
        TestHost.command(player, 4, "chimera give creeper");
        // Head, body and legs from one mob make a full set, which earns Matching Set after the
        // tick.
        for (String slot : new String[] {"head", "body", "legs"}) {
            ServerPlayNetworking.receive(player, new ChimeraNetworking.SetPartPayload(slot, "creeper"));
        }
        server.tick();
        assertTrue(done(ChimeraAdvancements.FULL_SET));
        assertFalse(done(ChimeraAdvancements.MORPH));
        // Morphing itself is what earns Shapeshifter; wearing the set does not.
        ServerPlayNetworking.receive(player, new ChimeraNetworking.ToggleStatePayload(ChimeraNetworking.TOGGLE_MORPH));
        server.tick();
        assertTrue(done(ChimeraAdvancements.MORPH));
        assertTrue(TestHost.text(player.chat).containsAll(Set.of("Player has made the advancement [Matching Set]",
                "Player has made the advancement [Shapeshifter]")));
    }
}
