package peltavex.chimera.ability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import peltavex.chimera.TestHost;
import peltavex.chimera.config.ChimeraConfig;
import peltavex.chimera.data.ChimeraData;
import peltavex.chimera.data.ChimeraState;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;
import peltavex.chimera.net.ChimeraNetworking;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** S9: ability_action runs the part in the slot, or the full set, with its cooldown and essence cost. */
class AbilityHandlerTest {

    private final MinecraftServer server = TestHost.server();
    private final ServerLevel level = server.overworld();
    private final ServerPlayer player = TestHost.join(server);
    private final ChimeraData data = ChimeraState.getData(player);

    AbilityHandlerTest() {
        // A stone floor; the player stands at the origin looking along +Z.
        for (int x = -4; x <= 4; x++)
            for (int z = -4; z <= 12; z++) level.setBlock(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState(), 3);
    }

    private void wear(Morph mob, BodyPart... slots) {
        for (BodyPart slot : slots) {
            TestHost.command(player, 4, "chimera give " + mob.key() + " " + slot.key());
            data.setSlot(slot, mob);
        }
    }

    private void use(BodyPart slot) {
        ServerPlayNetworking.receive(player, new ChimeraNetworking.AbilityActionPayload(slot.ordinal()));
        server.tick();
    }

    private <T extends Mob> T spawn(EntityType<T> type, double z) {
        T mob = type.create(level, EntitySpawnReason.MOB_SUMMONED);
        mob.snapTo(0, 0, z, 0, 0);
        level.addFreshEntity(mob);
        return mob;
    }

    private String lastActionBar() {
        return player.actionBar.get(player.actionBar.size() - 1).getString();
    }

    @Test
    void partAbilitiesFireAndGoOnCooldown() {
        Mob cow = spawn(EntityTypes.COW, 3);
        Mob zombie = spawn(EntityTypes.ZOMBIE, 3);
        wear(Morph.CREEPER, BodyPart.HEAD);
        use(BodyPart.HEAD);
        assertNotNull(cow.getEffect(MobEffects.SPEED));
        assertTrue(zombie.getEffect(MobEffects.SPEED) == null);
        assertEquals(100 - 20, data.getEssence());
        assertTrue(data.getCooldown("creeper:head") > 0);
        use(BodyPart.HEAD);
        assertEquals("That ability is on cooldown.", lastActionBar());
        assertEquals(100 - 20, data.getEssence());

        wear(Morph.GOAT, BodyPart.HEAD);
        use(BodyPart.HEAD);
        assertEquals(zombie.getMaxHealth() - 2, zombie.getHealth(), 1e-6);

        wear(Morph.BLAZE, BodyPart.ARMS);
        use(BodyPart.ARMS);
        assertEquals(3, level.getEntitiesOfClass(SmallFireball.class, new AABB(-5, -5, -5, 5, 5, 5)).size());

        wear(Morph.ENDERMAN, BodyPart.LEGS);
        player.setDeltaMovement(Vec3.ZERO); // the ram's push has run out
        double z = player.getZ();
        use(BodyPart.LEGS);
        assertEquals(z + 8, player.getZ(), 0.1);
    }

    @Test
    void pendingAbilitiesFinishOnServerTicks() {
        Mob golem = spawn(EntityTypes.IRON_GOLEM, 5);
        wear(Morph.GUARDIAN, BodyPart.HEAD);
        TestHost.ticks(server, 1);
        use(BodyPart.HEAD);
        assertTrue(player.payloads.contains(new ChimeraNetworking.GuardianBeamPayload(player.getUUID(), golem.getId())));
        assertEquals(golem.getMaxHealth() - 2, golem.getHealth(), 1e-4);
        TestHost.ticks(server, 6);
        assertEquals(golem.getMaxHealth() - 4.4F, golem.getHealth(), 1e-4);
        TestHost.ticks(server, 60);
        assertTrue(player.payloads.contains(new ChimeraNetworking.GuardianBeamPayload(player.getUUID(), 0)));
        float afterBeam = golem.getHealth();

        data.getEquipped().clear();
        wear(Morph.WARDEN, BodyPart.HEAD, BodyPart.BODY, BodyPart.ARMS, BodyPart.LEGS);
        use(BodyPart.HEAD);
        assertTrue(data.getCooldown("warden:set") > 0);
        TestHost.ticks(server, 32);
        assertEquals(afterBeam, golem.getHealth());
        TestHost.ticks(server, 1);
        assertEquals(afterBeam - 12, golem.getHealth(), 1e-4);

        data.getEquipped().clear();
        wear(Morph.CREEPER, BodyPart.HEAD, BodyPart.BODY, BodyPart.LEGS);
        use(BodyPart.BODY);
        TestHost.ticks(server, 48);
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
            wear(Morph.ENDERMAN, BodyPart.LEGS);
            use(BodyPart.LEGS);
            assertEquals(100 - 23, data.getEssence());
            assertEquals(60 - 1, data.getCooldown("enderman:legs"));

            data.getEquipped().clear();
            wear(Morph.BLAZE, BodyPart.HEAD, BodyPart.BODY, BodyPart.ARMS, BodyPart.LEGS);
            use(BodyPart.ARMS);
            assertEquals(180 - 1, data.getCooldown("blaze:arms"));

            wear(Morph.GUARDIAN, BodyPart.HEAD);
            data.consumeEssence(data.getEssence() - 30);
            use(BodyPart.HEAD);
            assertEquals("No target for the beam.", lastActionBar());
            assertEquals(30, data.getEssence());
            spawn(EntityTypes.IRON_GOLEM, 5);
            data.consumeEssence(1);
            use(BodyPart.HEAD);
            assertEquals("Not enough essence.", lastActionBar());
            assertTrue(data.isReady("guardian:head"));
            assertFalse(player.payloads.stream().anyMatch(p -> p instanceof ChimeraNetworking.GuardianBeamPayload));
        } finally {
            config.essenceMultiplier = 1.0;
            config.cooldownMultiplier = 1.0;
        }
    }
}
