// Stand-in for Minecraft's AreaEffectCloud: only what Chimera Craft calls.
package net.minecraft.world.entity;

import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;

public class AreaEffectCloud extends Entity {
    private LivingEntity owner;
    private int duration = 600;

    public AreaEffectCloud(Level level, double x, double y, double z) {
        super(EntityTypes.AREA_EFFECT_CLOUD, level);
        setPos(x, y, z);
    }

    public void setOwner(LivingEntity owner) { this.owner = owner; }
    public LivingEntity getOwner() { return owner; }
    /**
     * Ignored, like the next two setters; the game's cloud stores all three.
     */
    public void setRadius(float radius) {}
    public void setRadiusOnUse(float radiusOnUse) {}
    public void setDuration(int duration) { this.duration = duration; }
    public int getDuration() { return duration; }
    public void setPotionContents(PotionContents contents) {}
}
