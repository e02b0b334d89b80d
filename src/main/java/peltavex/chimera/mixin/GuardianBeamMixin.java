/*
 * Lets other code drive a guardian's beam directly through ChimeraGuardianBeam, reusing the
 * guardian's own target field and client attack timer.
 */
package peltavex.chimera.mixin;

import peltavex.chimera.duck.ChimeraGuardianBeam;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Guardian;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Drives the guardian beam's {@code clientSideAttackTime} and active target directly.
 */
@Mixin(Guardian.class)
public abstract class GuardianBeamMixin implements ChimeraGuardianBeam {

    @Shadow
    private int clientSideAttackTime;

    @Shadow
    public abstract int getAttackDuration();

    @Shadow
    public abstract LivingEntity getActiveAttackTarget();

    @Shadow
    protected abstract void setActiveAttackTarget(int targetId);

    @Override
    public void chimera$setBeamTarget(int targetId) {
        LivingEntity current = getActiveAttackTarget();
        // The target is re-set only when it differs, so repeated calls for the same id leave the
        // synced target untouched. The timer is then pinned at the attack duration.
        if (current == null || current.getId() != targetId) {
            setActiveAttackTarget(targetId);
        }
        clientSideAttackTime = getAttackDuration();
    }

    @Override
    public void chimera$advanceBeam() {
        clientSideAttackTime = getAttackDuration();
    }

    @Override
    public void chimera$clearBeam() {
        // Id 0 is written only when a target currently exists.
        if (getActiveAttackTarget() != null) {
            setActiveAttackTarget(0);
        }
    }
}
