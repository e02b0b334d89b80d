/*
 * Sends AbilityActionPayloads as a client would, ticks the server, and checks what an ability did
 * to nearby mobs or the player, along with the essence charged, the cooldown set and the
 * action-bar messages. use() sends a slot and ticks once so the server runs the payload. The tests
 * swap worn parts with Parts.wear between uses, and clear the equipped parts before putting on a
 * full set.
 */
package peltavex.chimera.ability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import peltavex.chimera.Parts;
import peltavex.chimera.TestHost;
import peltavex.chimera.config.ChimeraConfig;
import peltavex.chimera.data.ChimeraData;
import peltavex.chimera.data.ChimeraState;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.net.ChimeraNetworking;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/** ability_action runs the part in the slot, or the full set, with its cooldown and essence cost. */
class AbilityHandlerTest {

    private final MinecraftServer server = TestHost.server();
    private final ServerLevel level = server.overworld();
    private final ServerPlayer player = TestHost.join(server);
    private final ChimeraData data = ChimeraState.getData(player);

    /**
     * Runs after the field initializers, so the level exists; the floor covers x -4..4 and z
     * -4..12, enough for the 8-block teleport and mobs spawned up to z = 5.
     */
    AbilityHandlerTest() {
        // A stone floor; the player stands at the origin looking along +Z.
        for (int x = -4; x <= 4; x++)
            for (int z = -4; z <= 12; z++) level.setBlock(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState(), 3);
    }

    /**
     * The slot is sent as its ordinal, and one tick lets the server handle the payload; that tick
     * also counts a fresh cooldown down by one.
     */
    private void use(BodyPart slot) {
        ServerPlayNetworking.receive(player, new ChimeraNetworking.AbilityActionPayload(slot.ordinal()));
        server.tick();
    }

    /**
     * The newest message is the last one in the list.
     */
    private String lastActionBar() {
        return player.actionBar.get(player.actionBar.size() - 1).getString();
    }

    @Test
    void partAbilitiesFireAndGoOnCooldown() {
        Mob cow = TestHost.spawn(EntityTypes.COW, level, 0, 0, 3);
        Mob zombie = TestHost.spawn(EntityTypes.ZOMBIE, level, 0, 0, 3);
        Parts.wear(player, "creeper:head");
        // The creeper head gives Speed to the cow but not the zombie, costs 20 essence and starts
        // a cooldown; the second use is refused and charges nothing.
        use(BodyPart.HEAD);
        assertNotNull(cow.getEffect(MobEffects.SPEED));
        assertTrue(zombie.getEffect(MobEffects.SPEED) == null);
        assertEquals(100 - 20, data.getEssence());
        assertTrue(data.getCooldown("creeper:head") > 0);
        use(BodyPart.HEAD);
        assertEquals("That ability is on cooldown.", lastActionBar());
        assertEquals(100 - 20, data.getEssence());

        Parts.wear(player, "goat:head");
        use(BodyPart.HEAD);
        // The goat head's ram takes 2 health off the zombie.
        assertEquals(zombie.getMaxHealth() - 2, zombie.getHealth(), 1e-6);

        Parts.wear(player, "blaze:arms");
        use(BodyPart.ARMS);
        List<SmallFireball> fireballs = level.getEntitiesOfClass(SmallFireball.class, player.getBoundingBox().inflate(5));
        // The blaze arms fire three small fireballs, all at a higher z than the player, who faces
        // +Z.
        assertEquals(3, fireballs.size());
        assertTrue(fireballs.stream().allMatch(fireball -> fireball.getZ() > player.getZ()), "all ahead of the caster");

        Parts.wear(player, "enderman:legs");
        player.setDeltaMovement(Vec3.ZERO); // the ram's push has run out
        double z = player.getZ();
        use(BodyPart.LEGS);
        // The enderman legs move the player 8 blocks along +Z, to within 0.1.
        assertEquals(z + 8, player.getZ(), 0.1);
    }

