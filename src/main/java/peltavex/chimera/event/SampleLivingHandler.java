package peltavex.chimera.event;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import peltavex.chimera.config.ChimeraConfig;
import peltavex.chimera.data.ChimeraState;
import peltavex.chimera.morph.Morph;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Any living mob as a source: keep your crosshair on a mob long enough and
 * its parts can be sampled. Looking away abandons the channel.
 *
 * <p>After a warmup, a roll is made at a fixed interval; the chance comes from
 * the config and depends on the morph's body health. A successful absorb
 * restarts the channel.
 */
public final class SampleLivingHandler {

    /**
     * Reach of the gaze ray, in blocks.
     */
    private static final double SAMPLE_RANGE = 8.0;
    /** Gaze at a mob for two seconds before anything happens. */
    private static final int WARMUP_TICKS = 40;
    /** Then roll once a second until it pays off. */
    private static final int ROLL_INTERVAL = 20;

    /**
     * Keyed by player UUID. An entry is removed as soon as its player has no valid target.
     */
    private static final Map<UUID, Gaze> GAZES = new HashMap<>();

    private SampleLivingHandler() {}

    private static final class Gaze {
        int targetId;
        int ticks;

        Gaze(int targetId) { this.targetId = targetId; }
    }

    public static void tick(MinecraftServer server) {
        ChimeraConfig config = ChimeraConfig.get();
        // Disabling clears all channels, so re-enabling starts every player from zero.
        if (!config.sampleLivingEnabled) {
            if (!GAZES.isEmpty()) {
                GAZES.clear();
            }
            return;
        }
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            tickPlayer(player, config);
        }
    }

    private static void tickPlayer(ServerPlayer player, ChimeraConfig config) {
        UUID id = player.getUUID();
        if (player.isSpectator() || !player.isAlive()) {
            GAZES.remove(id);
            return;
        }

        LivingEntity target = lookedAtSampleable(player);
        if (target == null) {
            GAZES.remove(id);
            return;
        }

        Morph morph = Morph.forEntityType(target.getType());
        Gaze gaze = GAZES.get(id);
        if (gaze == null || gaze.targetId != target.getId()) {
            // A new target starts its own clock — glancing between two mobs
            // never banks channel time.
            GAZES.put(id, new Gaze(target.getId()));
            return;
        }

        gaze.ticks++;
        // Particles start when the count reaches 40. Because 40 % 20 == 0, the first roll also
        // comes then, followed by rolls at 60, 80 and so on.
        if (gaze.ticks < WARMUP_TICKS) return;
        channelParticles(player, target);
        if (gaze.ticks % ROLL_INTERVAL != 0) return;

        double chance = config.sampleChanceFor(morph.getBodyHealth());
        // absorb is called only after a successful roll. If it returns false, the channel keeps
        // going and rolls again 20 ticks later.
        if (player.getRandom().nextDouble() < chance && AcquisitionHandler.absorb(player, morph, true)) {
            // Collected — demand a fresh channel before paying out again.
            GAZES.put(id, new Gaze(target.getId()));
        }
    }

    private static LivingEntity lookedAtSampleable(ServerPlayer player) {
        HitResult hit = ProjectileUtil.getHitResultOnViewVector(player,
                e -> e instanceof LivingEntity
                        && e != player
                        && e.isAlive()
                        && Morph.forEntityType(e.getType()) != null,
                SAMPLE_RANGE);
        // A block in the line of sight gives a non-entity hit, which counts as looking away.
        if (!(hit instanceof EntityHitResult entityHit)
                || !(entityHit.getEntity() instanceof LivingEntity target)) return null;

        Morph morph = Morph.forEntityType(target.getType());
        if (morph == null) return null;
        // Mobs whose parts the player already owns cannot be sampled, so the gaze drops.
        if (ChimeraState.getData(player).ownsAllParts(morph)) return null;
        return target;
    }

    /** Particles drifting from the mob toward the gazing player's eyes. */
    private static void channelParticles(ServerPlayer player, LivingEntity target) {
        ServerLevel level = player.level();
        // Particles start at 0.6 of the mob's height.
        Vec3 from = target.position().add(0, target.getBbHeight() * 0.6, 0);
        Vec3 toEyes = player.getEyePosition().subtract(from);
        for (int i = 0; i < 2; i++) {
            // Each particle appears at a random point on the line from the mob to the eyes.
            Vec3 p = from.add(toEyes.scale(player.getRandom().nextDouble()));
            level.sendParticles(ParticleTypes.SCULK_SOUL, p.x, p.y, p.z,
                    1, 0.05, 0.05, 0.05, 0);
        }
    }
}
