// Stand-in for Minecraft's EntityRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;

public class EntityRenderState {
    public EntityType<?> entityType;
    public int id, lightCoords, outlineColor;
    public float ageInTicks;
    public boolean isInvisible;
    /** The name tag drawn above the entity, or null for none. */
    public Component nameTag;
}
