package peltavex.chimera.ability;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import peltavex.chimera.event.ChimeraDamageEvents;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.phys.Vec3;

/**
 * Spectral Bees: summons {@value #SWARM_SIZE} glowing, invulnerable bees that circle a target.
 * Every {@value #STING_INTERVAL} ticks each bee stings for minor damage and poison, for up to
 * {@value #LIFESPAN} ticks.
 *
 * <p>The bees are tracked here and discarded once their time runs out or the victim or bee
 * is no longer alive.</p>
 */
public final class SpectralBees {

    private static final int SWARM_SIZE = 3;
    private static final int LIFESPAN = 160;        // 8 s
    private static final int STING_INTERVAL = 20;   // 1 s

    private static final class Swarmer {
        final Bee bee;
        final ServerPlayer owner;
        final LivingEntity victim;
        int ticksLeft;
        // Phase offset so the bees fan around the target instead of converging.
        final double phase;

        Swarmer(Bee bee, ServerPlayer owner, LivingEntity victim, double phase) {
            this.bee = bee;
            this.owner = owner;
            this.victim = victim;
            this.ticksLeft = LIFESPAN;
            this.phase = phase;
        }
    }

    /**
     * Each bee is held with its owner and victim. Entries leave only through tick().
     */
    private static final List<Swarmer> ACTIVE = new ArrayList<>();

    private SpectralBees() {}

    /**
     * Spawns glow-outlined bees that hover around {@code victim} and sting it on a 1 s
     * cadence. Each bee is tracked individually and lives for at most {@value #LIFESPAN} ticks.
     */
    public static void summon(ServerPlayer owner, LivingEntity victim) {
        ServerLevel level = owner.level();
        for (int i = 0; i < SWARM_SIZE; i++) {
            // A failed create is not retried, so the swarm can be smaller than SWARM_SIZE.
            Bee bee = EntityTypes.BEE.create(level, EntitySpawnReason.MOB_SUMMONED);
            if (bee == null) continue;
            bee.setPos(victim.getX(), victim.getY() + 1.5, victim.getZ());
            // Without AI or gravity, the bee stays exactly where tick() places it.
            bee.setNoAi(true);              // we drive motion ourselves
            bee.setNoGravity(true);
            bee.setPermanentlyInvulnerable(true);
            bee.setSilent(true);
            bee.addEffect(new MobEffectInstance(
                    MobEffects.GLOWING, LIFESPAN, 0, true, false, false));
            level.addFreshEntity(bee);
            // Phases of 0, 2π/3 and 4π/3 spread the three bees evenly around the victim.
            ACTIVE.add(new Swarmer(bee, owner, victim, i * (Math.PI * 2 / SWARM_SIZE)));
        }
    }

    /** Per-tick driver — keep each swarmer in a small hovering orbit and apply stings. */
    public static void tick(MinecraftServer server) {
        if (ACTIVE.isEmpty()) return;
        Iterator<Swarmer> it = ACTIVE.iterator();
        while (it.hasNext()) {
            Swarmer s = it.next();
            // The counter drops before the check, so a bee is discarded on the 160th tick after
            // summoning.
            s.ticksLeft--;
            if (s.ticksLeft <= 0 || !s.victim.isAlive() || !s.bee.isAlive()) {
                s.bee.discard();
                it.remove();
                continue;
            }
            // Hover in a small orbit around the victim, slowly rotating.
            double angle = s.phase + s.ticksLeft * 0.3;
            Vec3 want = s.victim.position().add(
                    Math.cos(angle) * 1.2,
                    s.victim.getBbHeight() * 0.8,
                    Math.sin(angle) * 1.2);
            // The bee moves 40% of the remaining distance each tick, easing toward the orbit point
            // instead of snapping.
            Vec3 next = s.bee.position().add(want.subtract(s.bee.position()).scale(0.4));
            s.bee.setPos(next.x, next.y, next.z);

            // Sting cadence — poison + minor damage every STING_INTERVAL ticks.
            if (s.ticksLeft % STING_INTERVAL == 0) {
                ServerLevel level = s.owner.level();
                // The damage counts as a mob attack by the owner, using the owner's level.
                s.victim.hurtServer(level, level.damageSources().mobAttack(s.owner), 1.0f);
                s.victim.addEffect(new MobEffectInstance(
                        MobEffects.POISON, 60, 1, true, true, true));
                ChimeraDamageEvents.stingFx(level, s.victim);
            }
        }
    }
}
