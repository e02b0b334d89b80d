package peltavex.chimera.duck;

import java.util.Set;

/**
 * Mixin duck for the per-entity chimera state: equipped parts, full set, pose, morph flag,
 * body yaw and dash cooldown.
 */
public interface ChimeraEntityAccess {
    Set<String> chimera$parts();

    void chimera$setParts(Set<String> parts);

    String chimera$fullSet();

    void chimera$setFullSet(String setId);

    int chimera$pose();

    void chimera$setPose(int pose);

    /** Whether the entity is currently morphed; false unless an implementation tracks it. */
    default boolean chimera$morphed() {
        return false;
    }

    default void chimera$setMorphed(boolean morphed) {}

    /** Whether the given part id is among this entity's parts. */
    default boolean chimera$hasPart(String partId) {
        // Relies on chimera$parts() returning a non-null set.
        return chimera$parts().contains(partId);
    }

    /** Body yaw published by the client, or NaN when none is known. */
    default float chimera$clientBodyYaw() {
        // NaN never equals itself, so callers must test with Float.isNaN rather than ==.
        return Float.NaN;
    }

    default void chimera$setClientBodyYaw(float yaw) {}

    /** Tick of the last dash, used for the dash cooldown. */
    default int chimera$lastDashTick() {
        // Negative default means no dash is recorded yet; at tick 0 the gap already reads as 1000
        // ticks.
        return -1000;
    }

    default void chimera$setLastDashTick(int tick) {}
}
