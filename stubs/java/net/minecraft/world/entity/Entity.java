// Stand-in for Minecraft's Entity: only what Chimera Craft calls. No physics beyond moving by its
// motion; the block hooks the mixins target are called from the tick as the game calls them.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int nextId = 1;

    private final EntityType<?> type;
    private Level level;
    private int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    public double xo, yo, zo;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    public float yRotO, xRotO;
    private boolean onGround;
    public boolean horizontalCollision;
    public boolean noPhysics;
    public double fallDistance;
    public int tickCount;
    public boolean isInPowderSnow;
    protected final SynchedEntityData entityData;
    protected final RandomSource random = RandomSource.create();
    private RemovalReason removalReason;
    private boolean noGravity, silent, invulnerable, sprinting, shiftKeyDown;
    private int remainingFireTicks, ticksFrozen, airSupply = 300;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private EntityDimensions dimensions;
    /** Speed multiplier from the block the entity is stuck in this tick, or null. */
    public Vec3 stuckSpeedMultiplier;
    /** Sounds played at this entity, newest last, as "id volume pitch". */
    public final List<String> playedSounds = new ArrayList<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    protected void readAdditionalSaveData(ValueInput input) {}

    protected void addAdditionalSaveData(ValueOutput output) {}

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public SynchedEntityData getEntityData() { return entityData; }
    public RandomSource getRandom() { return random; }
    public DamageSources damageSources() { return level.damageSources(); }

    public void tick() {
        baseTick();
    }

    /** Moves by the entity's motion and calls the block hooks the game calls every tick. */
    public void baseTick() {
        tickCount++;
        xo = x;
        yo = y;
        zo = z;
        // Only counts down; the game also hurts a burning entity every 20 ticks and burns
        // fire-immune ones out four ticks at a time.
        if (remainingFireTicks > 0) remainingFireTicks--;
        stuckSpeedMultiplier = null;
        BlockPos feet = blockPosition();
        BlockState in = level.getBlockState(feet);
        if (in.is(Blocks.COBWEB)) makeStuckInBlock(in, new Vec3(0.25, 0.05, 0.25));
        if (in.is(Blocks.POWDER_SNOW)) makeStuckInBlock(in, new Vec3(0.9, 1.5, 0.9));
        if (in.is(Blocks.SWEET_BERRY_BUSH)) makeStuckInBlock(in, new Vec3(0.8, 0.75, 0.8));
        isInPowderSnow = in.is(Blocks.POWDER_SNOW);
        if (in.is(Blocks.BUBBLE_COLUMN)) onInsideBubbleColumn(false);
        else if (level.getBlockState(feet.below()).is(Blocks.BUBBLE_COLUMN)) onAboveBubbleColumn(false, feet.below());
    }

    /**
     * Moves by the given motion, slowed by the block underfoot; stops at a solid block ahead of the
     * feet and lands on solid ground. The fall distance grows while falling and clears on landing.
     */
    public void move(Vec3 motion) {
        // The game clears the multiplier and zeroes the motion once applied; here it lasts until
        // the next baseTick.
        if (stuckSpeedMultiplier != null) motion = motion.multiply(stuckSpeedMultiplier.x, stuckSpeedMultiplier.y, stuckSpeedMultiplier.z);
        float factor = getBlockSpeedFactor();
        motion = motion.multiply(factor, 1, factor);
        horizontalCollision = !noPhysics && motion.horizontalDistance() > 0
                && level.getBlockState(BlockPos.containing(x + motion.x, y, z + motion.z)).isSolid();
        if (horizontalCollision) motion = new Vec3(0, motion.y, 0);
        double ny = y + motion.y;
        boolean wasOnGround = onGround;
        // Just under the feet, so standing still on a block keeps the entity on it.
        double below = ny - 1.0E-6;
        if (!noPhysics && motion.y <= 0 && level.getBlockState(BlockPos.containing(x, below, z)).isSolid()) {
            ny = Math.floor(below) + 1;
            onGround = true;
        } else {
            onGround = !noPhysics && motion.y <= 0 && standsOnEntity(ny);
        }
        setPos(x + motion.x, ny, z + motion.z);
        // Clears without damage; the game first passes the distance to causeFallDamage through the
        // block landed on.
        if (onGround) fallDistance = 0;
        else if (motion.y < 0) fallDistance -= motion.y;
        // Plays on each grounded horizontal move; the game spaces step sounds by distance walked.
        if (wasOnGround && onGround && motion.horizontalDistance() > 0) {
            BlockPos under = blockPosition().below();
            playStepSound(under, level.getBlockState(under));
        }
    }

    private boolean standsOnEntity(double ny) {
        AABB feet = new AABB(x - 0.3, ny - 0.1, z - 0.3, x + 0.3, ny + 0.01, z + 0.3);
        for (Entity other : level.getEntities(this, feet)) {
            if (other.canBeCollidedWith(this)) return true;
        }
        return false;
    }

    protected float getBlockSpeedFactor() {
        // Only soul sand slows here; the game reads the block at the feet first and slows on other
        // blocks such as honey too.
        return level.getBlockState(blockPosition().below()).is(Blocks.SOUL_SAND) ? 0.4F : 1.0F;
    }

    public boolean canBeCollidedWith(Entity other) { return false; }

    public void makeStuckInBlock(BlockState state, Vec3 speedMultiplier) {
        // The game also clears the fall distance here.
        this.stuckSpeedMultiplier = speedMultiplier;
    }

    protected void playStepSound(BlockPos pos, BlockState state) {
        playSound(state.getBlock().getStepSound(), 0.15F, 1.0F);
    }

    public void onInsideBubbleColumn(boolean dragDown) {
        // Jumps straight to the limit, as does the next method; the game nudges vertical speed
        // toward it by a small step each tick.
        setDeltaMovement(deltaMovement.x, dragDown ? -0.3 : 0.7, deltaMovement.z);
    }

    public void onAboveBubbleColumn(boolean dragDown, BlockPos pos) {
        setDeltaMovement(deltaMovement.x, dragDown ? -0.9 : 1.8, deltaMovement.z);
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        // Records the sound instead of playing it in the level.
        if (!silent) playedSounds.add(sound.location() + " " + volume + " " + pitch);
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public double getEyeY() { return y + getEyeHeight(); }
    public float getEyeHeight() { return dimensions.eyeHeight(); }
    public Vec3 position() { return new Vec3(x, y, z); }
    public Vec3 getPosition(float partialTick) {
        return new Vec3(xo + (x - xo) * partialTick, yo + (y - yo) * partialTick, zo + (z - zo) * partialTick);
    }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { this.deltaMovement = v; }
    public void setDeltaMovement(double dx, double dy, double dz) { setDeltaMovement(new Vec3(dx, dy, dz)); }
    public void push(double dx, double dy, double dz) { setDeltaMovement(deltaMovement.add(dx, dy, dz)); }

    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }

    /** Turns by the mouse movement, in degrees; the pitch stays within straight up and down. */
    public void turn(double yaw, double pitch) {
        // Applied unscaled; the game multiplies mouse movement by 0.15 first and moves the
        // previous-tick angles along.
        setYRot(yRot + (float) yaw);
        setXRot(Math.max(-90.0F, Math.min(90.0F, xRot + (float) pitch)));
    }

    /** The unit vector the entity looks along. */
    public Vec3 getLookAngle() {
        float pitch = xRot * ((float) Math.PI / 180F), yaw = -yRot * ((float) Math.PI / 180F);
        double h = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * h, -Math.sin(pitch), Math.cos(yaw) * h);
    }

    public boolean onGround() { return onGround; }

    public EntityDimensions getDimensions(Pose pose) { return dimensions; }
    public void refreshDimensions() { this.dimensions = getDimensions(getPose()); }
    public Pose getPose() { return Pose.STANDING; }
    /** Only a player keeps its pose. */
    public void setPose(Pose pose) {}
    public float getBbWidth() { return dimensions.width(); }
    public float getBbHeight() { return dimensions.height(); }

    public AABB getBoundingBox() {
        double w = dimensions.width() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + dimensions.height(), z + w);
    }

    public double distanceToSqr(Entity other) { return position().distanceToSqr(other.position()); }
    public double distanceToSqr(Vec3 pos) { return position().distanceToSqr(pos); }

    public boolean isInWater() { return level.getFluidState(blockPosition()).is(net.minecraft.tags.FluidTags.WATER); }
    public boolean isInWaterOrRain() { return isInWater() || level.isRainingAt(blockPosition()); }
    public boolean isUnderWater() { return level.getFluidState(BlockPos.containing(x, getEyeY(), z)).is(net.minecraft.tags.FluidTags.WATER); }

    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }
    public void remove(RemovalReason reason) {
        this.removalReason = reason;
        level.removeEntity(this);
    }
    public void discard() { remove(RemovalReason.DISCARDED); }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
    public boolean isPickable() { return false; }
    public boolean isAttackable() { return true; }
    public boolean isPushable() { return false; }
    public boolean fireImmune() { return type.fireImmune(); }

    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public boolean isNoGravity() { return noGravity; }
    public void setSilent(boolean silent) { this.silent = silent; }
    public boolean isSilent() { return silent; }
    public void setPermanentlyInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean isInvulnerable() { return invulnerable; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    /**
     * Always false here; in the game it follows the entity's glowing tag or flag.
     */
    public boolean isCurrentlyGlowing() { return false; }
    /** White: no team. */
    public int getTeamColor() { return 0xFFFFFF; }
    public boolean isSwimming() { return sprinting && isInWater(); }
    /** Swimming follows from sprinting in water. */
    public void setSwimming(boolean swimming) {}

    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void setRemainingFireTicks(int ticks) { this.remainingFireTicks = ticks; }
    public void clearFire() { setRemainingFireTicks(0); }
    public int getTicksFrozen() { return ticksFrozen; }
    public void setTicksFrozen(int ticks) { this.ticksFrozen = ticks; }
    public int getTicksRequiredToFreeze() { return 140; }
    public int getAirSupply() { return airSupply; }
    public void setAirSupply(int air) { this.airSupply = air; }
    public int getMaxAirSupply() { return 300; }

    /**
     * Always succeeds here; unless forced, the game refuses a vehicle that the rider cannot ride
     * or that takes no more passengers.
     */
    public boolean startRiding(Entity vehicle, boolean force, boolean sendEvent) {
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) vehicle.passengers.remove(this);
        vehicle = null;
    }

    public boolean isPassenger() { return vehicle != null; }
    public Entity getVehicle() { return vehicle; }
    public boolean isVehicle() { return !passengers.isEmpty(); }

    /** Client-side position smoothing; entities here are never interpolating. */
    public boolean isInterpolating() { return false; }
    public InterpolationHandler getInterpolation() { return new InterpolationHandler(); }

    public enum RemovalReason { KILLED, DISCARDED, CHANGED_DIMENSION }
}