    @Test
    void pendingAbilitiesFinishOnServerTicks() {
        Mob golem = TestHost.spawn(EntityTypes.IRON_GOLEM, level, 0, 0, 5);
        Parts.wear(player, "guardian:head");
        TestHost.ticks(server, 1);
        use(BodyPart.HEAD);
        // The guardian head sends a beam payload naming the golem and does 2 damage at once; six
        // ticks later the total is 4.4.
        assertTrue(player.payloads.contains(new ChimeraNetworking.GuardianBeamPayload(player.getUUID(), golem.getId())));
        assertEquals(golem.getMaxHealth() - 2, golem.getHealth(), 1e-4);
        TestHost.ticks(server, 6);
        assertEquals(golem.getMaxHealth() - 4.4F, golem.getHealth(), 1e-4);
        TestHost.ticks(server, 60);
        // Once the beam ends, a payload with target id 0 clears it.
        assertTrue(player.payloads.contains(new ChimeraNetworking.GuardianBeamPayload(player.getUUID(), 0)));
        float afterBeam = golem.getHealth();

        data.getEquipped().clear();
        Parts.wear(player, "warden:head", "warden:body", "warden:arms", "warden:legs");
        use(BodyPart.HEAD);
        // With the full warden set, the head slot fires the set ability under the shared
        // "warden:set" cooldown; the golem's health holds for 32 ticks and drops by 12 on the
        // 33rd.
        assertTrue(data.getCooldown("warden:set") > 0);
        TestHost.ticks(server, 32);
        assertEquals(afterBeam, golem.getHealth());
        TestHost.ticks(server, 1);
        assertEquals(afterBeam - 12, golem.getHealth(), 1e-4);

        data.getEquipped().clear();
        Parts.wear(player, "creeper:head", "creeper:body", "creeper:legs");
        use(BodyPart.BODY);
        TestHost.ticks(server, 48);
        // The creeper set's blast goes off on the 49th tick after use: power 3.0, with interaction
        // NONE.
        assertFalse(level.events.stream().anyMatch(e -> e.startsWith("explode")));
        TestHost.ticks(server, 1);
        assertTrue(level.events.contains("explode 3.0 NONE"), level.events.toString());
    }

    /** round(cost x essenceMultiplier), cooldown x cooldownMultiplier (blaze arms halved by the set); nothing is charged unless it fired. */
    @Test
    void costsAndCooldownsScaleAndOnlyAFiredAbilityIsCharged() {
        ChimeraConfig config = ChimeraConfig.get();
        config.essenceMultiplier = 1.5;
        config.cooldownMultiplier = 1.5;
        try {
            Parts.wear(player, "enderman:legs");
            use(BodyPart.LEGS);
            // round(15 x 1.5) = round(22.5) = 23 essence; the cooldown is 40 x 1.5 = 60, less the
            // one tick run by use().
            assertEquals(100 - 23, data.getEssence());
            assertEquals(60 - 1, data.getCooldown("enderman:legs"));

            data.getEquipped().clear();
            Parts.wear(player, "blaze:head", "blaze:body", "blaze:arms", "blaze:legs");
            use(BodyPart.ARMS);
            // 180 is the set-halved cooldown of the blaze arms times 1.5, then one tick is taken
            // off.
            assertEquals(180 - 1, data.getCooldown("blaze:arms"));

            Parts.wear(player, "guardian:head");
            // Leaves exactly 30 essence; with no mob in range the beam fails and nothing is
            // charged.
            data.consumeEssence(data.getEssence() - 30);
            use(BodyPart.HEAD);
            assertEquals("No target for the beam.", lastActionBar());
            assertEquals(30, data.getEssence());
            TestHost.spawn(EntityTypes.IRON_GOLEM, level, 0, 0, 5);
            data.consumeEssence(1);
            // With a golem in range but only 29 essence, the cost isn't met: the use is refused,
            // the cooldown stays ready and no beam payload is sent.
            use(BodyPart.HEAD);
            assertEquals("Not enough essence.", lastActionBar());
            assertTrue(data.isReady("guardian:head"));
            assertFalse(player.payloads.stream().anyMatch(p -> p instanceof ChimeraNetworking.GuardianBeamPayload));
        } finally {
            // Both multipliers are reset even if an assertion fails, since the config object is
            // shared with later tests.
            config.essenceMultiplier = 1.0;
            config.cooldownMultiplier = 1.0;
        }
    }
}
