/*
 * Drives the serverbound payloads by delivering them with ServerPlayNetworking.receive, as a
 * client would send them. Each helper ticks the server once afterwards, and the assertions follow
 * that tick. A second joined player, the viewer, records what other clients would be sent. The
 * player's ChimeraData is read directly to check equipped parts, essence and flags. Advancements
 * and action-bar text are checked to show what the player is told.
 */
package peltavex.chimera.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import peltavex.chimera.TestHost;
import peltavex.chimera.advancement.ChimeraAdvancements;
import peltavex.chimera.data.ChimeraData;
import peltavex.chimera.data.ChimeraState;
import peltavex.chimera.duck.ChimeraEntityAccess;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;

/** Equip or clear a part, morph on/off, hide the name: the serverbound payloads. */
class ChimeraNetworkingTest {

    private final MinecraftServer server = TestHost.server();
    private final ServerPlayer player = TestHost.join(server);
    private final ServerPlayer viewer = TestHost.join(server);
    private final ChimeraData data = ChimeraState.getData(player);

    /**
     * The slot and the mob are passed as plain names. An empty mob name clears the slot.
     */
    private void setPart(String slot, String mob) {
        ServerPlayNetworking.receive(player, new ChimeraNetworking.SetPartPayload(slot, mob));
        server.tick();
    }

    /**
     * kind is one of the ChimeraNetworking TOGGLE_ constants.
     */
    private void toggle(int kind) {
        ServerPlayNetworking.receive(player, new ChimeraNetworking.ToggleStatePayload(kind));
        server.tick();
    }

    private boolean done(Identifier id) {
        return player.getAdvancements().isDone(server.getAdvancements().get(id));
    }

    /**
     * Reads the newest action-bar message. This throws IndexOutOfBoundsException if no message was
     * ever sent.
     */
    private String lastActionBar() {
        return player.actionBar.get(player.actionBar.size() - 1).getString();
    }

    /**
     * Only head, body and legs are filled, because a creeper has no arms.
     */
    private void equipCreeperSet() {
        TestHost.command(player, 4, "chimera give creeper");
        for (String slot : new String[] {"head", "body", "legs"}) setPart(slot, "creeper");
    }

    @Test
    void setPartEquipsSyncsBroadcastsAndGrantsTheFullSet() {
        TestHost.command(player, 4, "chimera give creeper");
        // The logs are cleared after the give command, so index 0 below is the first payload
        // caused by the equip.
        player.payloads.clear();
        viewer.payloads.clear();
        setPart("head", "creeper");
        assertEquals(Morph.CREEPER, data.getEquippedMob(BodyPart.HEAD));
        // The owner gets its full data, here just the one equipped slot. The viewer gets only the
        // visuals, keyed by the owner's UUID.
        assertTrue(player.payloads.get(0) instanceof ChimeraNetworking.SyncDataPayload sync
                && sync.equipped().equals(Map.of("head", "creeper")));
        assertEquals(new ChimeraNetworking.SyncVisualsPayload(player.getUUID(), Map.of("head", "creeper")),
                viewer.payloads.get(0));
        assertTrue(player.level().particles.contains("witch 16"), player.level().particles.toString());
        // One creeper part is not a full set. The advancement comes only after the body and legs
        // are added.
        assertFalse(done(ChimeraAdvancements.FULL_SET));

        setPart("body", "creeper");
        setPart("legs", "creeper");
        assertTrue(done(ChimeraAdvancements.FULL_SET));
    }

    /** Unowned parts, parts the mob lacks and slots a full set locks are refused; clearing is not. */
    @Test
    void refusedPartsChangeNothing() {
        equipCreeperSet();
        TestHost.command(player, 4, "chimera give wolf");
        player.payloads.clear();
        setPart("arms", "wolf");   // owned, but the creeper set locks the arms
        setPart("head", "cow");    // not owned
        setPart("arms", "creeper"); // creeper has no arms
        // None of the three refusals changes the data or sends any payload.
        assertNull(data.getEquippedMob(BodyPart.ARMS));
        assertEquals(Morph.CREEPER, data.getEquippedMob(BodyPart.HEAD));
        assertTrue(player.payloads.isEmpty(), player.payloads.toString());

        // Clearing a slot is allowed even while the full set locks the others.
        setPart("legs", "");
        assertNull(data.getEquippedMob(BodyPart.LEGS));
        setPart("arms", "wolf");   // no full set any more
        assertEquals(Morph.WOLF, data.getEquippedMob(BodyPart.ARMS));
    }

