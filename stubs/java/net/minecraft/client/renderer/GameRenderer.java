// Stand-in for Minecraft's GameRenderer: only what Chimera Craft calls. renderLevel is one frame
// of the level, recorded instead of drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.client.renderer.state.level.PlayerRenderState;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class GameRenderer {
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private final FirstPersonHandsAndItemsRenderer handsRenderer = new FirstPersonHandsAndItemsRenderer();

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Camera mainCamera() { return mainCamera; }

    /**
     * One level frame at the partial tick (which the client's delta tracker then gives): the camera
     * at the local player's eyes, every entity of the client level (not the local player in first
     * person), COLLECT_SUBMITS, the first-person hands, then BEFORE_GIZMOS. Returns what was
     * submitted; the gizmos are in Gizmos.drawn.
     */
    public SubmitNodeCollector renderLevel(float partialTick) {
        minecraft.partialTick = partialTick;
        SubmitNodeCollector collector = new SubmitNodeCollector();
        Gizmos.drawn.clear();
        if (minecraft.player == null || minecraft.level == null) return collector;
        mainCamera.setup(minecraft.player, partialTick);
        LevelRenderState levelState = new LevelRenderState();
        levelState.cameraRenderState.pos = mainCamera.position();
        PoseStack poseStack = new PoseStack();
        boolean firstPerson = minecraft.options.getCameraType().isFirstPerson();
        for (Entity entity : minecraft.level.entitiesForRendering()) {
            if (entity != minecraft.player || !firstPerson) submitEntity(entity, partialTick, levelState, poseStack, collector);
        }
        LevelRenderEvents.Context context = new LevelRenderEvents.Context(poseStack, collector, levelState);
        LevelRenderEvents.COLLECT_SUBMITS.invoker().onRender(context);
        if (firstPerson) {
            handsRenderer.submitHandsWithItems(partialTick, poseStack, collector, new PlayerRenderState(),
                    new FirstPersonHandsAndItemsRenderState());
        }
        LevelRenderEvents.BEFORE_GIZMOS.invoker().onRender(context);
        return collector;
    }

    private <E extends Entity> void submitEntity(E entity, float partialTick, LevelRenderState levelState, PoseStack poseStack,
                                                 SubmitNodeCollector collector) {
        EntityRenderDispatcher dispatcher = minecraft.getEntityRenderDispatcher();
        EntityRenderer<? super E, ?> renderer = dispatcher.getRenderer(entity);
        Vec3 cam = levelState.cameraRenderState.pos;
        dispatcher.submit(renderer.createRenderState(entity, partialTick), levelState.cameraRenderState,
                Mth.lerp(partialTick, entity.xo, entity.getX()) - cam.x, Mth.lerp(partialTick, entity.yo, entity.getY()) - cam.y,
                Mth.lerp(partialTick, entity.zo, entity.getZ()) - cam.z, poseStack, collector);
    }
}
