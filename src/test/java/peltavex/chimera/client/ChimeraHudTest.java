package peltavex.chimera.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import peltavex.chimera.TestHost;
import peltavex.chimera.data.ChimeraData;
import peltavex.chimera.data.ChimeraState;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;
import peltavex.chimera.net.ChimeraNetworking;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The HUD pass draws the essence bar, slot rows with cooldowns, full-set lines, the name line and the jump bar. */
class ChimeraHudTest {

    private final MinecraftServer server = TestHost.server();
    private final ServerPlayer player = ClientTests.join(server);
    private final Minecraft client = Minecraft.getInstance();

    @Test
    void hudDrawsTheBuildAndTheCamelJumpBar() {
        // Nothing equipped: nothing is drawn.
        assertEquals(List.of(), client.renderGui(0, 0).drawn);

        // The Goat set, morphed, the head on cooldown and the name hidden.
        ClientTests.wear(player, Morph.GOAT, true);
        ChimeraData data = ChimeraState.getData(player);
        data.setCooldown("goat:head", 60);
        data.setNameHidden(true);
        ChimeraNetworking.sync(player);
        TestHost.tick(server);
        assertEquals(List.of("fill 6 149 96 155 #90000000", "fill 6 149 96 155 #FF33CCFF",
                "text 6 140 #FFFFFFFF Essence 100/100", "text 6 158 #FF888888 [Z] Goat Head (3s)",
                "text 6 169 #FFFFFFFF [X] Goat Body", "text 6 180 #FF666666 [C] Arms: —",
                "text 6 191 #FFFFFFFF [V] Goat Legs", "text 6 202 #FF66FF99 Full set: Goat (morphed)",
                "text 6 213 #FFAAAAAA Press the morph key to turn back", "text 6 224 #FFFF7070 Name hidden"),
                client.renderGui(0, 0).drawn);

        // Camel legs with half a dash charge: the jump bar, half filled.
        ClientTests.wear(player, Morph.CAMEL, false, BodyPart.LEGS);
        ChimeraClientData.setCamelDashCharge(0.5F);
        assertTrue(client.renderGui(0, 0).drawn.containsAll(List.of("sprite minecraft:hud/jump_bar_background 122 211 182 5",
                "sprite minecraft:hud/jump_bar_progress 122 211 91 5")));
    }
}
