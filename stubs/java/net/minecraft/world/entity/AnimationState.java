// Stand-in for AnimationState: only what Chimera Craft calls.
package net.minecraft.world.entity;

public class AnimationState {
}
