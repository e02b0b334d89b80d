// Stand-in for Fabric API's ServerEntityEvents: only what Chimera Craft calls.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public final class ServerEntityEvents {
    public static final Event<Load> ENTITY_LOAD = Event.create(Load.class);

    private ServerEntityEvents() {}

    public interface Load {
        void onLoad(Entity entity, ServerLevel world);
    }
}
