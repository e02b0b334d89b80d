package peltavex.chimera.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import peltavex.chimera.TestHost;
import peltavex.chimera.client.screen.MorphSelectionScreen;
import peltavex.chimera.morph.BodyPart;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The morph selection screen, from typing and clicks to what it draws and sends. */
class MorphSelectionScreenTest {

    private final MinecraftServer server = TestHost.server();
    private final ServerPlayer player = ClientTests.join(server);
    private final Minecraft client = Minecraft.getInstance();

    @Test
    void searchSortAndSlotClicksEquipAndClearParts() {
        TestHost.command(player, 4, "chimera give goat");
        TestHost.command(player, 4, "chimera give warden arms");
        TestHost.tick(server);
        client.gui.setScreen(new MorphSelectionScreen());
        EditBox search = (EditBox) client.screen.children().get(0);

        // Sorted by owned parts (the sort button twice), Goat leads the list with 3 of 3; a click shows it.
        client.clickMouse(80, 30);
        client.clickMouse(80, 30);
        client.clickMouse(20, 50);
        List<String> drawn = client.renderGui(0, 0).drawn;
        assertTrue(drawn.containsAll(List.of("text 82 28 #FFFFFFFF Sort: Owned", "text 14 50 #FFFFFFFF Goat",
                "text 106 50 #FFAAAAAA 3/3", "entity minecraft:goat 156 62 226 152 38")), drawn.toString());

        // Clicking Goat's head, body and legs rows equips them through set_part.
        for (int y : new int[] {79, 95, 111}) client.clickMouse(300, y);
        TestHost.tick(server);
        assertEquals(Map.of(BodyPart.HEAD, "goat", BodyPart.BODY, "goat", BodyPart.LEGS, "goat"),
                ChimeraClientData.getEquipped());
        assertTrue(client.renderGui(0, 0).drawn.contains("text 240 77 #FFFFFFFF Head ✔"));

        // The owned Warden arms are locked by the Goat set: drawn as locked, a click sends nothing.
        search.setValue("warden");
        int sent = ClientPlayNetworking.SENT.size();
        client.clickMouse(300, 111);
        assertEquals(sent, ClientPlayNetworking.SENT.size());
        assertTrue(client.renderGui(0, 0).drawn.contains("text 240 109 #FFAA5555 Arms"));

        // Clicking an equipped row clears it.
        search.setValue("goat");
        client.clickMouse(300, 79);
        TestHost.tick(server);
        assertEquals(Map.of(BodyPart.BODY, "goat", BodyPart.LEGS, "goat"), ChimeraClientData.getEquipped());
    }
}
