/*
 * Checks that the effects an ability or a hit starts keep running on server ticks alone and then
 * end at an exact tick. The effects are summoned llamas steered onto hostiles, spectral bees
 * stinging a poisoned victim, a creaking heart whose removal kills its owner, and decay that
 * blocks healing. Each test lays a stone floor, gives the player a mob's parts by command and
 * equips them through set-part payloads. It then counts ticks up to the edge where the tracker
 * stops, so every tick the test spends counts toward the asserted limits.
 */
package peltavex.chimera.ability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import peltavex.chimera.TestHost;
import peltavex.chimera.net.ChimeraNetworking;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.entity.animal.equine.TraderLlama;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

/** The timed trackers started by abilities and hits, run by the server tick. */
class TimedTrackersTest {

    /**
     * The box every entity search scans; the mobs placed here sit well inside it.
     */
    private static final AABB AROUND = new AABB(-30, -30, -30, 30, 30, 30);

    private final MinecraftServer server = TestHost.server();
    private final ServerLevel level = server.overworld();
    /**
     * JUnit makes a new instance for each test, so each test gets its own freshly joined player.
     */
    private final ServerPlayer player = TestHost.join(server);

    /** Ground for the player and the mobs around it. */
    @BeforeEach
    void floor() {
        // Stone at y = -1 from x -4 to 4 and z -4 to 8, so the player at the origin and the mobs
        // spawned along +z (up to z = 6) stand on ground.
        for (int x = -4; x <= 4; x++) for (int z = -4; z <= 8; z++) level.setBlockAndUpdate(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState());
    }

    /** The player owns and wears these parts of the mob; the passives mirror them onto the player. */
    private void wear(String mob, String... slots) {
        // Permission level 4 lets the chimera give command run.
        TestHost.command(player, 4, "chimera give " + mob);
        // One set-part payload per slot, handled as if the client had sent it.
        for (String slot : slots) ServerPlayNetworking.receive(player, new ChimeraNetworking.SetPartPayload(slot, mob));
        // The tick lets the worn parts take effect before the test acts.
        server.tick();
    }

    @Test
    void summonedLlamasHuntHostilesSparePlayersAndAreLetGoAfterTheirTime() {
        wear("wandering_trader", "arms");
        // Action 2 fires the arms ability, and the tick after it both llamas exist.
        ServerPlayNetworking.receive(player, new ChimeraNetworking.AbilityActionPayload(2));
        server.tick();
        List<TraderLlama> llamas = level.getEntitiesOfClass(TraderLlama.class, AROUND);
        assertEquals(2, llamas.size());
        TraderLlama llama = llamas.get(0);
        // With no hostile nearby, a fresh llama has nothing to hunt.
        assertNull(llama.getTarget());
        LivingEntity zombie = TestHost.spawn(EntityTypes.ZOMBIE, level, 0, 0, 6);
        server.tick();
        assertSame(zombie, llama.getTarget());
        // The tracker overrides a player target on the next tick and puts the zombie back, which
        // is how players are spared.
        llama.setTarget(player);
        server.tick();
        assertSame(zombie, llama.getTarget());
        // 2400 ticks after the summons the llamas are no longer steered, but stay in the world.
        TestHost.ticks(server, 2400 - 3);
        // The summon tick, the tick after the zombie spawns and the tick after the first retarget
        // make 3, and 2397 more make 2400. The tick below is past the limit, so the player target
        // is no longer overridden.
        llama.setTarget(player);
        server.tick();
        assertSame(player, llama.getTarget());
        // Being let go means being no longer steered; the llama is not removed.
        assertTrue(llama.isAlive());
    }

    @Test
    void spectralBeesStingThePoisonedVictimAndVanishAfterEightSeconds() {
        wear("bee", "head", "body", "arms");
        LivingEntity zombie = TestHost.spawn(EntityTypes.ZOMBIE, level, 0, 0, 1.5);
        // The first hit leaves the zombie poisoned, but no bees come yet.
        player.attack(zombie);
        assertTrue(level.getEntitiesOfClass(Bee.class, AROUND).isEmpty());
        // Stinging poisoned prey summons three bees.
        player.attack(zombie);
        assertEquals(3, level.getEntitiesOfClass(Bee.class, AROUND).size());
        float health = zombie.getHealth();
        // Nineteen ticks after the summon the zombie is untouched; the 20th tick brings the first
        // sting, for exactly 1 health.
        TestHost.ticks(server, 19);
        assertEquals(health, zombie.getHealth());
        server.tick();
        assertEquals(health - 1, zombie.getHealth());
        // 20 + 139 = 159 ticks and the bees remain; the 160th tick, eight seconds at 20 ticks a
        // second, removes all three.
        TestHost.ticks(server, 139);
        assertEquals(3, level.getEntitiesOfClass(Bee.class, AROUND).size());
        server.tick();
        assertTrue(level.getEntitiesOfClass(Bee.class, AROUND).isEmpty());
    }

    @Test
    void theCreakingHeartKillsItsOwnerWhenBroken() {
        wear("creaking", "body");
        // Wearing the body places a creaking heart block and records its position under the
        // player's UUID.
        BlockPos heart = CreakingHeart.getHeart(player.getUUID());
        assertTrue(level.getBlockState(heart).is(Blocks.CREAKING_HEART));
        server.tick();
        assertTrue(player.isAlive());
        // In another dimension the heart left behind still counts.
        player.setLevel(new ServerLevel(server, Level.NETHER));
        // Two ticks in the Nether with the heart still standing in the overworld leave the owner
        // alive.
        TestHost.ticks(server, 2);
        assertTrue(player.isAlive());
        // The recorded position is unchanged, so no second heart is placed in the new dimension.
        assertEquals(heart, CreakingHeart.getHeart(player.getUUID()));
        player.setLevel(level);
        // Removing the block counts as breaking the heart, and the next tick kills the owner.
        level.removeBlock(heart, false);
        server.tick();
        assertEquals(0, player.getHealth());
    }

    @Test
    void endermiteDecayBlocksHealingFor160Ticks() {
        wear("endermite", "head");
        LivingEntity zombie = TestHost.spawn(EntityTypes.ZOMBIE, level, 0, 0, 1.5);
        // Health 10 leaves room for the 5-point heal below, well under a zombie's maximum of 20.
        zombie.setHealth(10);
        player.attack(zombie);
        float health = zombie.getHealth();
        // For 159 ticks after the hit, healing has no effect.
        TestHost.ticks(server, 159);
        zombie.heal(5);
        assertEquals(health, zombie.getHealth());
        // The 160th tick ends the decay, so the same heal now adds the full 5.
        server.tick();
        zombie.heal(5);
        assertEquals(health + 5, zombie.getHealth());
    }
}
