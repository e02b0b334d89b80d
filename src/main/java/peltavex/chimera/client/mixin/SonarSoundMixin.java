/*
 * Hooks the client level's playSound so each sound's coordinates reach
 * EcholocationSonar.onSoundPlayed, which decides whether a ping starts there.
 */
package peltavex.chimera.client.mixin;

import peltavex.chimera.client.render.EcholocationSonar;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Warden head: every sound the client plays may start a sonar ping where it was played. */
@Mixin(ClientLevel.class)
public abstract class SonarSoundMixin {
    /**
     * Injected at HEAD and not cancellable, so the sound still plays; the entity, sound, source,
     * volume and pitch are not used.
     */
    @Inject(method = "playSound", at = @At("HEAD"))
    private void chimera$sonarPing(Entity except, double x, double y, double z, SoundEvent sound,
            SoundSource source, float volume, float pitch, CallbackInfo ci) {
        EcholocationSonar.onSoundPlayed(x, y, z);
    }
}
