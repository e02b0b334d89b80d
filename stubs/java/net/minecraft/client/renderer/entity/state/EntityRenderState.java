// Stand-in for Minecraft's EntityRenderState: only what Chimera Craft calls.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.EntityType;

public class EntityRenderState {
    public EntityType<?> entityType;
    public int id, lightCoords, outlineColor;
    public float ageInTicks;
    public boolean isInvisible;
}
