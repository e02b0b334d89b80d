package peltavex.chimera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import peltavex.chimera.duck.ChimeraEntityAccess;
import peltavex.chimera.net.ChimeraNetworking;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The loader runs onInitialize, which loads the config and registers every part of the mod. */
class StartTest {

    @Test
    void initializeRegistersConfigEntitiesPayloadsAndCommands() {
        MinecraftServer server = TestHost.server();
        ServerPlayer player = TestHost.join(server);

        assertTrue(Files.exists(TestHost.RUN.resolve("config/chimera.json")));
        for (String part : new String[] {"head", "neck", "body", "tail", "wing"}) {
            assertNotNull(BuiltInRegistries.ENTITY_TYPE.getValue(ChimeraCraft.id("dragon_part_" + part)));
        }
        // The mixins applied: players carry the mod's entity access.
        assertTrue(player instanceof ChimeraEntityAccess);
        // The join handler synced the player's data.
        assertTrue(player.payloads.stream().anyMatch(p -> p instanceof ChimeraNetworking.SyncDataPayload));
        // A serverbound payload reaches its receiver, which runs on the server tick.
        ServerPlayNetworking.receive(player, new ChimeraNetworking.ToggleStatePayload(ChimeraNetworking.TOGGLE_MORPH));
        server.tick();
        assertEquals("You need a full set from one mob to morph.", player.actionBar.get(0).getString());
        TestHost.command(player, 4, "chimera give creeper head");
        assertEquals("Granted creeper:head.", player.chat.get(0).getString());
    }
}
