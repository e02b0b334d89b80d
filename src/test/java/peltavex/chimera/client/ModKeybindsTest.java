package peltavex.chimera.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import peltavex.chimera.TestHost;
import peltavex.chimera.client.screen.MorphSelectionScreen;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;
import peltavex.chimera.net.ChimeraNetworking.AbilityActionPayload;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.state.GoatRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/** The mod's keys, from a press through the client tick to what is sent, opened and moved. */
class ModKeybindsTest {

    private static final InputConstants.Type KEYBOARD = InputConstants.Type.KEYBOARD;
    private final MinecraftServer server = TestHost.server();
    private final ServerPlayer player = ClientTests.join(server);
    private final Minecraft client = Minecraft.getInstance();

    @Test
    void menuNameAndSlotKeysOpenTheMenuAndSendTheirPayloads() {
        // The menu key does nothing without a player; its click waits for one.
        LocalPlayer local = client.player;
        client.player = null;
        KeyMapping.click(KEYBOARD, 16);
        client.tick();
        assertNull(client.screen);
        client.player = local;
        client.tick();
        assertInstanceOf(MorphSelectionScreen.class, client.screen);

        // The name key sends toggle_state 1.
        KeyMapping.click(KEYBOARD, 17);
        client.tick();
        server.tick();
        assertEquals("Your name is hidden.", player.actionBar.get(player.actionBar.size() - 1).getString());

        // A slot key sends ability_action for its slot and starts the local animation: the goat rams.
        ClientTests.wear(player, Morph.GOAT, true);
        KeyMapping.click(KEYBOARD, 29);
        TestHost.tick(server);
        TestHost.tick(server);
        assertEquals(new AbilityActionPayload(0), ClientPlayNetworking.SENT.get(ClientPlayNetworking.SENT.size() - 1));
        assertTrue(ChimeraClientData.getCooldown("goat:head") > 0);
        client.options.setCameraType(CameraType.THIRD_PERSON);
        assertTrue(((GoatRenderState) ClientTests.submit(client.gameRenderer.renderLevel(0.5F).submits,
                GoatRenderState.class).what()).rammingXHeadRot > 0);
    }

    @Test
    void movementKeysMoveTheLocalPlayer() {
        // Chicken body: jump pressed in the air flutters up.
        ClientTests.wear(player, Morph.CHICKEN, false, BodyPart.BODY);
        client.options.keyJump.setDown(true);
        client.tick();
        assertEquals(0.28, client.player.getDeltaMovement().y, 1e-9);
        client.options.keyJump.setDown(false);

        // Enderman legs: sprint tapped twice within 8 ticks blinks 8 blocks along the look.
        ClientTests.wear(player, Morph.ENDERMAN, false, BodyPart.LEGS);
        for (boolean down : List.of(true, false, true)) {
            client.options.keySprint.setDown(down);
            client.tick();
        }
        server.tick();
        assertEquals(8.0, player.getZ(), 1e-6);

        // Camel legs: jump held on the ground for 10 ticks, then let go, dashes at half power.
        client.level.setBlock(new BlockPos(0, -1, 0), Blocks.STONE.defaultBlockState(), 3);
        client.player.setPos(0, 0, 0);
        ClientTests.wear(player, Morph.CAMEL, false, BodyPart.LEGS);
        client.options.keyJump.setDown(true);
        for (int i = 0; i < 10; i++) client.tick();
        client.options.keyJump.setDown(false);
        client.tick();
        Vec3 dash = client.player.getDeltaMovement();
        assertEquals(0.5, dash.y, 1e-9);
        assertEquals(0.6, dash.z, 1e-6);
    }
}
