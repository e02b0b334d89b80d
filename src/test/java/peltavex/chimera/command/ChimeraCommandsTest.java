/*
 * Runs /chimera give through TestHost.command at permission level 4 or 0, and once from a console
 * source with no entity. It checks the chat replies, the part ids the player owns in ChimeraState
 * and the payloads sent to the player. It also asks the command dispatcher for completions of the
 * mob and slot arguments.
 */
package peltavex.chimera.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import peltavex.chimera.TestHost;
import peltavex.chimera.data.ChimeraState;
import peltavex.chimera.net.ChimeraNetworking;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** /chimera give all | mob | mob slot, its errors, its permission and its tab completion. */
class ChimeraCommandsTest {

    private final MinecraftServer server = TestHost.server();
    private final ServerPlayer player = TestHost.join(server);

    @Test
    void giveGrantsPartsAndSyncsThePlayer() {
        // Clearing the payloads first makes index 0 the sync sent by these give commands.
        player.payloads.clear();
        TestHost.command(player, 4, "chimera give creeper");
        TestHost.command(player, 4, "chimera give wolf head");
        assertEquals(List.of("Granted the full creeper set.", "Granted wolf:head."), TestHost.text(player.chat));
        // The creeper set grants head, body and legs and no arms, and the ids come back in the
        // order they were granted.
        assertEquals(List.of("creeper:head", "creeper:body", "creeper:legs", "wolf:head"),
                List.copyOf(ChimeraState.getData(player).getOwnedParts()));
        assertTrue(player.payloads.get(0) instanceof ChimeraNetworking.SyncDataPayload);

        TestHost.command(player, 4, "chimera give all");
        // The reply to give all counts only new parts: the total owned minus the 4 owned before.
        // With 100 parts in all, it would read 96 new. Index 2 follows the two earlier replies.
        assertEquals("Granted all Chimera parts (" + (ChimeraState.getData(player).getOwnedParts().size() - 4)
                + " new).", player.chat.get(2).getString());
    }

    @Test
    void mistakesAreReported() {
        TestHost.command(player, 4, "chimera give nosuchmob");
        TestHost.command(player, 4, "chimera give wolf tail");
        TestHost.command(player, 4, "chimera give creeper arms");
        // The three commands hit three distinct errors: an unknown mob, a slot name that does not
        // exist, and a real slot the mob has no part for.
        assertEquals(List.of("Unknown mob.", "Unknown mob or slot.", "creeper has no arms part."), TestHost.text(player.chat));
        assertTrue(ChimeraState.getData(player).getOwnedParts().isEmpty());
    }

    @Test
    void onlyOperatorPlayersMayGive() {
        TestHost.command(player, 0, "chimera give creeper");
        assertTrue(ChimeraState.getData(player).getOwnedParts().isEmpty());
        // At level 0 the player gets a chat message, but not a "Granted" one.
        assertTrue(!player.chat.isEmpty() && !player.chat.get(0).getString().startsWith("Granted"));
        // The console is no player, so the command fails there too.
        server.getCommands().performPrefixedCommand(new CommandSourceStack(server, null, 4), "chimera give all");
        assertTrue(ChimeraState.getData(player).getOwnedParts().isEmpty());
    }

    @Test
    void tabCompletesMobsAndSlots() {
        CommandSourceStack source = new CommandSourceStack(server, player, 4);
        List<String> mobs = server.getCommands().getDispatcher().complete("chimera give cr", source);
        // The completions are sorted in reverse so the check does not depend on the dispatcher's
        // order; "creeper" comes first because 'p' sorts after 'a'.
        assertEquals(List.of("creeper", "creaking"), mobs.stream().sorted((a, b) -> b.compareTo(a)).toList());
        // The trailing space moves completion to the slot argument, which lists all four slots in
        // this order.
        assertEquals(List.of("head", "body", "arms", "legs"),
                server.getCommands().getDispatcher().complete("chimera give wolf ", source));
    }
}
