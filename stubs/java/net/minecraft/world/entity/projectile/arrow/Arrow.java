// Stand-in for Minecraft's Arrow: only what Chimera Craft calls.
package net.minecraft.world.entity.projectile.arrow;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Arrow extends AbstractArrow {
    /**
     * Effects sit in a plain list here, not in the arrow's potion contents as in Minecraft.
     */
    public final List<MobEffectInstance> effects = new ArrayList<>();

    public Arrow(Level level, LivingEntity owner) {
        super(EntityTypes.ARROW, level, owner);
    }

    public void addEffect(MobEffectInstance effect) { effects.add(effect); }
}
