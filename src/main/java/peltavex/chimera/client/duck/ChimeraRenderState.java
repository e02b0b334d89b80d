/*
 * Exposes a flopping flag that a mixin adds to render states.
 */
package peltavex.chimera.client.duck;

public interface ChimeraRenderState {
    boolean chimera$flopping();

    void chimera$setFlopping(boolean flopping);
}