    @Test
    void morphCostsEssenceMirrorsTheFlagAndHidesFromHostileMobs() {
        equipCreeperSet();
        // The mobs are created but not added to the world. Their targeting is tested through
        // setTarget calls alone.
        Mob zombie = EntityTypes.ZOMBIE.create(server.overworld(), EntitySpawnReason.MOB_SUMMONED);
        Mob wolf = EntityTypes.WOLF.create(server.overworld(), EntitySpawnReason.MOB_SUMMONED);
        Mob skeleton = EntityTypes.SKELETON.create(server.overworld(), EntitySpawnReason.MOB_SUMMONED);
        // The skeleton's target is set before morphing, and it is still kept afterwards.
        skeleton.setTarget(player);

        toggle(ChimeraNetworking.TOGGLE_MORPH);
        assertEquals("Morphed into Creeper.", lastActionBar());
        assertTrue(data.isMorphed() && ((ChimeraEntityAccess) player).chimera$morphed());
        // The expected value shows essence starts at 100 and one morph costs MORPH_COST.
        assertEquals(100 - ChimeraData.MORPH_COST, data.getEssence());
        assertTrue(done(ChimeraAdvancements.MORPH));
        assertTrue(player.level().particles.contains("poof 24"));

        zombie.setTarget(player);
        wolf.setTarget(player);
        // While morphed into a creeper, the zombie's new target is refused. The wolf's is kept,
        // and so is the skeleton's earlier target.
        assertNull(zombie.getTarget());
        assertSame(player, wolf.getTarget());
        assertSame(player, skeleton.getTarget());

        toggle(ChimeraNetworking.TOGGLE_MORPH);
        assertEquals("Morph ended.", lastActionBar());
        assertFalse(((ChimeraEntityAccess) player).chimera$morphed());
        zombie.setTarget(player);
        assertSame(player, zombie.getTarget());

        // Morphed into a passive mob's set, hostile mobs still see the player.
        TestHost.command(player, 4, "chimera give cow");
        for (String slot : new String[] {"head", "body", "legs"}) setPart(slot, "cow");
        toggle(ChimeraNetworking.TOGGLE_MORPH);
        assertEquals("Morphed into Cow.", lastActionBar());
        // The target is reset to null first, so the next call tests fresh targeting rather than
        // the target kept from before.
        zombie.setTarget(null);
        zombie.setTarget(player);
        assertSame(player, zombie.getTarget());
    }

    @Test
    void morphWithoutEssenceIsRefused() {
        equipCreeperSet();
        // Consuming essence minus MORPH_COST plus 1 leaves exactly MORPH_COST minus 1, one short
        // of the cost.
        data.consumeEssence(data.getEssence() - ChimeraData.MORPH_COST + 1);
        toggle(ChimeraNetworking.TOGGLE_MORPH);
        assertEquals("Not enough essence.", lastActionBar());
        assertFalse(data.isMorphed());
    }

    @Test
    void hiddenNameDrainsEssenceAndShowsAgainAtZero() {
        // This leaves 2 essence.
        data.consumeEssence(data.getEssence() - 2);
        toggle(ChimeraNetworking.TOGGLE_NAME_HIDE);
        assertEquals("Your name is hidden.", lastActionBar());
        assertTrue(viewer.payloads.contains(new ChimeraNetworking.SyncPosePayload(player.getUUID(), ChimeraNetworking.POSE_NAME_HIDDEN)));
        // These 15 ticks plus the toggle's own tick make 16, and essence drops from 2 to 1.
        // Sixteen more take it to 0, which fits a drain of one essence every 16 ticks.
        for (int i = 0; i < 15; i++) server.tick();
        assertEquals(1, data.getEssence());
        assertTrue(data.isNameHidden());
        for (int i = 0; i < 16; i++) server.tick();
        assertEquals(0, data.getEssence());
        assertFalse(data.isNameHidden());

        // At zero essence, hiding the name is refused and the flag stays off.
        toggle(ChimeraNetworking.TOGGLE_NAME_HIDE);
        assertEquals("Not enough essence.", lastActionBar());
        assertFalse(data.isNameHidden());
    }
}
