package peltavex.chimera.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.Set;

import org.junit.jupiter.api.Test;

import peltavex.chimera.TestHost;
import peltavex.chimera.duck.ChimeraEntityAccess;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;
import peltavex.chimera.net.ChimeraNetworking;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;

/** Each client tick mirrors builds onto the players and spawns the cosmetic particles. */
class MorphCosmeticsTest {

    private final MinecraftServer server = TestHost.server();
    private final ServerPlayer player = ClientTests.join(server);
    private final Minecraft client = Minecraft.getInstance();

    @Test
    void clientTickMirrorsTheBuildAndSpawnsPoofFlashAndTrail() {
        client.level.setBlock(new BlockPos(0, -1, 0), Blocks.STONE.defaultBlockState(), 3);
        // Morphing into a goat: build and morph mirrored onto the player entity, and a poof of 24.
        ClientTests.wear(player, Morph.GOAT, true);
        ChimeraEntityAccess entity = (ChimeraEntityAccess) client.player;
        assertEquals(Set.of("goat:head", "goat:body", "goat:legs"), entity.chimera$parts());
        assertTrue(entity.chimera$morphed());
        assertEquals(24, particlesAfterTick(0, "poof"));

        // A creaking heart hit: a soul line to the heart, flashed for 30 ticks.
        ChimeraNetworking.broadcastCreakingHeartHit(player, new BlockPos(5, 0, 0));
        assertEquals(1, particlesAfterTick(1, "soul_fire_flame"));
        assertTrue(particlesAfterTick(0, "sculk_soul") > 0);
        assertEquals(0, particlesAfterTick(30, "soul_fire_flame"));

        // A bee head: no flower in range, no trail; a flower 4 blocks off, a trail of 3 toward it.
        ClientTests.wear(player, Morph.BEE, false, BodyPart.HEAD);
        assertEquals(0, particlesAfterTick(1, "happy_villager"));
        client.level.setBlock(new BlockPos(4, 0, 0), Blocks.CORNFLOWER.defaultBlockState(), 3);
        assertEquals(3, particlesAfterTick(1, "happy_villager"));
    }

    @Test
    void aRecreatedMorphedPlayerGetsItsDimensionsRefreshed() {
        ClientTests.wear(player, Morph.GOAT, true);
        // The morphed player's entity is made again with the same UUID (as on respawn).
        int[] refreshed = {0};
        Player again = new Player(client.level) {
            @Override
            public void refreshDimensions() {
                refreshed[0]++;
            }
        };
        again.setUUID(client.player.getUUID());
        client.level.addFreshEntity(again);
        client.tick();
        assertEquals(1, refreshed[0]);
    }

    /** After the ticks, how many of the particle the client level got in the last one (0 ticks: so far). */
    private int particlesAfterTick(int ticks, String particle) {
        for (int i = 0; i < ticks; i++) {
            client.level.particles.clear();
            client.tick();
        }
        return Collections.frequency(client.level.particles, particle + " 1");
    }
}
