package peltavex.chimera.event;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/**
 * Particle-and-sound bursts played at a player: a part absorbed, a part equipped or cleared, and
 * a morph turned on or off.
 */
public final class ChimeraFx {

    private ChimeraFx() {}

    public static void absorbBurst(ServerPlayer player) {
        burst(player, ParticleTypes.SOUL, 20, SoundEvents.ALLAY_ITEM_GIVEN, 1.2F);
    }

    public static void transformBurst(ServerPlayer player) {
        burst(player, ParticleTypes.WITCH, 16, SoundEvents.ILLUSIONER_MIRROR_MOVE, 1.0F);
    }

    public static void morphBurst(ServerPlayer player) {
        burst(player, ParticleTypes.POOF, 24, SoundEvents.EVOKER_CAST_SPELL, 1.0F);
    }

    /** Particles spread over the player's body, and one sound at the player. */
    private static void burst(ServerPlayer player, ParticleOptions particle, int count, SoundEvent sound, float pitch) {
        ServerLevel level = player.level();
        level.sendParticles(particle, player.getX(), player.getY() + player.getBbHeight() * 0.5, player.getZ(),
                count, 0.4, 0.6, 0.4, 0.02);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), sound, SoundSource.PLAYERS, 0.8F, pitch);
    }
}
