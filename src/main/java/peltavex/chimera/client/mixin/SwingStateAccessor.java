package peltavex.chimera.client.mixin;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Reads a living entity's private swing animation state. */
@Mixin(LivingEntity.class)
public interface SwingStateAccessor {
    /**
     * The string must match LivingEntity's field name, or the mixin fails to apply.
     */
    @Accessor("swingState")
    LivingEntity.SwingState chimera$getSwingState();
}
