package peltavex.chimera.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static peltavex.chimera.Parts.wear;
import static peltavex.chimera.Parts.wearSet;

import org.junit.jupiter.api.Test;

import peltavex.chimera.TestHost;
import peltavex.chimera.ability.PassiveApplier;
import peltavex.chimera.morph.Morph;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.Arrow;

/** The damage rules of ChimeraDamageEvents, started where the host fires their events. */
class ChimeraDamageEventsTest {

    private final MinecraftServer server = TestHost.server();
    private final ServerPlayer player = TestHost.join(server);
    private final ServerLevel level = player.level();

    @Test
    void partsCancelOrChangeHits() {
        LivingEntity zombie = TestHost.spawn(EntityTypes.ZOMBIE, level, 1, 0, 0);
        wear(player, "cat:legs", "blaze:body");
        assertFalse(player.hurtServer(level, new DamageSource(DamageTypes.FALL), 5));
        player.setRemainingFireTicks(100);
        assertFalse(player.hurtServer(level, level.damageSources().onFire(), 5));
        assertEquals(0, player.getRemainingFireTicks());
        assertEquals(20, player.getHealth());

        // A nautilus body out of water takes a melee hit twice; a creaking body takes half and no hit.
        wear(player, "nautilus:body");
        assertTrue(player.hurtServer(level, level.damageSources().mobAttack(zombie), 4));
        assertEquals(12, player.getHealth());
        player.setInvulnerableTime(0);
        wear(player, "creaking:body");
        assertFalse(player.hurtServer(level, level.damageSources().mobAttack(zombie), 8));
        assertEquals(8, player.getHealth());

        // Arrows of a full bogged set add a magic hit of a quarter to any victim.
        wearSet(player, Morph.BOGGED);
        assertTrue(zombie.hurtServer(level, new DamageSource(DamageTypes.ARROW, new Arrow(level, player), player), 8));
        assertEquals(10, zombie.getHealth());
        // Those of a full stray set add a magic hit of half to a slowed victim.
        wearSet(player, Morph.STRAY);
        zombie.setInvulnerableTime(0);
        zombie.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100, 0));
        assertTrue(zombie.hurtServer(level, new DamageSource(DamageTypes.ARROW, new Arrow(level, player), player), 4));
        assertEquals(4, zombie.getHealth());

        // The thorns of two elder guardian bodies are not answered with thorns again.
        ServerPlayer rival = TestHost.join(server);
        wear(player, "elder_guardian:body");
        wear(rival, "elder_guardian:body");
        rival.attack(player);
        assertEquals(17, rival.getHealth());
    }

    @Test
    void meleeHitsAddOnHitEffects() {
        wear(player, "cave_spider:head", "iron_golem:arms", "armadillo:body");
        server.tick();
        LivingEntity zombie = TestHost.spawn(EntityTypes.ZOMBIE, level, 1, 0, 0);
        player.attack(zombie);
        assertTrue(zombie.hasEffect(MobEffects.POISON));
        assertEquals(0.9, zombie.getDeltaMovement().y, 1e-9);
        assertEquals(10, zombie.getHealth());

        // Balled up, the armadillo body cannot attack.
        zombie.setInvulnerableTime(0);
        PassiveApplier.toggleBall(player, level);
        player.attack(zombie);
        assertEquals(10, zombie.getHealth());

        // The 3 extra of a hoglin head come on top of the punch.
        ServerPlayer brawler = TestHost.join(server);
        wear(brawler, "hoglin:head");
        server.tick();
        LivingEntity tossed = TestHost.spawn(EntityTypes.ZOMBIE, level, 1, 0, 0);
        brawler.attack(tossed);
        assertEquals(20 - 3 - 2, tossed.getHealth()); // a punch deals 2

        // A full camel husk set feeds only on a target that was hungry before the hit.
        wearSet(brawler, Morph.CAMEL_HUSK);
        server.tick();
        LivingEntity drained = TestHost.spawn(EntityTypes.ZOMBIE, level, 1, 0, 0);
        brawler.attack(drained);
        assertFalse(brawler.hasEffect(MobEffects.STRENGTH));
        drained.setInvulnerableTime(0);
        brawler.attack(drained);
        assertTrue(brawler.hasEffect(MobEffects.STRENGTH));
    }

    @Test
    void killsAndShotsFollowTheShootersParts() {
        wearSet(player, Morph.WITHER_SKELETON);
        LivingEntity zombie = TestHost.spawn(EntityTypes.ZOMBIE, level, 1, 0, 0);
        zombie.setHealth(1);
        player.attack(zombie);
        assertTrue(zombie.isRemoved());
        AreaEffectCloud cloud = level.getEntitiesOfClass(AreaEffectCloud.class, zombie.getBoundingBox()).get(0);
        assertEquals(player, cloud.getOwner());

        wear(player, "pillager:arms", "stray:body");
        Arrow arrow = new Arrow(level, player);
        level.addFreshEntity(arrow);
        assertEquals(2.6, arrow.getBaseDamage());
        assertEquals(MobEffects.SLOWNESS, arrow.effects.get(0).getEffect());
    }
}
