// Stand-in for Enemy: only what Chimera Craft calls.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
