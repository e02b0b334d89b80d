/*
 * Tests the client side against the shared test server and the client singleton. The first test
 * sends a name-hide toggle from another player's connection and checks that the player's name tag
 * drops out of the rendered frame. The other two play sounds in the client level while a warden
 * head is worn, and check which blocks and entities EcholocationSonar reports as lit. Results are
 * read from the frame that renderLevel returns, or from Gizmos.drawn after it, so each render
 * comes after the ticks it depends on.
 */
package peltavex.chimera.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import peltavex.chimera.TestHost;
import peltavex.chimera.client.render.EcholocationSonar;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;
import peltavex.chimera.net.ChimeraNetworking;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.gizmos.GizmoStyle;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

/** The name tag of a player hiding its name, and the sonar pings of sounds the client plays. */
class NameTagAndSonarTest {

    private final MinecraftServer server = TestHost.server();
    private final ServerPlayer player = ClientTests.join(server);
    private final Minecraft client = Minecraft.getInstance();

    @Test
    void aPlayerHidingItsNameShowsNoNameTag() {
        // Another player, as the client level holds it.
        ServerPlayer other = TestHost.join(server);
        // The client-side copy takes the server player's UUID and entity id, so nameTag can find
        // its render state by that id; its tag must be present before the toggle for the later
        // null to mean anything.
        Player seen = new Player(client.level);
        seen.setUUID(other.getUUID());
        seen.setId(other.getId());
        client.level.addFreshEntity(seen);
        assertNotNull(nameTag(seen));

        // The toggle is received as if the other player sent it, and one server tick passes before
        // the next frame shows the tag as hidden.
        ServerPlayNetworking.receive(other, new ChimeraNetworking.ToggleStatePayload(ChimeraNetworking.TOGGLE_NAME_HIDE));
        TestHost.tick(server);
        assertNull(nameTag(seen));
    }

    @Test
    void soundsTheClientPlaysStartWardenSonarPings() {
        // Without gravity the client player stays where it is, so the sounds at x 17 and x 30 keep
        // those distances from it.
        client.player.setNoGravity(true);
        ClientTests.wear(player, Morph.WARDEN, false, BodyPart.HEAD);
        // Each sound position gets stone under it, so the empty list for the sound at x 30 comes
        // from its distance and not from a missing block.
        client.level.setBlock(new BlockPos(17, 0, 0), Blocks.STONE.defaultBlockState(), 3);
        client.level.setBlock(new BlockPos(30, 0, 0), Blocks.STONE.defaultBlockState(), 3);

        // A sound more than 20 blocks away starts no ping.
        client.level.playSound(null, 30, 1, 0, SoundEvents.AXE_SCRAPE, SoundSource.BLOCKS, 1, 1);
        client.tick();
        assertEquals(List.of(), EcholocationSonar.litBlocks());

        // A sound 17 blocks away, out of reach of the player's own idle pings, lights the block under it
        // (once no idle ping is running).
        for (int i = 0; i < 25 && EcholocationSonar.litBlocks().isEmpty(); i++) {
            // The sound is replayed for up to 25 ticks and the loop stops at the first lit block,
            // because a ping starts only while no idle ping is running.
            client.level.playSound(null, 17, 1, 0, SoundEvents.AXE_SCRAPE, SoundSource.BLOCKS, 1, 1);
            client.tick();
        }
        // The frame has to be rendered before Gizmos.drawn holds the box of the lit block; minX 17
        // is the block at (17, 0, 0) under the sound at (17, 1, 0).
        client.gameRenderer.renderLevel(1);
        assertTrue(Gizmos.drawn.stream().anyMatch(g -> g.style.equals(GizmoStyle.stroke(0x5A2E82C0, 1.5F))
                && ((AABB) g.shape.get(0)).minX == 17));
    }

    @Test
    void aPingInDenseTerrainStillLightsEntities() {
        client.player.setNoGravity(true);
        // Stone in a 3D checkerboard: every stone block is exposed, over 6000 of them within a ping's reach.
        for (int x = -16; x <= 16; x++)
            for (int y = -16; y <= 16; y++)
                for (int z = -16; z <= 16; z++)
                    if ((x + y + z) % 2 == 0) client.level.setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState(), 3);
        // The pig stands 3 blocks from the sound at the origin, inside the checkerboard; without
        // gravity it stays at (3, 0, 0).
        LivingEntity pig = (LivingEntity) TestHost.spawn(EntityTypes.PIG, client.level, 3, 0, 0);
        pig.setNoGravity(true);
        ClientTests.wear(player, Morph.WARDEN, false, BodyPart.HEAD);
        // Like the block loop, this replays the sound until the pig shows among the lit entities,
        // for at most 25 ticks.
        for (int i = 0; i < 25 && !EcholocationSonar.litEntities().containsKey(pig); i++) {
            client.level.playSound(null, 0, 1, 0, SoundEvents.AXE_SCRAPE, SoundSource.BLOCKS, 1, 1);
            client.tick();
        }
        assertTrue(EcholocationSonar.litEntities().containsKey(pig));
    }

    private Component nameTag(Player seen) {
        // Renders a frame and returns the name tag on the render state submitted for this entity
        // id; the first test takes null to mean no tag.
        return ClientTests.state(client.gameRenderer.renderLevel(1).submits, seen.getId()).nameTag;
    }
}
