/*
 * Opens storage menus by wearing parts and sending an ability action for a slot, then edits their
 * containers. It checks the saved lists by starting another server on the same world folder.
 * Donkey, llama and the horse set open the same 18-slot list, while the mule body opens a separate
 * 36-slot list. The pairs of server stops check that edits made through a menu are written by the
 * next save.
 */
package peltavex.chimera.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import peltavex.chimera.Parts;
import peltavex.chimera.TestHost;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;
import peltavex.chimera.net.ChimeraNetworking;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Donkey/llama body and the horse set open the 18-slot storage, the mule body the 36-slot one; edits are saved. */
class DonkeyStorageTest {

    /**
     * Clears the equipped parts, wears the given slots of the mob, then sends the ability action
     * for the first slot's ordinal and ticks once. It returns the menu now open; at least one slot
     * must be given.
     */
    private ChestMenu open(MinecraftServer server, ServerPlayer player, Morph mob, BodyPart... slots) {
        ChimeraData data = ChimeraState.getData(player);
        data.getEquipped().clear();
        for (BodyPart slot : slots) Parts.wear(player, mob.partId(slot));
        ServerPlayNetworking.receive(player, new ChimeraNetworking.AbilityActionPayload(slots[0].ordinal()));
        server.tick();
        return (ChestMenu) player.containerMenu;
    }

    /**
     * Reads slot 0 of the donkey list from a fresh server on the world folder, which is what the
     * last save wrote.
     */
    private static ItemStack savedDonkeySlot0(Path world, ServerPlayer player) {
        return ChimeraState.get(new MinecraftServer(world)).getOrCreate(player.getUUID()).getDonkeyStorage().get(0);
    }

    @Test
    void storageMenusEditTheSavedLists() throws Exception {
        Path world = Files.createTempDirectory(TestHost.RUN, "world");
        MinecraftServer server = new MinecraftServer(world);
        ServerPlayer player = TestHost.join(server);

        ChestMenu donkey = open(server, player, Morph.DONKEY, BodyPart.BODY);
        assertEquals(2, donkey.getRowCount());
        assertEquals(18, donkey.getContainer().getContainerSize());
        // Each save writes only data marked dirty since the last one: the menu's edits must mark it.
        server.stop();
        donkey.getContainer().setItem(0, new ItemStack(Items.DIAMOND, 5));
        server.stop();
        assertEquals(5, savedDonkeySlot0(world, player).getCount());

        // The llama body shows the very same stack object, so it opens the donkey's list and not a
        // copy of it.
        assertSame(donkey.getContainer().getItem(0), open(server, player, Morph.LLAMA, BodyPart.BODY).getContainer().getItem(0));
        // The full horse set opens the storage through its head slot, the first one passed.
        Container horse = open(server, player, Morph.HORSE, BodyPart.HEAD, BodyPart.BODY, BodyPart.LEGS).getContainer();
        assertEquals(5, horse.getItem(0).getCount());
        ChestMenu mule = open(server, player, Morph.MULE, BodyPart.BODY);
        assertEquals(4, mule.getRowCount());
        assertEquals(36, mule.getContainer().getContainerSize());
        // The mule list is empty although the shared list holds diamonds, so the two lists are
        // separate.
        assertTrue(mule.getContainer().getItem(0).isEmpty());

        server.stop();
        // Taking 2 of the 5 diamonds leaves 3, and the same two-stop pattern shows that this
        // removal is saved too.
        assertEquals(2, horse.removeItem(0, 2).getCount());
        server.stop();
        assertEquals(3, savedDonkeySlot0(world, player).getCount());
    }
}
