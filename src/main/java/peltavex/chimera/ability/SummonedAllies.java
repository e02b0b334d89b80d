/*
 * Steers mobs summoned by player abilities from the server tick, each entry holding a mob, its
 * owner and a remaining lifetime. Entries are dropped once the mob dies or the lifetime runs out,
 * any player target is cleared, and a mob without a live target is aimed at the nearest hostile
 * within 20 blocks.
 */
package peltavex.chimera.ability;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/**
 * Tracks mobs summoned by player abilities. Each tick we drop expired or dead entries, clear
 * any player target, and point idle summons at the nearest hostile mob.
 */
public final class SummonedAllies {

    private static final class Ally {
        final Mob mob;
        final ServerPlayer owner;
        int ticksLeft;

        Ally(Mob mob, ServerPlayer owner, int ticksLeft) {
            this.mob = mob;
            this.owner = owner;
            this.ticksLeft = ticksLeft;
        }
    }

    private static final List<Ally> ACTIVE = new ArrayList<>();

    private SummonedAllies() {}

    /**
     * Only starts tracking; it does not spawn the mob. The lifetime is in server ticks.
     */
    public static void register(Mob mob, ServerPlayer owner, int lifetimeTicks) {
        ACTIVE.add(new Ally(mob, owner, lifetimeTicks));
    }

    public static void tick(MinecraftServer server) {
        if (ACTIVE.isEmpty()) return;
        Iterator<Ally> it = ACTIVE.iterator();
        while (it.hasNext()) {
            Ally a = it.next();
            // A dead mob is dropped before any decrement. Lifetime 3 gives two steered ticks and
            // removal on the third; removal only stops the steering and does not discard the mob.
            if (!a.mob.isAlive() || --a.ticksLeft <= 0) {
                it.remove();
                continue;
            }
            // Every player target is cleared, the owner included, so the mob then falls through to
            // the hostile search.
            if (a.mob.getTarget() instanceof Player) {
                a.mob.setTarget(null);
            }
            // A live target is kept. Retargeting happens only when the target is null or dead.
            if (a.mob.getTarget() != null && a.mob.getTarget().isAlive()) continue;
            LivingEntity foe = nearestHostile(a.mob);
            if (foe != null) a.mob.setTarget(foe);
        }
    }

    /**
     * Scans the box grown by 20 blocks around {@code mob} for the nearest living, non-player
     * {@link Enemy}.
     */
    private static LivingEntity nearestHostile(Mob mob) {
        ServerLevel level = (ServerLevel) mob.level();
        // The box reaches 20 blocks past the mob's box on every axis, vertical included.
        AABB box = mob.getBoundingBox().inflate(20d);
        LivingEntity best = null;
        // Squared distances are compared. If no candidate is found, best stays null and the target
        // is left unchanged.
        double bestSq = Double.MAX_VALUE;
        for (LivingEntity l : level.getEntitiesOfClass(LivingEntity.class, box)) {
            if (l == mob) continue;
            if (l instanceof Player) continue;
            if (!l.isAlive()) continue;
            if (!(l instanceof Enemy)) continue;
            double sq = l.distanceToSqr(mob);
            if (sq < bestSq) {
                bestSq = sq;
                best = l;
            }
        }
        return best;
    }
}
