/*
 * Stores per-entity chimera state on LivingEntity and uses it to reshape vanilla behaviour. Other
 * code writes parts, full set key, pose flags and related values through the ChimeraEntityAccess
 * accessors. The injected hooks read those fields whenever vanilla asks about breathing, healing,
 * base ticks, fluids, AI steps, climbing, jumping or gliding. Most abilities apply only to
 * players, and each hook either forces a result, cancels the call, or edits motion and air before
 * vanilla continues.
 */
package peltavex.chimera.mixin;

import java.util.Set;

import peltavex.chimera.ability.EndermiteDecay;
import peltavex.chimera.duck.ChimeraEntityAccess;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Part-set state and abilities on {@link LivingEntity}: underwater breathing, drying out on land,
 * lava walking, wall climbing, leg jumps, phantom gliding, and pose freezing. Each hook checks which
 * parts the entity bears and either cancels, replaces, or adjusts the vanilla call.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin implements ChimeraEntityAccess {

    /**
     * Starts as an empty immutable set, so every contains check works before any parts are
     * assigned. The hooks call contains on this field directly, so it must never be set to null.
     */
    @Unique
    private Set<String> chimera$parts = Set.of();
    /**
     * Null means no full set; every comparison puts the literal first, so null simply matches
     * nothing.
     */
    @Unique
    private String chimera$fullSet = null;
    /**
     * Bit flags; the movement lock tests them against the masks 0x61e and 0x20c.
     */
    @Unique
    private int chimera$pose = 0;
    @Unique
    private boolean chimera$morphed = false;
    @Unique
    private int chimera$dryTicks = 0;
    @Unique
    private int chimera$lastDash = -100;
    @Unique
    private float chimera$clientBodyYaw = Float.NaN;

    @Shadow
    protected boolean jumping;

    @Override
    public Set<String> chimera$parts() {
        return chimera$parts;
    }

    @Override
    public void chimera$setParts(Set<String> parts) {
        chimera$parts = parts;
    }

    @Override
    public String chimera$fullSet() {
        return chimera$fullSet;
    }

    @Override
    public void chimera$setFullSet(String mobKey) {
        chimera$fullSet = mobKey;
    }

    @Override
    public int chimera$pose() {
        return chimera$pose;
    }

    @Override
    public void chimera$setPose(int flags) {
        chimera$pose = flags;
    }

    @Override
    public boolean chimera$morphed() {
        return chimera$morphed;
    }

    @Override
    public void chimera$setMorphed(boolean morphed) {
        chimera$morphed = morphed;
    }

    @Override
    public int chimera$lastDashTick() {
        return chimera$lastDash;
    }

    @Override
    public void chimera$setLastDashTick(int tick) {
        chimera$lastDash = tick;
    }

    @Override
    public float chimera$clientBodyYaw() {
        return chimera$clientBodyYaw;
    }

    @Override
    public void chimera$setClientBodyYaw(float yaw) {
        chimera$clientBodyYaw = yaw;
    }

    /** Underwater breathing for aquatic parts and the frog and skeleton_horse full sets. */
    @Inject(method = "canBreatheUnderwater", at = @At("HEAD"), cancellable = true)
    private void chimera$breatheUnderwater(CallbackInfoReturnable<Boolean> cir) {
        // Any one listed part, or either full set, forces true. Otherwise vanilla decides, so
        // bearers of non-aquatic parts keep normal drowning.
        if (chimera$parts.contains("dolphin:body")
                || chimera$parts.contains("axolotl:body")
                || chimera$parts.contains("elder_guardian:head")
                || chimera$parts.contains("elder_guardian:body")
                || chimera$parts.contains("breeze:head")
                || chimera$parts.contains("cod:head")
                || chimera$parts.contains("cod:body")
                || chimera$parts.contains("drowned:head")
                || chimera$parts.contains("guardian:body")
                || chimera$parts.contains("nautilus:body")
                || chimera$parts.contains("salmon:head")
                || chimera$parts.contains("salmon:body")
                || chimera$parts.contains("squid:head")
                || chimera$parts.contains("squid:body")
                || chimera$parts.contains("glow_squid:body")
                || chimera$parts.contains("pufferfish:body")
                || chimera$parts.contains("skeleton_horse:head")
                || chimera$parts.contains("tropical_fish:head")
                || chimera$parts.contains("turtle:head")
                || chimera$parts.contains("zombie_horse:head")
                || chimera$parts.contains("zombie_nautilus:head")
                || "frog".equals(chimera$fullSet)
                || "skeleton_horse".equals(chimera$fullSet)) {
            cir.setReturnValue(true);
        }
    }

    /** No healing while endermite decay is active. */
    @Inject(method = "heal", at = @At("HEAD"), cancellable = true)
    private void chimera$decayBlocksHealing(float amount, CallbackInfo ci) {
        if (EndermiteDecay.isDecaying((LivingEntity) (Object) this)) {
            ci.cancel();
        }
    }

    /** Ticks out of water until the air runs out for aquatic body parts, or -1 if none applies. */
    @Unique
    private int chimera$dryDrownWindow() {
        // Checks run in order and the first match wins, so a dolphin body gives 4800 ticks even
        // alongside other aquatic bodies. A salmon or squid body worn with its own legs falls
        // through to the final group and returns -1 unless one of those bodies is also worn.
        if (chimera$parts.contains("dolphin:body")) {
            return 4800;
        }
        if (chimera$parts.contains("axolotl:body")) {
            return 6000;
        }
        if (chimera$parts.contains("salmon:body") && !chimera$parts.contains("salmon:legs")) {
            return 300;
        }
        if (chimera$parts.contains("squid:body") && !chimera$parts.contains("squid:legs")) {
            return 300;
        }
        if (chimera$parts.contains("cod:body")
                || chimera$parts.contains("glow_squid:body")
                || chimera$parts.contains("pufferfish:body")
                || chimera$parts.contains("nautilus:body")) {
            return 300;
        }
        return -1;
    }

    /**
     * At the end of {@code baseTick}, a player with an aquatic body refills air in water or rain,
     * loses it gradually while dry, and takes drowning damage every second once it is gone.
     */
    @Inject(method = "baseTick", at = @At("TAIL"))
    private void chimera$marineRespiration(CallbackInfo ci) {
        LivingEntity self = (LivingEntity) (Object) this;
        // Non-players get -1, so only players run the custom air logic. The early return also
        // clears the dry counter, so a body gained later starts from full air.
        int duration = self instanceof Player ? chimera$dryDrownWindow() : -1;
        if (duration < 0) {
            chimera$dryTicks = 0;
            return;
        }
        int max = self.getMaxAirSupply();
        if (self.isInWaterOrRain()) {
            chimera$dryTicks = 0;
            self.setAirSupply(max);
            return;
        }
        chimera$dryTicks++;
        // Air falls linearly from max to zero over the window. With max 300 and a 4800-tick
        // window, tick 16 gives 300 - 16*300/4800 = 299, which is one air every 16 ticks. The long
        // cast keeps dryTicks * max from overflowing int, and air keeps going negative past the
        // window.
        int air = max - (int) ((long) chimera$dryTicks * max / duration);
        self.setAirSupply(air);
        // Damage is dealt on the server only: two points on every 20th dry tick once air is gone.
        // With max 300, the first hit lands exactly when the window ends, because 300, 4800 and
        // 6000 are all multiples of 20.
        if (air <= 0 && !self.level().isClientSide() && chimera$dryTicks % 20 == 0) {
            self.hurtServer((ServerLevel) self.level(),
                    self.damageSources().drown(), 2.0F);
        }
    }

    /** strider:legs — the player stands on lava like a strider. */
    @Inject(method = "canStandOnFluid", at = @At("HEAD"), cancellable = true)
    private void chimera$striderLavaWalk(FluidState fluid,
                                         CallbackInfoReturnable<Boolean> cir) {
        if (!((Object) this instanceof Player)) {
            return;
        }
        // Only lava is affected; water and other fluids keep the vanilla standing rules.
        if (chimera$parts.contains("strider:legs") && fluid.is(FluidTags.LAVA)) {
            cir.setReturnValue(true);
        }
    }

    /**
     * While a freezing pose is active, zero the player's movement input and cancel a pending jump;
     * some of these poses also stop horizontal motion.
     */
    @Inject(method = "aiStep", at = @At("HEAD"))
    private void chimera$lockMovement(CallbackInfo ci) {
        LivingEntity self = (LivingEntity) (Object) this;
        if (!(self instanceof Player)) {
            return;
        }
        // 0x61e selects the freezing pose bits. 0x20c is a subset of it, so the velocity stop only
        // ever applies on top of the input lock.
        if ((chimera$pose & 0x61e) != 0) {
            // Clearing the strafe, vertical and forward inputs and the shadowed jumping flag at
            // the head of aiStep means the rest of this tick sees no player intent.
            self.xxa = 0;
            self.yya = 0;
            self.zza = 0;
            this.jumping = false;
            if ((chimera$pose & 0x20c) != 0) {
                // Multiplying by (0, 1, 0) zeroes horizontal velocity but keeps vertical velocity,
                // so gravity and falling still act.
                self.setDeltaMovement(self.getDeltaMovement().multiply(0, 1, 0));
            }
        }
    }

    /** spider:legs and cave_spider:legs-with-body let the player scale walls, and slime:head lets
     *  it stick while jumping. */
    @Inject(method = "onClimbable", at = @At("HEAD"), cancellable = true)
    private void chimera$wallClimb(CallbackInfoReturnable<Boolean> cir) {
        LivingEntity self = (LivingEntity) (Object) this;
        // Cave spider legs climb only together with the matching body, and slime:head counts only
        // while the jump flag is held.
        boolean caveClimb = chimera$parts.contains("cave_spider:legs")
                && chimera$parts.contains("cave_spider:body");
        boolean slimeStick = chimera$parts.contains("slime:head") && this.jumping;
        // horizontalCollision limits every case to pressing against a wall, and only players
        // qualify. Without a match, the vanilla ladder and vine checks still run.
        if (self instanceof Player && self.horizontalCollision
                && (chimera$parts.contains("spider:legs")
                || caveClimb
                || slimeStick)) {
            cir.setReturnValue(true);
        }
    }

    /** Some parts replace or block the normal ground jump. */
    @Inject(method = "jumpFromGround", at = @At("HEAD"), cancellable = true)
    private void chimera$legJump(CallbackInfo ci) {
        LivingEntity self = (LivingEntity) (Object) this;
        if (!(self instanceof Player)) {
            return;
        }
        // Dolphin legs block the ground jump only in water, and the method returns before any
        // direction math.
        if (chimera$parts.contains("dolphin:legs") && self.isInWater()) {
            ci.cancel();
            return;
        }
        // This is the facing vector from yaw: yaw 0 gives (0, 1) along +Z, and yaw 90 gives (-1,
        // 0) along -X. Each leap scales this unit vector.
        float yaw = self.getYRot() * Mth.DEG_TO_RAD;
        double fx = -Math.sin(yaw);
        double fz = Math.cos(yaw);
        // The branches form an else-if chain, so the first matching part decides. Camel legs block
        // the jump outright, and vanilla jumpFromGround runs when no branch matches, for example
        // breeze legs while not sprinting.
        if (chimera$parts.contains("camel:legs") || chimera$parts.contains("camel_husk:legs")) {
            ci.cancel();
        } else if ("rabbit".equals(chimera$fullSet)) {
            // The rabbit full set cannot jump normally.
            ci.cancel();
        } else if (chimera$parts.contains("magma_cube:body")) {
            // A magma cube body cannot jump normally.
            ci.cancel();
        } else if (chimera$parts.contains("breeze:legs") && self.isSprinting()) {
            // The breeze dash replaces the whole velocity, discarding current momentum, with 0.92
            // forward and 0.92 up.
            self.setDeltaMovement(fx * 0.92, 0.92, fz * 0.92);
            self.playSound(SoundEvents.BREEZE_JUMP, 1.0F, 1.0F);
            ci.cancel();
        } else if (chimera$parts.contains("fox:legs") && self.isSprinting()) {
            Vec3 v = self.getDeltaMovement();
            // Unlike the breeze dash, the fox, frog and skeleton horse leaps add their forward
            // push to the current horizontal velocity and set a fixed upward speed.
            self.setDeltaMovement(v.x + fx * 1.0, 0.42, v.z + fz * 1.0);
            self.playSound(SoundEvents.FOX_AMBIENT, 1.0F, 1.2F);
            ci.cancel();
        } else if (chimera$parts.contains("frog:legs")) {
            Vec3 v = self.getDeltaMovement();
            double fwd = self.isSprinting() ? 0.5 : 0.25;
            self.setDeltaMovement(v.x + fx * fwd, 0.6, v.z + fz * fwd);
            self.playSound(SoundEvents.FROG_LONG_JUMP, 1.0F, 1.0F);
            ci.cancel();
        } else if (chimera$parts.contains("skeleton_horse:legs")) {
            Vec3 v = self.getDeltaMovement();
            // Skeleton horse legs push 0.8 forward, or 1.3 when sprinting, with 0.45 lift.
            double fwd = self.isSprinting() ? 1.3 : 0.8;
            self.setDeltaMovement(v.x + fx * fwd, 0.45, v.z + fz * fwd);
            self.playSound(SoundEvents.SKELETON_HORSE_GALLOP_WATER, 1.0F, 1.1F);
            ci.cancel();
        }
    }

    /** phantom:arms — while airborne and gliding, skip the vanilla glide update and reset fall distance. */
    @Inject(method = "updateFallFlying", at = @At("HEAD"), cancellable = true)
    private void chimera$phantomGlide(CallbackInfo ci) {
        LivingEntity self = (LivingEntity) (Object) this;
        if (!(self instanceof Player)) {
            return;
        }
        // All conditions must hold; on the ground or in water, the vanilla update runs. Zeroing
        // fallDistance on each skipped update means a long glide builds up no fall damage.
        if (chimera$parts.contains("phantom:arms") && self.isFallFlying()
                && !self.onGround() && !self.isInWater()) {
            self.fallDistance = 0;
            ci.cancel();
        }
    }
}
