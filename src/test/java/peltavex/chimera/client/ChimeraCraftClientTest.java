/*
 * Checks the client setup against a player joined through the client. Payload receivers must fill
 * the client data, a key press must reach the server through the client tick, the essence bar must
 * be drawn, and dragon parts must get a renderer that draws nothing. It then sends one of each
 * clientbound payload and checks that each lands in its client data getter after a single client
 * tick.
 */
package peltavex.chimera.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import peltavex.chimera.TestHost;
import peltavex.chimera.data.ChimeraState;
import peltavex.chimera.entity.DragonHitboxPart;
import peltavex.chimera.entity.ModEntities;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;
import peltavex.chimera.net.ChimeraNetworking;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The client start and the client data. */
class ChimeraCraftClientTest {

    private final MinecraftServer server = TestHost.server();
    private final ServerPlayer player = TestHost.joinClient(server);
    private final Minecraft client = Minecraft.getInstance();

    @Test
    void clientInitializeRegistersReceiversKeysHudRenderersAndTickHooks() {
        // Receivers: the join sync reached the client data.
        assertEquals(100, ChimeraClientData.getMaxEssence());
        // Key mappings and the key tick hook: the morph key (code 10) sends toggle_state 0.
        InputConstants.Type keyboard = InputConstants.Type.KEYBOARD;
        // Key code 10 is the morph key; the click is queued until the client tick handles it.
        net.minecraft.client.KeyMapping.click(keyboard, 10);
        // Two ticks carry the press from the client tick to the server handler before the action
        // bar is read.
        TestHost.tick(server);
        TestHost.tick(server);
        // With no full set worn, the server refuses the morph with this message.
        assertEquals("You need a full set from one mob to morph.", player.actionBar.get(0).getString());
        // HUD elements: with a part equipped the essence bar is drawn.
        TestHost.command(player, 4, "chimera give creeper");
        // The head is set directly in the server data, and sync pushes it to the client.
        ChimeraState.getData(player).setSlot(BodyPart.HEAD, Morph.CREEPER);
        ChimeraNetworking.sync(player);
        TestHost.tick(server);
        List<String> hud = client.renderGui(0, 0).drawn;
        // The bar label shows the current and maximum essence, 100/100 for a fresh player.
        assertTrue(hud.stream().anyMatch(line -> line.endsWith("Essence 100/100")), hud.toString());
        // Renderers: dragon parts draw nothing.
        DragonHitboxPart part = ModEntities.DRAGON_HEAD.create(client.level, null);
        assertTrue(client.getEntityRenderDispatcher().getRenderer(part) instanceof NoopRenderer);
    }

    @Test
    void everyClientboundPayloadReachesTheClientData() {
        // The wolf head must be owned as well as equipped, so both lists are filled before the
        // sync.
        ChimeraState.getData(player).getOwnedParts().add("wolf:head");
        ChimeraState.getData(player).setSlot(BodyPart.HEAD, Morph.WOLF);
        ChimeraNetworking.sync(player);
        ChimeraNetworking.broadcastVisuals(player);
        ChimeraNetworking.broadcastPose(player, ChimeraNetworking.POSE_BALL | ChimeraNetworking.POSE_MORPHED);
        ChimeraNetworking.broadcastGuardianBeam(player, 42);
        ChimeraNetworking.broadcastCreakingHeartHit(player, new BlockPos(1, 2, 3));
        // All five broadcasts are sent first, and one client tick handles them together.
        client.tick();

        assertEquals(List.of("wolf:head"), ChimeraClientData.getOwnedParts());
        assertEquals(Map.of(BodyPart.HEAD, "wolf"), ChimeraClientData.getEquippedFor(player.getUUID()));
        // 2049 is the two pose flags sent above, ORed together.
        assertEquals(2049, ChimeraClientData.getPose(player.getUUID()));
        // 42 is the entity id given as the beam target.
        assertEquals(42, ChimeraClientData.getGuardianBeam(player.getUUID()));
        assertEquals(new BlockPos(1, 2, 3), ChimeraClientData.getCreakingHearts().get(player.getUUID()));
    }
}
