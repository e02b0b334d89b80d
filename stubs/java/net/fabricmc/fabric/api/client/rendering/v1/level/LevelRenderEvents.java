// Stand-in for Fabric API's LevelRenderEvents: only what Chimera Craft calls.
// The level frame (GameRenderer.renderLevel) fires COLLECT_SUBMITS after the entities, then
// BEFORE_GIZMOS.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import com.mojang.blaze3d.vertex.PoseStack;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.LevelRenderState;

public final class LevelRenderEvents {
    public static final Event<Listener> COLLECT_SUBMITS = Event.create(Listener.class);
    public static final Event<Listener> BEFORE_GIZMOS = Event.create(Listener.class);

    private LevelRenderEvents() {}

    public interface Listener {
        void onRender(Context context);
    }

    public record Context(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, LevelRenderState levelState) {}
}
