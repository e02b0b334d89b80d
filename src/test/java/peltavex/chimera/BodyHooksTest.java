/*
 * Checks that worn parts change a player through the ordinary server tick: air supply,
 * regeneration and decay, leg-driven movement, frozen poses, blocks underfoot and around, gliding,
 * mining speed, thrown tridents and the guardian beam. Each test builds a row of players with
 * players(), lays one lane of blocks per player with lane(), ticks the server and compares the
 * results. Most lanes pair a part wearer with a bare player in the next lane on the same blocks,
 * so a difference between them comes from the part.
 */
package peltavex.chimera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static peltavex.chimera.Parts.wear;
import static peltavex.chimera.Parts.wearSet;

import org.junit.jupiter.api.Test;

import peltavex.chimera.duck.ChimeraGuardianBeam;
import peltavex.chimera.morph.Morph;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * The mixins' body hooks take effect through the methods the entity tick calls (here, as the
 * mixin package holds only mixins).
 */
class BodyHooksTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own server and
     * world, and blocks and players from one test don't carry over.
     */
    private final MinecraftServer server = TestHost.server();
    private final ServerLevel level = server.overworld();

    /**
     * Joined players, each wearing the comma-separated parts given for it (mirrored onto it by a
     * tick), then standing still at the start of lane i: x = 2 + 2i, along +z where players face.
     */
    private ServerPlayer[] players(String... parts) {
        ServerPlayer[] players = new ServerPlayer[parts.length];
        for (int i = 0; i < parts.length; i++) {
            players[i] = TestHost.join(server);
            // An empty string leaves that player bare, as the baseline for the part wearer next to
            // it.
            if (!parts[i].isEmpty()) wear(players[i], parts[i].split(","));
            server.tick();
        }
        // Placing happens only after every player has joined and ticked, so no later tick moves an
        // earlier player; player 2, for example, stands at x = 2.5 + 4 = 6.5, the middle of block
        // column 6.
        for (int i = 0; i < parts.length; i++) {
            players[i].setPos(2.5 + 2 * i, 0, 0.5);
            // Clearing velocity makes the first tick of the test start from rest.
            players[i].setDeltaMovement(0, 0, 0);
        }
        return players;
    }

    /** Lays lane i: the floor block under it and the block at its feet. */
    private void lane(int i, Block floor, Block feet) {
        // The lane runs eight blocks, z = 0 to 7; flag 3 both updates neighbours and sends the
        // change to clients.
        for (int z = 0; z < 8; z++) {
            // Column 2 + 2i is the block under a player standing at x = 2.5 + 2i: floor at y = -1,
            // feet block at y = 0.
            level.setBlock(new BlockPos(2 + 2 * i, -1, z), floor.defaultBlockState(), 3);
            level.setBlock(new BlockPos(2 + 2 * i, 0, z), feet.defaultBlockState(), 3);
        }
    }

    @Test
    void breathingDryingOutAndDecay() {
        ServerPlayer[] p = players("cod:head", "", "cod:body");
        lane(0, Blocks.STONE, Blocks.WATER);
        lane(1, Blocks.STONE, Blocks.WATER);
        lane(2, Blocks.STONE, Blocks.AIR);
        // Water one block up, at head height in columns 2 and 4, puts the first two players fully
        // under water.
        level.setBlock(new BlockPos(2, 1, 0), Blocks.WATER.defaultBlockState(), 3);
        level.setBlock(new BlockPos(4, 1, 0), Blocks.WATER.defaultBlockState(), 3);
        // After 10 ticks the cod head still has full air (300), the bare swimmer has lost one per
        // tick (290), and the cod body on dry stone has dried out by the same 10.
        TestHost.ticks(server, 10);
        assertEquals(300, p[0].getAirSupply());
        assertEquals(290, p[1].getAirSupply());
        assertEquals(290, p[2].getAirSupply());
        // Rain wets the cod body again.
        level.raining = true;
        // One rainy tick is enough to refill the cod body from 290 to 300.
        TestHost.ticks(server, 1);
        assertEquals(300, p[2].getAirSupply());

        // An allay set regenerates, unless an endermite head's hit left it decaying.
        ServerPlayer[] q = players("", "", "endermite:head");
        wearSet(q[0], Morph.ALLAY);
        wearSet(q[1], Morph.ALLAY);
        q[0].setHealth(10);
        q[1].setHealth(10);
        // The endermite head's hit is what leaves q[1] decaying.
        q[2].attack(q[1]);
        TestHost.ticks(server, 20);
        // Over 20 ticks the plain allay set heals 10 to 12, while the decaying one drops 10 to 8.
        assertEquals(12, q[0].getHealth());
        assertEquals(8, q[1].getHealth());
    }

    @Test
    void legPartsChangeMovement() {
        ServerPlayer[] p = players("strider:legs", "", "spider:legs", "", "frog:legs", "camel:legs");
        // Lanes 0 and 1 have lava at the feet and nothing under it.
        lane(0, Blocks.AIR, Blocks.LAVA);
        lane(1, Blocks.AIR, Blocks.LAVA);
        for (int i = 2; i < 6; i++) lane(i, Blocks.STONE, Blocks.AIR);
        // A stone wall four blocks high at z = 1 stands in front of the spider legs (column 6) and
        // the bare walker (column 8).
        for (int y = 0; y < 4; y++) {
            level.setBlock(new BlockPos(6, y, 1), Blocks.STONE.defaultBlockState(), 3);
            level.setBlock(new BlockPos(8, y, 1), Blocks.STONE.defaultBlockState(), 3);
        }
        // The strider legs and the bare player start half a block up, at the lava's surface.
        p[0].setPos(2.5, 0.5, 0.5);
        p[1].setPos(4.5, 0.5, 0.5);
        TestHost.ticks(server, 1);
        // Forward input into the wall: spider legs climb it, bare legs stay blocked.
        p[2].zza = p[3].zza = 1;
        p[4].setJumping(true);
        p[5].setJumping(true);
        TestHost.ticks(server, 1);
        // After one tick the frog legs are at y = 0.6 and have played the long jump sound (entries
        // read "sound volume pitch"); the camel legs haven't left the ground yet.
        assertEquals(0.6, p[4].getY(), 1e-9);
        assertTrue(p[4].playedSounds.contains("minecraft:frog.long.jump 1.0 1.0"));
        assertEquals(0, p[5].getY());
        TestHost.ticks(server, 10);
        // Ten ticks on: the strider legs still stand on the lava at 0.5, the bare player has sunk
        // into it, the spider legs are above y = 1 and the bare walker is still at 0.
        assertEquals(0.5, p[0].getY());
        assertTrue(p[1].getY() < 0.5);
        assertTrue(p[2].getY() > 1);
        assertEquals(0, p[3].getY());
    }

    @Test
    void aFrozenPoseLocksMovement() {
        ServerPlayer[] p = players("creaking:head", "", "shulker:body");
        lane(0, Blocks.STONE, Blocks.AIR);
        lane(2, Blocks.STONE, Blocks.AIR);
        // p[1] stands on its own block at z = -4.5, five blocks behind p[0], facing +z towards it.
        level.setBlock(new BlockPos(2, -1, -5), Blocks.STONE.defaultBlockState(), 3);
        p[1].setPos(2.5, 0, -4.5);
        TestHost.ticks(server, 1);
        p[0].zza = 1;
        TestHost.ticks(server, 1);
        // While p[1] watches, forward input leaves the creaking head at its start z of 0.5.
        assertEquals(0.5, p[0].getZ());
        // Once nobody looks, it walks again.
        p[1].setYRot(180);
        TestHost.ticks(server, 1);
        p[0].zza = 1;
        TestHost.ticks(server, 1);
        assertTrue(p[0].getZ() > 0.5);

        // One sneak leaves the shulker shell open; a second within 8 ticks closes it.
        for (int tap = 1; tap <= 2; tap++) {
            p[2].setShiftKeyDown(true);
            TestHost.ticks(server, 1);
            p[2].setShiftKeyDown(false);
            double z = p[2].getZ();
            p[2].zza = 1;
            TestHost.ticks(server, 1);
            // Each pass takes two ticks, so the second tap falls well inside the 8-tick window:
            // after tap 1 the player moves forward, after tap 2 it stays put.
            assertEquals(tap == 1, p[2].getZ() > z);
        }
    }

    @Test
    void blocksUnderfootAndAround() {
        ServerPlayer[] p = players("bogged:legs", "", "endermite:body", "", "guardian:legs", "", "cat:legs", "");
        lane(0, Blocks.SOUL_SAND, Blocks.AIR);
        lane(1, Blocks.SOUL_SAND, Blocks.AIR);
        lane(2, Blocks.STONE, Blocks.COBWEB);
        lane(3, Blocks.STONE, Blocks.COBWEB);
        lane(4, Blocks.STONE, Blocks.BUBBLE_COLUMN);
        lane(5, Blocks.STONE, Blocks.BUBBLE_COLUMN);
        lane(6, Blocks.STONE, Blocks.AIR);
        lane(7, Blocks.STONE, Blocks.AIR);
        TestHost.ticks(server, 1);
        for (int i : new int[] {0, 1, 2, 3, 6, 7}) p[i].zza = 1;
        TestHost.ticks(server, 3);
        // Distances are measured from the start z of 0.5: on soul sand the bogged legs cover 2.5
        // times what bare legs do in 3 ticks.
        assertEquals(2.5, (p[0].getZ() - 0.5) / (p[1].getZ() - 0.5), 1e-6);
        // In cobweb the endermite body covers 4 times the bare player's distance.
        assertEquals(4, (p[2].getZ() - 0.5) / (p[3].getZ() - 0.5), 1e-6);
        // The bubble column lifts the bare player but leaves the guardian legs at y = 0.
        assertEquals(0, p[4].getY());
        assertTrue(p[5].getY() > 0);
        // The cat legs make no sound at all while walking; the bare player plays stone steps at
        // volume 0.15.
        assertTrue(p[6].playedSounds.isEmpty());
        assertTrue(p[7].playedSounds.contains("minecraft:stone.step 0.15 1.0"));
    }

    @Test
    void glidingMiningTridentsAndTheGuardianBeam() {
        ServerPlayer[] p = players("phantom:arms", "", "pig:body,ravager:legs", "drowned:arms");
        // Only the phantom arms make the player able to glide.
        assertTrue(p[0].canGlide());
        assertFalse(p[1].canGlide());
        TestHost.ticks(server, 10);
        assertTrue(p[0].isFallFlying());
        // Gliding clears the fall distance each tick: only the last tick's drop is left.
        assertTrue(p[0].fallDistance < 2 && p[1].fallDistance > 4);

        // The pig body with ravager legs breaks short grass at twice the bare player's speed and
        // oak logs at 1000.
        assertEquals(2 * p[1].getDestroySpeed(Blocks.SHORT_GRASS.defaultBlockState()),
                p[2].getDestroySpeed(Blocks.SHORT_GRASS.defaultBlockState()));
        assertEquals(1000, p[2].getDestroySpeed(Blocks.OAK_LOG.defaultBlockState()));

        ThrownTrident thrown = new ThrownTrident(level, p[3], new ItemStack(Items.TRIDENT));
        // A trident thrown by the drowned-arms player gets loyalty 3 and base damage 10; one
        // thrown by the bare player gets loyalty 0.
        assertEquals(3, thrown.getLoyalty());
        assertEquals(10, thrown.getBaseDamage());
        assertEquals(0, new ThrownTrident(level, p[1], new ItemStack(Items.TRIDENT)).getLoyalty());

        // The beam is set through the ChimeraGuardianBeam interface by entity id: the player
        // becomes the guardian's active target with its attack time already at the full duration,
        // and clearing the beam removes the target.
        Guardian guardian = EntityTypes.GUARDIAN.create(level, EntitySpawnReason.EVENT);
        level.addFreshEntity(guardian);
        ((ChimeraGuardianBeam) guardian).chimera$setBeamTarget(p[2].getId());
        assertEquals(p[2], guardian.getActiveAttackTarget());
        assertEquals(guardian.getAttackDuration(), guardian.getClientSideAttackTime());
        ((ChimeraGuardianBeam) guardian).chimera$clearBeam();
        assertNull(guardian.getActiveAttackTarget());
    }
}
