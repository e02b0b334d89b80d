// Stand-in for Minecraft's Mob: only what Chimera Craft calls. No AI runs; the target is kept.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private LivingEntity target;
    private final PathNavigation navigation = new PathNavigation();

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }
    public PathNavigation getNavigation() { return navigation; }
    public void setNoAi(boolean noAi) {}
    public void setDropChance(EquipmentSlot slot, float chance) {}

    /** Replaces this mob with a new one of the given type at the same place. */
    public <T extends Mob> T convertTo(EntityType<T> type, ConversionParams params, java.util.function.Consumer<T> finalizer) {
        T converted = type.create(level(), EntitySpawnReason.CONVERSION);
        converted.snapTo(getX(), getY(), getZ(), getYRot(), getXRot());
        finalizer.accept(converted);
        discard();
        level().addFreshEntity(converted);
        return converted;
    }
}
