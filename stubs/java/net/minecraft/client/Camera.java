// Stand-in for Minecraft's Camera: only what Chimera Craft calls. Set at an entity's eyes for a
// frame; the fluid fog and field of view it finds are kept for a run or test to read.
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Entity entity;
    private Vec3 position = Vec3.ZERO;
    private float yRot, xRot;
    public FogType fogType = FogType.NONE;
    public float fov;

    /** Places the camera at the entity's eyes, then asks for the fluid fog and the field of view. */
    public void setup(Entity entity, float partialTick) {
        this.entity = entity;
        position = new Vec3(Mth.lerp(partialTick, entity.xo, entity.getX()),
                Mth.lerp(partialTick, entity.yo, entity.getY()) + entity.getEyeHeight(),
                Mth.lerp(partialTick, entity.zo, entity.getZ()));
        yRot = entity.getYRot();
        xRot = entity.getXRot();
        fogType = getFluidInCamera();
        fov = calculateFov(partialTick);
    }

    public Vec3 position() { return position; }
    public float yRot() { return yRot; }
    public float xRot() { return xRot; }

    public FogType getFluidInCamera() {
        if (entity == null) return FogType.NONE;
        return entity.level().getFluidState(BlockPos.containing(position)).is(FluidTags.WATER) ? FogType.WATER : FogType.NONE;
    }

    /** The default field of view. */
    public float calculateFov(float partialTick) { return 70.0F; }
}
