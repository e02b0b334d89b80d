package peltavex.chimera.event;

import peltavex.chimera.advancement.ChimeraAdvancements;
import peltavex.chimera.config.ChimeraConfig;
import peltavex.chimera.data.ChimeraData;
import peltavex.chimera.data.ChimeraState;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;
import peltavex.chimera.net.ChimeraNetworking;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/**
 * A mob killed by a player may unlock a random body part of that mob's
 * morph, with the chance taken from the config by the morph's body health.
 * The one-time intro is shown on the first acquisition.
 */
public final class AcquisitionHandler {
    private AcquisitionHandler() {
    }

    public static void register() {
        // Only kills credited to a player count. The source's responsible entity is used, so a
        // player's projectile kill also qualifies.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (!(source.getEntity() instanceof ServerPlayer player)) {
                return;
            }
            // Entity types with no morph never roll.
            Morph morph = Morph.forEntityType(entity.getType());
            if (morph == null) {
                return;
            }
            double chance = ChimeraConfig.get().unlockChanceFor(morph.getBodyHealth());
            // nextDouble is in [0, 1). A chance of 0 never unlocks and 1 always does; with 0.25,
            // rolls below 0.25 succeed.
            if (player.getRandom().nextDouble() >= chance) {
                return;
            }
            absorb(player, morph, false);
        });
    }

    /**
     * Unlock a random part of this morph, play the acquisition effects and
     * grant the matching advancements. Shared by kill drops and sampling.
     *
     * @return false if no part was unlocked, in which case nothing fires
     */
    public static boolean absorb(ServerPlayer player, Morph morph, boolean sampled) {
        ChimeraData data = ChimeraState.getData(player);
        BodyPart unlocked = data.unlockRandomPart(morph, player.getRandom());
        // Null means no part could be unlocked, so no sync, sound, message or advancement follows.
        if (unlocked == null) {
            return false;
        }
        ChimeraNetworking.markDirty(player);
        ChimeraNetworking.sync(player);
        // A null player sends the sound to everyone nearby, including this player. The higher
        // pitch marks a sampled part.
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.7F, sampled ? 1.4F : 1.2F);
        ChimeraFx.absorbBurst(player);
        // The true flag shows this on the action bar rather than in chat.
        player.sendSystemMessage(Component.translatable(
                sampled ? "chimera.msg.sampled_part" : "chimera.msg.unlocked_part",
                Component.translatable(morph.partTranslationKey(unlocked)),
                Component.translatable(morph.getTranslationKey())), true);
        // The intro runs only after a successful unlock, so it first appears with the first
        // acquired part.
        showIntroOnce(player, data);
        grantAdvancements(player, data, morph, sampled);
        return true;
    }

    private static void showIntroOnce(ServerPlayer player, ChimeraData data) {
        if (data.isIntroShown()) {
            return;
        }
        // The flag is set and marked dirty before the messages so the intro is stored as shown.
        data.setIntroShown(true);
        ChimeraNetworking.markDirty(player);
        player.sendSystemMessage(Component.translatable("chimera.msg.intro1"));
        player.sendSystemMessage(Component.translatable("chimera.msg.intro2"));
    }

    private static void grantAdvancements(ServerPlayer player, ChimeraData data, Morph morph, boolean sampled) {
        ChimeraAdvancements.grantRoot(player);
        if (sampled) {
            ChimeraAdvancements.grantSample(player);
        }
        if (morph.isBoss()) {
            ChimeraAdvancements.grantBoss(player);
        }
        // This reads the count after the unlock, so the new mob is already included.
        ChimeraAdvancements.grantRoster(player, data.distinctMobCount());
    }
}
