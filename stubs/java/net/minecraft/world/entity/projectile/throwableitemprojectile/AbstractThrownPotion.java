// Stand-in for Minecraft's AbstractThrownPotion: only what Chimera Craft calls.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class AbstractThrownPotion extends Projectile {
    public AbstractThrownPotion(Level level, LivingEntity owner) {
        // Every thrown potion gets the splash potion type here; Minecraft's class is abstract and
        // takes its type from the subclass.
        super(EntityTypes.SPLASH_POTION, level);
        setOwner(owner);
    }
}
