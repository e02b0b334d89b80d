// Stand-in for Minecraft's Frog: only what Chimera Craft calls.
package net.minecraft.world.entity.animal.frog;

import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class Frog extends Animal {
    /**
     * Nothing here starts these; Minecraft's Frog does from poses.
     */
    public final AnimationState tongueAnimationState = new AnimationState();
    public final AnimationState jumpAnimationState = new AnimationState();

    public Frog(EntityType<? extends Frog> type, Level level) {
        super(type, level);
    }
}
