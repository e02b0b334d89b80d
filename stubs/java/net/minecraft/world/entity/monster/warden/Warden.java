// Stand-in for Minecraft's Warden: only what Chimera Craft calls.
package net.minecraft.world.entity.monster.warden;

import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Warden extends Monster {
    /**
     * Nothing here starts these, unlike Minecraft's entity events.
     */
    public final AnimationState attackAnimationState = new AnimationState();
    public final AnimationState sonicBoomAnimationState = new AnimationState();

    public Warden(EntityType<? extends Warden> type, Level level) {
        super(type, level);
    }
}
