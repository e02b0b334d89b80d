/*
 * Exposes getter and setter pairs for a living entity's swing state fields, so the swing's
 * description, tick count and animation progress can be read and overwritten.
 */
package peltavex.chimera.client.mixin;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Reads and writes the swing state's private fields. */
@Mixin(LivingEntity.SwingState.class)
public interface SwingStateFieldAccessor {
    /**
     * Each string must match the private field name in SwingState exactly, or the accessor fails
     * to apply.
     */
    @Accessor("currentSwing")
    LivingEntity.SwingDescription chimera$getCurrentSwing();

    @Accessor("currentSwing")
    void chimera$setCurrentSwing(LivingEntity.SwingDescription descriptor);

    @Accessor("ticks")
    int chimera$getTicks();

    @Accessor("ticks")
    void chimera$setTicks(int ticks);

    @Accessor("oldAnimation")
    float chimera$getOldAnimation();

    @Accessor("oldAnimation")
    void chimera$setOldAnimation(float value);

    @Accessor("animation")
    float chimera$getAnimation();

    @Accessor("animation")
    void chimera$setAnimation(float value);
}
