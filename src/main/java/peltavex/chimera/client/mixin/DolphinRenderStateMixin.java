/*
 * Adds a per-instance flopping flag to dolphin render states through ChimeraRenderState, so model
 * animation can read it.
 */
package peltavex.chimera.client.mixin;

import peltavex.chimera.client.duck.ChimeraRenderState;

import net.minecraft.client.renderer.entity.state.DolphinRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/** Carries the land-flop flag into the dolphin's model animation. */
@Mixin(DolphinRenderState.class)
public abstract class DolphinRenderStateMixin implements ChimeraRenderState {
    /**
     * Starts false until a setter call marks the state.
     */
    @Unique private boolean chimera$flopping;

    @Override
    public boolean chimera$flopping() {
        return chimera$flopping;
    }

    @Override
    public void chimera$setFlopping(boolean flopping) {
        this.chimera$flopping = flopping;
    }
}
