// Stand-in for Minecraft's AnimationState: only what Chimera Craft calls. Running since startTick,
// or stopped (startTick -1).
package net.minecraft.world.entity;

public class AnimationState {
    public int startTick = -1;

    public void start(int tickCount) { startTick = tickCount; }
    public void stop() { startTick = -1; }

    /** Starts when the condition holds and it is stopped; stops when the condition fails. */
    public void animateWhen(boolean condition, int tickCount) {
        if (!condition) stop();
        else if (startTick < 0) start(tickCount);
    }

    public void copyFrom(AnimationState other) { startTick = other.startTick; }
}
