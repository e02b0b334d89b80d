/*
 * Each test builds a server over a fresh temporary world folder and reads player data back through
 * ChimeraState.get(...).getOrCreate(uuid). The first test grants and equips parts and stores an
 * item, stops the server, then starts a new one on the same folder. The second writes
 * data/chimera_player_data.json by hand before starting, and checks which entries survive loading.
 */
package peltavex.chimera.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import peltavex.chimera.TestHost;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** chimera:player_data is saved with the world and loaded back, with invalid entries dropped. */
class ChimeraStateTest {

    @Test
    void savedDataComesBackAfterARestart() throws Exception {
        // A new temporary folder keeps saved data from other tests out of this world.
        Path world = Files.createTempDirectory(TestHost.RUN, "world");
        MinecraftServer server = new MinecraftServer(world);
        ServerPlayer player = TestHost.join(server);
        TestHost.command(player, 4, "chimera give creeper");
        ChimeraData data = ChimeraState.getData(player);
        data.setSlot(BodyPart.HEAD, Morph.CREEPER);
        data.getMuleStorage().set(3, new ItemStack(Items.DIAMOND, 5));
        // Stopping the server writes the data that the second server on the same folder reads.
        server.stop();

        MinecraftServer again = new MinecraftServer(world);
        ChimeraData loaded = ChimeraState.get(again).getOrCreate(player.getUUID());
        assertEquals(List.of("creeper:head", "creeper:body", "creeper:legs"), List.copyOf(loaded.getOwnedParts()));
        assertEquals(Morph.CREEPER, loaded.getEquippedMob(BodyPart.HEAD));
        assertEquals(5, loaded.getMuleStorage().get(3).getCount());
        assertEquals(Items.DIAMOND, loaded.getMuleStorage().get(3).getItem());
    }

    @Test
    void loadingDropsInvalidIdsAndUnownedPartsAndClampsEssence() throws Exception {
        Path world = Files.createTempDirectory(TestHost.RUN, "world");
        UUID id = UUID.randomUUID();
        Path file = world.resolve("data/chimera_player_data.json");
        Files.createDirectories(file.getParent());
        // The entries cover each rejection: "creeper:arms" is a slot the creeper lacks,
        // "nosuch:head" names an unknown mob and "wolf" has no slot. An equipped body of an
        // unowned part and a "tail" slot are also rejected, and essence 150 exceeds maxEssence
        // 100.
        Files.writeString(file, "{\"" + id + "\": {\"ownedParts\": [\"wolf:head\", \"creeper:arms\", \"nosuch:head\", \"wolf\"],"
                + " \"equipped\": {\"head\": \"wolf\", \"body\": \"wolf\", \"tail\": \"wolf\"},"
                + " \"essence\": 150, \"maxEssence\": 100}}");
        ChimeraData loaded = ChimeraState.get(new MinecraftServer(world)).getOrCreate(id);
        assertEquals(List.of("wolf:head"), List.copyOf(loaded.getOwnedParts()));
        assertEquals(Morph.WOLF, loaded.getEquippedMob(BodyPart.HEAD));
        assertNull(loaded.getEquippedMob(BodyPart.BODY));
        // Essence 150 is brought down to the maxEssence of 100.
        assertEquals(100, loaded.getEssence());
    }
}
