// Stand-in for Fabric API's EntityTrackingEvents: only what Chimera Craft calls.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Only START_TRACKING here; Fabric also has STOP_TRACKING.
 */
public final class EntityTrackingEvents {
    public static final Event<StartTracking> START_TRACKING = Event.create(StartTracking.class);

    private EntityTrackingEvents() {}

    public interface StartTracking {
        void onStartTracking(Entity trackedEntity, ServerPlayer player);
    }
}
