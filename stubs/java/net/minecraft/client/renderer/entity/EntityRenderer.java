// Stand-in for Minecraft's EntityRenderer: only what Chimera Craft calls. It makes an entity's
// render state (type, id, age, glow outline, name tag) and submits what draws it.
package net.minecraft.client.renderer.entity;

import java.util.function.Supplier;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    private final Supplier<S> stateFactory;

    protected EntityRenderer(EntityRendererProvider.Context context, Supplier<S> stateFactory) {
        this.stateFactory = stateFactory;
    }

    public S createRenderState(T entity, float partialTick) {
        S state = stateFactory.get();
        extractRenderState(entity, state, partialTick);
        return state;
    }

    protected void extractRenderState(T entity, S state, float partialTick) {
        state.entityType = entity.getType();
        state.id = entity.getId();
        state.ageInTicks = entity.tickCount + partialTick;
        state.outlineColor = entity.isCurrentlyGlowing() ? 0xFF000000 | entity.getTeamColor() : 0;
        state.nameTag = shouldShowName(entity) ? Component.literal(entity.getUUID().toString()) : null;
    }

    /** Whether the entity's name tag shows: a player's does (its UUID stands for its name). */
    protected boolean shouldShowName(T entity) { return entity instanceof Player; }

    /** Submits what draws the state, at the pose stack's place; by default nothing. */
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {}
}
