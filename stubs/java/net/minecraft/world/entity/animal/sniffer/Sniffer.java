// Stand-in for Minecraft's Sniffer: only what Chimera Craft calls.
package net.minecraft.world.entity.animal.sniffer;

import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class Sniffer extends Animal {
    /**
     * Nothing here starts it, unlike Minecraft's synced sniffer state.
     */
    public final AnimationState diggingAnimationState = new AnimationState();

    public Sniffer(EntityType<? extends Sniffer> type, Level level) {
        super(type, level);
    }
}
