package peltavex.chimera.duck;

/**
 * Mixin duck for ChimeraCraft's Guardian laser.
 */
public interface ChimeraGuardianBeam {
    /** Point the Guardian's beam at the given entity id. */
    void chimera$setBeamTarget(int targetId);

    /** Advance the beam one tick toward its target. */
    void chimera$advanceBeam();

    /** Clear the chimera-driven beam. */
    void chimera$clearBeam();
}
