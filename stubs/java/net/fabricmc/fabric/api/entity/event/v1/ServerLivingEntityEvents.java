// Stand-in for Fabric API's ServerLivingEntityEvents: only what Chimera Craft calls.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class ServerLivingEntityEvents {
    public static final Event<AllowDamage> ALLOW_DAMAGE = Event.create(AllowDamage.class);
    public static final Event<AfterDeath> AFTER_DEATH = Event.create(AfterDeath.class);

    private ServerLivingEntityEvents() {}

    public interface AllowDamage {
        /** Typed Entity (always a LivingEntity) so the listeners' `entity instanceof LivingEntity` compiles on Java 17. */
        boolean allowDamage(Entity entity, DamageSource source, float amount);
    }

    public interface AfterDeath {
        void afterDeath(LivingEntity entity, DamageSource source);
    }
}
