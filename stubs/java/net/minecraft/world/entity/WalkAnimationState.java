// Stand-in for Minecraft's WalkAnimationState: only what Chimera Craft calls.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed;

    public float speed() { return speed; }

    /** Moves the speed the given fraction of the way to the target. */
    public void update(float targetSpeed, float factor, float scale) { speed += (targetSpeed - speed) * factor; }
}
