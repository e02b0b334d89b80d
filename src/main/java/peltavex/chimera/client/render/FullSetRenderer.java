package peltavex.chimera.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import peltavex.chimera.ability.AbilityActions;
import peltavex.chimera.client.ChimeraClientData;
import peltavex.chimera.client.ModKeybinds;
import peltavex.chimera.client.duck.ChimeraRenderState;
import peltavex.chimera.client.mixin.SwingStateAccessor;
import peltavex.chimera.client.mixin.SwingStateFieldAccessor;
import peltavex.chimera.morph.Morph;
import peltavex.chimera.net.ChimeraNetworking;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.ArmadilloRenderState;
import net.minecraft.client.renderer.entity.state.AxolotlRenderState;
import net.minecraft.client.renderer.entity.state.BatRenderState;
import net.minecraft.client.renderer.entity.state.BeeRenderState;
import net.minecraft.client.renderer.entity.state.CreeperRenderState;
import net.minecraft.client.renderer.entity.state.DolphinRenderState;
import net.minecraft.client.renderer.entity.state.DonkeyRenderState;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.EquineRenderState;
import net.minecraft.client.renderer.entity.state.FelineRenderState;
import net.minecraft.client.renderer.entity.state.FoxRenderState;
import net.minecraft.client.renderer.entity.state.GhastRenderState;
import net.minecraft.client.renderer.entity.state.GoatRenderState;
import net.minecraft.client.renderer.entity.state.GuardianRenderState;
import net.minecraft.client.renderer.entity.state.HappyGhastRenderState;
import net.minecraft.client.renderer.entity.state.HoglinRenderState;
import net.minecraft.client.renderer.entity.state.IllagerRenderState;
import net.minecraft.client.renderer.entity.state.IllusionerRenderState;
import net.minecraft.client.renderer.entity.state.IronGolemRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.entity.state.LlamaRenderState;
import net.minecraft.client.renderer.entity.state.PandaRenderState;
import net.minecraft.client.renderer.entity.state.ParrotRenderState;
import net.minecraft.client.renderer.entity.state.PhantomRenderState;
import net.minecraft.client.renderer.entity.state.PiglinRenderState;
import net.minecraft.client.renderer.entity.state.PolarBearRenderState;
import net.minecraft.client.renderer.entity.state.PufferfishRenderState;
import net.minecraft.client.renderer.entity.state.RabbitRenderState;
import net.minecraft.client.renderer.entity.state.RavagerRenderState;
import net.minecraft.client.renderer.entity.state.SheepRenderState;
import net.minecraft.client.renderer.entity.state.ShulkerRenderState;
import net.minecraft.client.renderer.entity.state.SkeletonRenderState;
import net.minecraft.client.renderer.entity.state.SlimeRenderState;
import net.minecraft.client.renderer.entity.state.SquidRenderState;
import net.minecraft.client.renderer.entity.state.StriderRenderState;
import net.minecraft.client.renderer.entity.state.TurtleRenderState;
import net.minecraft.client.renderer.entity.state.VexRenderState;
import net.minecraft.client.renderer.entity.state.VillagerRenderState;
import net.minecraft.client.renderer.entity.state.WitchRenderState;
import net.minecraft.client.renderer.entity.state.WitherRenderState;
import net.minecraft.client.renderer.entity.state.WolfRenderState;
import net.minecraft.client.renderer.entity.state.ZombieRenderState;
import net.minecraft.client.renderer.entity.state.ZombifiedPiglinRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.frog.Frog;
import net.minecraft.world.entity.monster.illager.AbstractIllager;
import net.minecraft.world.entity.monster.piglin.PiglinArmPose;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/**
 * Draws morphed players as their mob through the vanilla entity renderer.
 */
public final class FullSetRenderer {

    private FullSetRenderer() {}

    public static void register() {
        LevelRenderEvents.COLLECT_SUBMITS.register(context ->
                render(context.poseStack(), context.submitNodeCollector(),
                        context.levelState().cameraRenderState));
    }

    /** Plays the goat's ram pose on the local player's morph. */
    public static void triggerLocalGoatRam() {
        Player local = Minecraft.getInstance().player;
        if (local != null) {
            GOAT_RAM.put(local.getUUID(), GOAT_RAM_TICKS);
        }
    }

    /** Plays the warden's sonic boom animation on the local player's morph. */
    public static void triggerLocalSonicBoom() {
        Player local = Minecraft.getInstance().player;
        if (local != null) {
            // Consumed the next time a warden dummy is driven. Repeated triggers before then
            // collapse into one, and the trigger stays pending under any other form.
            SONIC_BOOM_TRIGGER.add(local.getUUID());
        }
    }

    /** Ramps the creeper's swell up over a fixed charge window, then lets it deflate. */
    public static void triggerLocalCreeperCharge() {
        Player player = Minecraft.getInstance().player;
        // driveMobAnimation ramps over the same window, so the swell climbs from 0 to 1 by the
        // detonation. Calling again restarts the ramp.
        if (player != null) CREEPER_CHARGE.put(player.getUUID(), AbilityActions.CREEPER_CHARGE);
    }

    /** Shows the ghast's charging look for a short while. */
    public static void triggerLocalGhastCharge() {
        Player player = Minecraft.getInstance().player;
        if (player != null) GHAST_CHARGE.put(player.getUUID(), 25);
    }

    /** Plays the frog's tongue strike once. */
    public static void triggerLocalFrogTongue() {
        Player player = Minecraft.getInstance().player;
        // Consumed the next time a frog dummy is driven; until then it stays pending and repeats
        // collapse into one.
        if (player != null) FROG_TONGUE_TRIGGER.add(player.getUUID());
    }

    /** Plays the panda's forward roll once. */
    public static void triggerLocalPandaRoll() {
        Player player = Minecraft.getInstance().player;
        if (player != null) PANDA_ROLL.put(player.getUUID(), PANDA_ROLL_TICKS);
    }

    /** Plays the ravager's roar. */
    public static void triggerLocalRavagerRoar() {
        Player player = Minecraft.getInstance().player;
        if (player != null) RAVAGER_ROAR.put(player.getUUID(), RAVAGER_ROAR_TICKS);
    }

    /** Plays the sniffer's digging animation. */
    public static void triggerLocalSnifferDig() {
        Player player = Minecraft.getInstance().player;
        // Consumed the next time a sniffer dummy is driven, which also starts the SNIFFER_DIG
        // timer.
        if (player != null) SNIFFER_DIG_TRIGGER.add(player.getUUID());
    }

    /** Plays the sheep's head-down graze. */
    public static void triggerLocalSheepGraze() {
        Player player = Minecraft.getInstance().player;
        if (player != null) SHEEP_GRAZE.put(player.getUUID(), SHEEP_GRAZE_TICKS);
    }

    /** Plays the hoglin-family toss attack. */
    public static void triggerLocalZoglinToss() {
        Player player = Minecraft.getInstance().player;
        if (player != null) HOGLIN_ATTACK.put(player.getUUID(), 10);
    }

    /** Raises the zombie's arms for a while. */
    public static void triggerLocalZombieCall() {
        Player player = Minecraft.getInstance().player;
        if (player != null) ZOMBIE_AGGRO.put(player.getUUID(), 30);
    }

    /** Queues world submits for every player currently morphed into a mob. */
    private static void render(PoseStack poseStack, SubmitNodeCollector submits, CameraRenderState camera) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        if (level == null) return;
        float partialTick = minecraft.getDeltaTracker().getGameTimeDeltaPartialTick(false);
        Vec3 cam = camera.pos;
        EntityRenderDispatcher dispatcher = minecraft.getEntityRenderDispatcher();
        for (Player player : level.players()) {
            Morph morph = ChimeraClientData.getMorphMobFor(player.getUUID());
            if (morph == null) continue;
            LivingEntity dummy = dummyFor(player.getUUID(), morph, level);
            if (dummy == null) continue;
            // The local player in first person is skipped, except a Guardian with an active beam:
            // it is still submitted (with an invisible body) so the beam keeps drawing.
            boolean firstPerson = player == minecraft.player && minecraft.options.getCameraType().isFirstPerson();
            boolean beamOnly = firstPerson && dummy instanceof net.minecraft.world.entity.monster.Guardian
                    && ChimeraClientData.getGuardianBeam(player.getUUID()) != 0;
            if (firstPerson && !beamOnly) continue;

            // The first frame for a player always counts as a new tick, because the default of -1
            // never matches a tick count. Walk animation, timers and pose loops key off this flag,
            // so they advance once per tick at any frame rate.
            boolean newTick = player.tickCount != LAST_TICK.getOrDefault(player.getUUID(), -1);
            syncTransform(dummy, player, partialTick, newTick);
            driveMobAnimation(dummy, player, newTick);
            // Recorded after the per-tick work, so later frames of the same tick skip it.
            if (newTick) LAST_TICK.put(player.getUUID(), player.tickCount);

            // Lerp position between the last two ticks so movement is smooth at any frame rate.
            double px = Mth.lerp(partialTick, player.xo, player.getX());
            double py = Mth.lerp(partialTick, player.yo, player.getY());
            double pz = Mth.lerp(partialTick, player.zo, player.getZ());

            EntityRenderer<? super LivingEntity, ?> renderer = dispatcher.getRenderer(dummy);

            float creeperSwell = CREEPER_SWELL.getOrDefault(player.getUUID(), 0f);
            // Render relative to the camera.
            double rx = px - cam.x, ry = py - cam.y, rz = pz - cam.z;

            // Morph transform: grows in from small while spinning one full turn about world up,
            // then settles at full size as the remaining ticks run out.
            int remaining = ChimeraClientData.getMorphAnim(player.getUUID());
            boolean animating = remaining > 0;
            if (animating) {
                // Remaining 8 gives prog 0: scale 0.2 with a full turn still to go. Remaining 4
                // gives prog 0.5: scale 0.6 with half a turn left. At remaining 1 with partialTick
                // 1, prog reaches 1. Anything above 8 clamps to the start.
                float prog = Mth.clamp((ChimeraClientData.MORPH_ANIM_TICKS - (remaining - partialTick))
                        / ChimeraClientData.MORPH_ANIM_TICKS, 0f, 1f);
                float scale = 0.2f + prog * 0.8f;
                // The pose stack is camera-relative, so translating to (rx, ry, rz) and back
                // pivots the scale and spin about the player's feet instead of the camera. Pushed
                // here and popped only after the submit below.
                poseStack.pushPose();
                poseStack.translate(rx, ry, rz);
                poseStack.rotate(new Quaternionf().rotationY((1f - prog) * (float) (2 * Math.PI)));
                poseStack.scale(scale, scale, scale);
                poseStack.translate(-rx, -ry, -rz);
            }

            // Rolled-up armadillo: spin the whole body about an axis perpendicular to the
            // horizontal movement, so it rolls along the ground.
            boolean armadilloRolled = morph == Morph.ARMADILLO
                    && (ChimeraClientData.getPose(player.getUUID()) & ChimeraNetworking.POSE_BALL) != 0;
            if (armadilloRolled) {
                float spin = ARMADILLO_SPIN.getOrDefault(player.getUUID(), 0f);
                double moveX = player.getX() - player.xo;
                double moveZ = player.getZ() - player.zo;
                double moveSpeed = Math.sqrt(moveX * moveX + moveZ * moveZ);
                // The stored spin advances only once per tick in driveMobAnimation. Adding this
                // tick's movement times partialTick fills in between ticks, so the roll turns
                // smoothly.
                spin += (float) (moveSpeed * ARMADILLO_ROLL_PER_BLOCK * partialTick);
                float axisX = 0f;
                float axisZ = -1f;
                if (moveSpeed > 0.0001d) {
                    // The normalised axis (moveZ, -moveX) lies flat and perpendicular to travel.
                    // Moving along +X gives (0, 0, -1), the same as the default kept when standing
                    // still. Speeds at or below 0.0001 keep the default, to avoid dividing by near
                    // zero.
                    axisX = (float) (moveZ / moveSpeed);
                    axisZ = (float) (-moveX / moveSpeed);
                }
                double cy = ry + dummy.getBbHeight() * 0.5;
                poseStack.pushPose();
                poseStack.translate(rx, cy, rz); // pivot at the body, not the feet
                poseStack.rotate(new Quaternionf().rotationAxis(spin, axisX, 0f, axisZ));
                poseStack.translate(-rx, -cy, -rz);
                submit(dispatcher, renderer, dummy, player, camera, rx, ry, rz, poseStack, submits, partialTick, creeperSwell, beamOnly);
                poseStack.popPose();
            } else {
                submit(dispatcher, renderer, dummy, player, camera, rx, ry, rz, poseStack, submits, partialTick, creeperSwell, beamOnly);
            }
            // Pops the push made for the morph transform. The armadillo branch pops its own push
            // first, so the stack stays balanced.
            if (animating) poseStack.popPose();
        }
    }

    /** Drives the dummy's mob-specific animations and the per-player animation timers. */
    private static void driveMobAnimation(LivingEntity dummy, Player player, boolean newTick) {
        UUID uuid = player.getUUID();
        // Guardian beam: lock onto the synced target while it exists, otherwise clear the beam.
        if (dummy instanceof net.minecraft.world.entity.monster.Guardian guardian) {
            peltavex.chimera.duck.ChimeraGuardianBeam access =
                    (peltavex.chimera.duck.ChimeraGuardianBeam) guardian;
            int beamTarget = ChimeraClientData.getGuardianBeam(uuid);
            // The beam is kept only while the target entity is present in the client level; an id
            // that is not loaded clears it.
            if (beamTarget != 0 && dummy.level().getEntity(beamTarget) != null) {
                access.chimera$setBeamTarget(beamTarget);
            } else {
                access.chimera$clearBeam();
            }
        }
        // Edge-detect the start of a new swing.
        boolean swingStarted = player.isSwinging() && !WAS_SWINGING.getOrDefault(uuid, false);
        // Stored every frame, not per tick, so a swing is detected on the frame it starts and only
        // once.
        WAS_SWINGING.put(uuid, player.isSwinging());
        if (dummy instanceof Warden warden) {
            if (swingStarted) warden.attackAnimationState.start(warden.tickCount);
            if (SONIC_BOOM_TRIGGER.remove(uuid)) warden.sonicBoomAnimationState.start(warden.tickCount);
        }
        // Play the attack gesture on a new swing for the mobs that have one.
        if (swingStarted) {
            if (dummy.getType() == net.minecraft.world.entity.EntityTypes.HOGLIN
                    || dummy.getType() == net.minecraft.world.entity.EntityTypes.ZOGLIN) {
                HOGLIN_ATTACK.put(uuid, 10);
            } else if (dummy.getType() == net.minecraft.world.entity.EntityTypes.IRON_GOLEM) {
                GOLEM_ATTACK.put(uuid, 10);
            } else if (dummy.getType() == net.minecraft.world.entity.EntityTypes.HUSK
                    || dummy.getType() == net.minecraft.world.entity.EntityTypes.ZOMBIE
                    || dummy.getType() == net.minecraft.world.entity.EntityTypes.ZOMBIE_VILLAGER
                    || dummy.getType() == net.minecraft.world.entity.EntityTypes.ZOMBIFIED_PIGLIN) {
                ZOMBIE_AGGRO.put(uuid, 20);
            } else if (dummy.getType() == net.minecraft.world.entity.EntityTypes.POLAR_BEAR) {
                BEAR_STAND.put(uuid, BEAR_STAND_TICKS);
            } else if (dummy.getType() == net.minecraft.world.entity.EntityTypes.PIGLIN
                    || dummy.getType() == net.minecraft.world.entity.EntityTypes.PIGLIN_BRUTE) {
                PIGLIN_ATTACK.put(uuid, 10);
            } else if (dummy.getType() == net.minecraft.world.entity.EntityTypes.PARCHED) {
                SKELETON_AGGRO.put(uuid, 20);
            } else if (dummy.getType() == net.minecraft.world.entity.EntityTypes.RAVAGER) {
                RAVAGER_ATTACK.put(uuid, 10);
            } else if (dummy.getType() == net.minecraft.world.entity.EntityTypes.SKELETON
                    || dummy.getType() == net.minecraft.world.entity.EntityTypes.STRAY
                    || dummy.getType() == net.minecraft.world.entity.EntityTypes.WITHER_SKELETON) {
                SKELETON_AGGRO.put(uuid, 20);
            } else if (dummy.getType() == net.minecraft.world.entity.EntityTypes.WOLF) {
                WOLF_SNARL.put(uuid, 20);
            } else if (dummy.getType() == net.minecraft.world.entity.EntityTypes.VEX) {
                VEX_CHARGE.put(uuid, 14);
            }
        }
        // Keep slime-type dummies at a fixed size of 2.
        if (dummy instanceof net.minecraft.world.entity.monster.cubemob.AbstractCubeMob cube
                && cube.getSize() != 2) {
            // setSize is called only when the size differs, not every frame.
            cube.setSize(2, false);
        }
        // Rabbit jump: leaving the ground while rising counts as a hop.
        if (dummy.getType() == net.minecraft.world.entity.EntityTypes.RABBIT) {
            boolean wasGrounded = WAS_GROUNDED.getOrDefault(uuid, true);
            // Thresholds differ by form: rabbits hop above 0.1 upward speed, frogs jump above 0.2,
            // and horses rear above 0.4.
            if (wasGrounded && !player.onGround() && player.getDeltaMovement().y > 0.1) {
                RABBIT_HOP.put(uuid, RABBIT_HOP_TICKS);
                anim(RABBIT_HOP_ANIM, uuid).start(player.tickCount);
            } else if (player.onGround() && newTick && !RABBIT_HOP.containsKey(uuid)) {
                anim(RABBIT_HOP_ANIM, uuid).stop();
            }
        }
        // Sniffer dig: started by the trigger, stopped once the SNIFFER_DIG timer runs out.
        if (dummy instanceof net.minecraft.world.entity.animal.sniffer.Sniffer sniffer) {
            if (SNIFFER_DIG_TRIGGER.remove(uuid)) {
                sniffer.diggingAnimationState.start(sniffer.tickCount);
                SNIFFER_DIG.put(uuid, SNIFFER_DIG_TICKS);
            }
            // Digging stops once SNIFFER_DIG has counted down from 48 ticks; a new trigger
            // restarts both.
            if (!SNIFFER_DIG.containsKey(uuid)) {
                sniffer.diggingAnimationState.stop();
            }
        }
        // Frog: tongue strike once per trigger; jump animation on leaving the ground.
        if (dummy instanceof Frog frog) {
            if (FROG_TONGUE_TRIGGER.remove(uuid)) {
                frog.tongueAnimationState.start(frog.tickCount);
            }
            boolean wasGrounded = WAS_GROUNDED.getOrDefault(uuid, true);
            if (wasGrounded && !player.onGround() && player.getDeltaMovement().y > 0.2) {
                frog.jumpAnimationState.start(frog.tickCount);
            } else if (player.onGround()) {
                frog.jumpAnimationState.stop();
            }
        }
        // Horse-family rear up on a fast jump.
        if (dummy.getType() == net.minecraft.world.entity.EntityTypes.HORSE
                || dummy.getType() == net.minecraft.world.entity.EntityTypes.SKELETON_HORSE
                || dummy.getType() == net.minecraft.world.entity.EntityTypes.ZOMBIE_HORSE) {
            boolean wasGrounded = WAS_GROUNDED.getOrDefault(uuid, true);
            if (wasGrounded && !player.onGround() && player.getDeltaMovement().y > 0.4) {
                HORSE_REAR.put(uuid, HORSE_REAR_TICKS);
            }
        }
        // WAS_GROUNDED must be written after the rabbit, frog and horse checks have read it, or
        // the grounded-to-airborne edge would never be seen. It is written only on a new tick, so
        // every frame within the takeoff tick still sees the old grounded value.
        if (newTick) WAS_GROUNDED.put(uuid, player.onGround());
        // Pose-driven looping animations, updated once per tick.
        if (newTick) {
            int pose = ChimeraClientData.getPose(uuid);
            int age = player.tickCount;
            if (dummy.getType() == net.minecraft.world.entity.EntityTypes.ARMADILLO) {
                boolean rolled = (pose & ChimeraNetworking.POSE_BALL) != 0;
                anim(ARMADILLO_ROLL, uuid).animateWhen(rolled, age);
                double moveX = player.getX() - player.xo;
                double moveZ = player.getZ() - player.zo;
                float moveSpeed = (float) Math.sqrt(moveX * moveX + moveZ * moveZ);
                float spin = ARMADILLO_SPIN.getOrDefault(uuid, 0f);
                // The modulo keeps the spin within one turn, and it resets to 0 as soon as the
                // armadillo unrolls, so the next roll starts upright. For example, 0.3 blocks in a
                // tick adds 0.66 radians.
                spin = rolled ? (spin + moveSpeed * ARMADILLO_ROLL_PER_BLOCK) % ((float) Math.PI * 2f) : 0f;
                ARMADILLO_SPIN.put(uuid, spin);
            } else if (dummy.getType() == net.minecraft.world.entity.EntityTypes.BAT) {
                boolean roosting = (pose & ChimeraNetworking.POSE_ROOST) != 0;
                anim(BAT_REST, uuid).animateWhen(roosting, age);
                anim(BAT_FLY, uuid).animateWhen(!roosting, age);
            } else if (dummy.getType() == net.minecraft.world.entity.EntityTypes.AXOLOTL) {
                anim(AXOLOTL_DEAD, uuid).animateWhen((pose & ChimeraNetworking.POSE_PLAY_DEAD) != 0, age);
            }
        }
        // Ender Dragon: advance the wing flap once per tick.
        if (dummy instanceof net.minecraft.world.entity.boss.enderdragon.EnderDragon dragon && newTick) {
            dragon.oFlapTime = dragon.flapTime;
            // One flap cycle every 20 ticks, at 0.05 per tick.
            dragon.flapTime = (dragon.flapTime + 0.05f) % 1.0f;
            // On wrap-around oFlapTime moves back by 1 so interpolation keeps going forward: 0.95
            // followed by 0.0 becomes old -0.05, new 0.0.
            if (dragon.flapTime < dragon.oFlapTime) dragon.oFlapTime -= 1.0f;
            // Feed the flight history from the wearer so the neck and tail follow its movement.
            dragon.flightHistory.record(player.getY(), player.yBodyRot + 180);
        }
        // Goat ram: count the pose down.
        if (dummy.getType() == net.minecraft.world.entity.EntityTypes.GOAT && newTick) {
            Integer ramTicks = GOAT_RAM.get(uuid);
            if (ramTicks != null) {
                if (ramTicks <= 1) GOAT_RAM.remove(uuid);
                else GOAT_RAM.put(uuid, ramTicks - 1);
            }
        }
        // Count the animation timers down once per tick.
        if (newTick) {
            countDown(GHAST_CHARGE, uuid);
            countDown(HOGLIN_ATTACK, uuid);
            countDown(GOLEM_ATTACK, uuid);
            countDown(ZOMBIE_AGGRO, uuid);
            countDown(HORSE_REAR, uuid);
            countDown(PANDA_ROLL, uuid);
            countDown(BEAR_STAND, uuid);
            countDown(PIGLIN_ATTACK, uuid);
            countDown(SKELETON_AGGRO, uuid);
            countDown(RABBIT_HOP, uuid);
            countDown(RAVAGER_ROAR, uuid);
            countDown(RAVAGER_ATTACK, uuid);
            countDown(SHEEP_GRAZE, uuid);
            countDown(SNIFFER_DIG, uuid);
            countDown(WOLF_SNARL, uuid);
            countDown(VEX_CHARGE, uuid);
        }
        // A triggered charge overrides the crouch swell: ramp up, then pop back to zero.
        if (dummy.getType() == net.minecraft.world.entity.EntityTypes.CREEPER && newTick) {
            Integer left = CREEPER_CHARGE.get(uuid);
            if (left != null) {
                int remaining = left - 1;
                int chargeTicks = AbilityActions.CREEPER_CHARGE;
                // With the 50-tick window, the first tick leaves 49 remaining and a swell of 0.02,
                // and 25 remaining gives 0.5. At 0 remaining the swell is set to 1 and immediately
                // replaced by 0 below, so the last swell actually rendered is 0.98.
                CREEPER_SWELL.put(uuid, Math.min(1.0f, (chargeTicks - remaining) / (float) chargeTicks));
                if (remaining <= 0) {
                    CREEPER_CHARGE.remove(uuid);
                    CREEPER_SWELL.put(uuid, 0.0f); // pop and deflate
                } else {
                    CREEPER_CHARGE.put(uuid, remaining);
                }
            } else {
                // Swell the creeper while the player crouches, easy to charge and quick to let go.
                int charge = CREEPER_CROUCH.getOrDefault(uuid, 0);
                // Crouching adds 1 per tick up to 90 and releasing subtracts 4. With swell =
                // charge / 85 the creeper is full after 85 ticks. After release it stays full for
                // one more tick (86) before shrinking, and a full charge drains to zero in 23
                // ticks.
                charge = player.isShiftKeyDown() ? Math.min(90, charge + 1) : Math.max(0, charge - 4);
                CREEPER_CROUCH.put(uuid, charge);
                CREEPER_SWELL.put(uuid, Math.min(1.0f, charge / 85.0f));
            }
        }
    }

    /**
     * Removes the entry once it holds 1 or less instead of storing 0, so containsKey alone tells
     * whether a timer is running. Zero or negative values are dropped on the next tick.
     */
    private static void countDown(Map<UUID, Integer> timers, UUID uuid) {
        Integer left = timers.get(uuid);
        if (left != null) {
            if (left <= 1) timers.remove(uuid);
            else timers.put(uuid, left - 1);
        }
    }

    /**
     * Builds the render state and submits the dummy. Goes through the {@link EntityRenderer} base,
     * cast with a capture on the state type.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <S extends EntityRenderState> void submit(EntityRenderDispatcher dispatcher, EntityRenderer<? super LivingEntity, ?> raw,
                                                             LivingEntity dummy, Player player, CameraRenderState camera,
                                                             double x, double y, double z, PoseStack poseStack,
                                                             SubmitNodeCollector submits, float partialTick,
                                                             float creeperSwell, boolean beamOnly) {
        // The double cast through the raw type binds the renderer's state type to S, so
        // createRenderState and the dispatcher's submit work on the same state type.
        EntityRenderer<? super LivingEntity, S> renderer = (EntityRenderer<? super LivingEntity, S>) (EntityRenderer) raw;
        // A fresh render state is built from the dummy on every call, so each field set below
        // applies to this frame only.
        S state = renderer.createRenderState(dummy, partialTick);
        // beamOnly still submits the dummy so its beam draws, but hides the body.
        if (beamOnly) state.isInvisible = true;
        // Always render fullbright.
        state.lightCoords = 0xF000F0;
        if (state instanceof LivingEntityRenderState living) living.isInWater = player.isInWater();
        if (state instanceof CreeperRenderState creeper) creeper.swelling = creeperSwell;
        // Runs after the generic fields above, so mob-specific code can still override them; the
        // illusioner sets isInvisible itself.
        applyMobAnimation(state, player, partialTick);
        // Warden Head: outline the morph in a light blue glow.
        if (ChimeraClientData.hasWardenHead()) {
            // ARGB, with a fully opaque alpha byte.
            state.outlineColor = 0xFF4FD8FF;
        }
        dispatcher.submit(state, camera, x, y, z, poseStack, submits);
    }

    /**
     * Sets the mob-specific render state fields from the wearer's movement, pose flags and the
     * animation timers kept in this class.
     */
    private static void applyMobAnimation(EntityRenderState state, Player player, float partialTick) {
        // Deltas between the last two ticks, not per frame, so they stay steady between ticks.
        // motion is the horizontal speed in blocks per tick.
        double verticalMotion = player.getY() - player.yo;
        double deltaX = player.getX() - player.xo;
        double deltaZ = player.getZ() - player.zo;
        double motion = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);
        if (state instanceof GoatRenderState goat) {
            // Ram: the head tilts forward and back over GOAT_RAM_TICKS.
            Integer left = GOAT_RAM.get(player.getUUID());
            if (left != null) {
                float progress = Mth.clamp(
                        (GOAT_RAM_TICKS - (left - partialTick)) / (float) GOAT_RAM_TICKS, 0f, 1f);
                // With 7 of 14 ticks left and partialTick 0, progress is 0.5, giving the peak tilt
                // of 1.3 radians. Progress 0 and 1 both give no tilt.
                goat.rammingXHeadRot = GOAT_RAM_PEAK * Mth.sin(progress * (float) Math.PI);
            }
        } else if (state instanceof DolphinRenderState dolphin) {
            // Flop on land; swim while moving otherwise. Pitch follows the vertical motion.
            boolean onLand = player.onGround() && !player.isInWater();
            ((ChimeraRenderState) dolphin).chimera$setFlopping(onLand);
            dolphin.isMoving = !onLand && (motion > 0.003 || Math.abs(verticalMotion) > 0.02
                    || player.walkAnimation.speed() > 0.01f);
            // Rising 0.2 blocks per tick gives -36 degrees; the tilt is capped at ±70.
            dolphin.xRot = (float) Mth.clamp(-verticalMotion * 180.0, -70.0, 70.0);
        } else if (state instanceof PhantomRenderState phantom) {
            // Tip the body toward the wearer's direction of travel.
            if (motion > 1.0E-4 || Math.abs(verticalMotion) > 1.0E-4) {
                // The horizontal floor of 0.05 keeps a climb in place from pointing straight up:
                // rising 0.05 per tick while standing still gives 45 degrees. The pitch is left
                // untouched when both motions are tiny.
                phantom.xRot = (float) Math.toDegrees(Math.atan2(verticalMotion, Math.max(motion, 0.05)));
            }
        }
        else if (state instanceof ArmadilloRenderState armadillo) {
            // Rolled-up pose flag plus the roll animation ticked in driveMobAnimation.
            UUID uuid = player.getUUID();
            // Pose flags share one int: 1 rolled armadillo, 2 axolotl play-dead, 4 bat roost, 0x40
            // illusioner clones, 0x80 parrot party, 0x100 puffed pufferfish, 0x200 closed shulker.
            armadillo.isHidingInShell = (ChimeraClientData.getPose(uuid) & ChimeraNetworking.POSE_BALL) != 0;
            armadillo.rollUpAnimationState.copyFrom(anim(ARMADILLO_ROLL, uuid));
        } else if (state instanceof BatRenderState bat) {
            // Roosting bats rest; otherwise they fly.
            UUID uuid = player.getUUID();
            bat.isResting = (ChimeraClientData.getPose(uuid) & ChimeraNetworking.POSE_ROOST) != 0;
            bat.restAnimationState.copyFrom(anim(BAT_REST, uuid));
            bat.flyAnimationState.copyFrom(anim(BAT_FLY, uuid));
        } else if (state instanceof AxolotlRenderState axolotl) {
            // Play-dead comes from the pose flag; the remaining factors from the wearer's movement.
            UUID uuid = player.getUUID();
            boolean playingDead = (ChimeraClientData.getPose(uuid) & ChimeraNetworking.POSE_PLAY_DEAD) != 0;
            boolean inWater = player.isInWater();
            axolotl.playingDeadFactor = playingDead ? 1f : 0f;
            axolotl.playDeadAnimationState.copyFrom(anim(AXOLOTL_DEAD, uuid));
            axolotl.inWaterFactor = inWater ? 1f : 0f;
            axolotl.onGroundFactor = (!inWater && player.onGround()) ? 1f : 0f;
            // 0.1 blocks per tick gives 0.6; one sixth of a block per tick or faster saturates at
            // 1.
            axolotl.movingFactor = (float) Mth.clamp(motion * 6.0, 0.0, 1.0);
        } else if (state instanceof BeeRenderState bee) {
            bee.isOnGround = player.onGround();
            // Roll only while swinging.
            bee.rollAmount = player.isSwinging()
                    ? Mth.sin(player.getSwingAnimation(partialTick) * (float) Math.PI) : 0f;
            bee.isAngry = player.isSwinging();
            bee.hasStinger = true;
        } else if (state instanceof GhastRenderState ghast) {
            // Show the charging look while the charge timer runs.
            ghast.isCharging = GHAST_CHARGE.containsKey(player.getUUID());
        } else if (state instanceof HoglinRenderState hoglin) {
            hoglin.attackAnimationRemainingTicks = HOGLIN_ATTACK.getOrDefault(player.getUUID(), 0);
        } else if (state instanceof IronGolemRenderState golem) {
            Integer left = GOLEM_ATTACK.get(player.getUUID());
            // Fractional countdown: 10 ticks at partialTick 0.5 gives 9.5, and it never goes below
            // 0.
            golem.attackTicksRemaining = left != null ? Math.max(0f, left - partialTick) : 0f;
        } else if (state instanceof IllusionerRenderState illusioner) {
            applyIllusionerAnimation(illusioner, player);
        } else if (state instanceof ZombieRenderState zombie) {
            // Raise the arms while the aggro timer runs or the wearer attacks or uses an item.
            zombie.isAggressive = ZOMBIE_AGGRO.containsKey(player.getUUID()) || player.isSwinging() || player.isUsingItem();
        } else if (state instanceof ZombifiedPiglinRenderState zpig) {
            zpig.isAggressive = ZOMBIE_AGGRO.containsKey(player.getUUID()) || player.isSwinging() || player.isUsingItem();
        } else if (state instanceof TurtleRenderState turtle) {
            turtle.isOnLand = player.onGround() && !player.isInWater();
            turtle.isLayingEgg = false;
            turtle.hasEgg = false;
        } else if (state instanceof VexRenderState vex) {
            vex.isCharging = VEX_CHARGE.containsKey(player.getUUID()) || player.isSwinging();
        } else if (state instanceof VillagerRenderState villager) {
            // Look unhappy while hurt.
            villager.isUnhappy = player.hurtTime > 0;
        } else if (state instanceof WitchRenderState witch) {
            witch.entityId = player.getId();
            witch.isHoldingItem = !player.getMainHandItem().isEmpty();
            witch.isHoldingPotion = player.getMainHandItem().getItem() instanceof PotionItem;
        } else if (state instanceof WitherRenderState wither) {
            // Powered once under half health.
            wither.isPowered = player.getHealth() < player.getMaxHealth() * 0.5f;
            wither.invulnerableTicks = 0f;
        } else if (state instanceof WolfRenderState wolf) {
            // Angry while snarling or swinging; sit while crouching on the ground.
            UUID uuid = player.getUUID();
            wolf.isAngry = WOLF_SNARL.containsKey(uuid) || player.isSwinging();
            wolf.isSitting = player.isShiftKeyDown() && player.onGround();
            // 0.62831855 is π/5 radians; an angry wolf holds the tail at 0.
            wolf.tailAngle = wolf.isAngry ? 0f : 0.62831855f;
        } else if (state instanceof SquidRenderState squid) {
            // Tentacles pulse faster with speed; the body tilts toward the swim direction in water.
            boolean swimming = player.isInWater();
            float speed = (float) Mth.clamp(motion * 8.0, 0.2, 1.0);
            float age = player.tickCount + partialTick;
            // speed never drops below 0.2, so the tentacles keep a slow pulse when idle. It scales
            // both the pulse rate and its amplitude, which is at most 0.9.
            squid.tentacleAngle = Math.abs(Mth.sin(age * 0.25f * speed)) * 0.9f * speed;
            // Rising straight up gives 0, horizontal swimming -90, and sinking straight down -180
            // degrees.
            squid.xBodyRot = swimming ? -(float) Math.toDegrees(Math.atan2(motion, verticalMotion)) : 0f;
            squid.zBodyRot = 0f;
        } else if (state instanceof HappyGhastRenderState ghast) {
            // Ridden when carrying a passenger; always shows a harness.
            ghast.isRidden = player.isVehicle();
            ghast.bodyItem = new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.HARNESS.asList().get(0));
        } else if (state instanceof EquineRenderState equine) {
            // Rear up over HORSE_REAR_TICKS.
            Integer left = HORSE_REAR.get(player.getUUID());
            if (left != null) {
                float progress = Mth.clamp((HORSE_REAR_TICKS - (left - partialTick)) / (float) HORSE_REAR_TICKS, 0f, 1f);
                equine.standAnimation = Mth.sin(progress * (float) Math.PI);
            }
            if (equine instanceof DonkeyRenderState donkey) donkey.hasChest = true;
        } else if (state instanceof GuardianRenderState guardian) {
            // Spikes always fully extended.
            guardian.spikesAnimation = 1f;
        } else if (state instanceof FoxRenderState fox) {
            fox.isPouncing = !player.onGround() && !player.isInWater() && !player.onClimbable();
            fox.isCrouching = player.isShiftKeyDown() && player.onGround();
            fox.crouchAmount = fox.isCrouching ? 1f : 0f;
        } else if (state instanceof LlamaRenderState llama) {
            llama.hasChest = true; // always show the chest
        } else if (state instanceof SlimeRenderState slime) {
            slime.size = 2;
            // The local player's magma charge squashes the cube; otherwise it stretches with
            // vertical motion while airborne.
            float charge = player == Minecraft.getInstance().player
                    ? ModKeybinds.getMagmaCharge() : 0f;
            if (charge > 0f) {
                // A full magma charge of 1 gives a squash of -0.6.
                slime.squish = -charge * 0.6f;
            } else if (!player.onGround()) {
                // Rising 0.5 per tick gives 0.4; the value stays within -0.35 to 0.5.
                slime.squish = (float) Mth.clamp(verticalMotion * 0.8, -0.35, 0.5);
            } else {
                slime.squish = 0f;
            }
        } else if (state instanceof PandaRenderState panda) {
            // Roll over PANDA_ROLL_TICKS.
            Integer left = PANDA_ROLL.get(player.getUUID());
            if (left != null) {
                float progress = Mth.clamp((PANDA_ROLL_TICKS - (left - partialTick)) / (float) PANDA_ROLL_TICKS, 0f, 1f);
                panda.rollAmount = Mth.sin(progress * (float) Math.PI);
                // rollTime counts up from 0 at the start of the roll to PANDA_ROLL_TICKS as left
                // runs out.
                panda.rollTime = PANDA_ROLL_TICKS - left + partialTick;
            }
            // Sit while crouching on the ground; eat while using an item.
            panda.isSitting = player.isShiftKeyDown() && player.onGround();
            panda.sitAmount = panda.isSitting ? 1f : 0f;
            panda.isEating = player.isUsingItem();
        } else if (state instanceof PolarBearRenderState bear) {
            // Stand up over BEAR_STAND_TICKS after a swing.
            Integer left = BEAR_STAND.get(player.getUUID());
            if (left != null) {
                float progress = Mth.clamp((BEAR_STAND_TICKS - (left - partialTick)) / (float) BEAR_STAND_TICKS, 0f, 1f);
                bear.standScale = Mth.sin(progress * (float) Math.PI);
            }
        } else if (state instanceof ParrotRenderState parrot) {
            // Dance on the pose flag, fly while airborne out of water, otherwise stand.
            boolean partying = (ChimeraClientData.getPose(player.getUUID())
                    & ChimeraNetworking.POSE_DANCE) != 0;
            boolean flying = !player.onGround() && !player.isInWater();
            parrot.pose = partying ? net.minecraft.client.model.animal.parrot.ParrotModel.Pose.PARTY
                    : flying ? net.minecraft.client.model.animal.parrot.ParrotModel.Pose.FLYING
                    : net.minecraft.client.model.animal.parrot.ParrotModel.Pose.STANDING;
            // The flap angle grows by 1.2 per tick while flying or dancing.
            parrot.flapAngle = (flying || partying) ? (player.tickCount + partialTick) * 1.2f : 0f;
        } else if (state instanceof PufferfishRenderState puff) {
            // Fully puffed on the pose flag, half puffed while sprinting in water.
            boolean guarding = (ChimeraClientData.getPose(player.getUUID())
                    & ChimeraNetworking.POSE_INFLATE) != 0;
            // 2 is fully puffed, 1 half puffed, 0 deflated; the pose flag wins over sprinting.
            puff.puffState = guarding ? 2 : player.isInWater() && player.isSprinting() ? 1 : 0;
        } else if (state instanceof FelineRenderState feline) {
            feline.isCrouching = player.isShiftKeyDown();
            feline.isSprinting = player.isSprinting();
        } else if (state instanceof PiglinRenderState piglin) {
            // Melee pose while attacking; crossbow poses while holding one.
            boolean holdingCrossbow = player.getMainHandItem().getItem() instanceof CrossbowItem;
            // No arm pose is assigned when none of these hold, so the one from createRenderState
            // stays.
            if (PIGLIN_ATTACK.containsKey(player.getUUID()) || player.isSwinging()) {
                piglin.armPose = PiglinArmPose.ATTACKING_WITH_MELEE_WEAPON;
            } else if (holdingCrossbow && player.isUsingItem()) {
                piglin.armPose = PiglinArmPose.CROSSBOW_CHARGE;
            } else if (holdingCrossbow) {
                piglin.armPose = PiglinArmPose.CROSSBOW_HOLD;
            }
        } else if (state instanceof SkeletonRenderState skeleton) {
            // Bow pose while holding a bow; raised arms while the aggro timer runs or swinging.
            skeleton.isHoldingBow = player.getMainHandItem().getItem() instanceof BowItem;
            skeleton.isAggressive = SKELETON_AGGRO.containsKey(player.getUUID()) || player.isSwinging();
        } else if (state instanceof RabbitRenderState rabbit) {
            // Hop progress over RABBIT_HOP_TICKS plus the hop animation started in driveMobAnimation.
            UUID uuid = player.getUUID();
            Integer left = RABBIT_HOP.get(uuid);
            rabbit.jumpCompletion = left != null
                    ? Mth.clamp((RABBIT_HOP_TICKS - (left - partialTick)) / RABBIT_HOP_TICKS, 0f, 1f) : 0f;
            rabbit.hopAnimationState.copyFrom(anim(RABBIT_HOP_ANIM, uuid));
        } else if (state instanceof RavagerRenderState ravager) {
            // Roar over RAVAGER_ROAR_TICKS; bite from the attack timer.
            UUID uuid = player.getUUID();
            Integer roar = RAVAGER_ROAR.get(uuid);
            ravager.roarAnimation = roar != null
                    ? Mth.clamp((RAVAGER_ROAR_TICKS - (roar - partialTick)) / RAVAGER_ROAR_TICKS, 0f, 1f) : 0f;
            Integer bite = RAVAGER_ATTACK.get(uuid);
            // Same fractional countdown as the iron golem, floored at 0.
            ravager.attackTicksRemaining = bite != null ? Math.max(0f, bite - partialTick) : 0f;
        } else if (state instanceof SheepRenderState sheep) {
            // Graze: lower the head over 4 ticks, nibble, raise it over the last 4 ticks.
            Integer left = SHEEP_GRAZE.get(player.getUUID());
            if (left != null) {
                float t = SHEEP_GRAZE_TICKS - (left - partialTick);
                // With 40 ticks, the head lowers over t 0 to 4, stays down until t 36, and rises
                // over the last 4 ticks.
                sheep.headEatPositionScale = t < 4 ? t / 4 : (t > SHEEP_GRAZE_TICKS - 4 ? (SHEEP_GRAZE_TICKS - t) / 4 : 1);
                // The nibble follows one half sine over t 4 to 36, peaking at 0.62 at t 20.
                sheep.headEatAngleScale = t >= 4 && t <= SHEEP_GRAZE_TICKS - 4
                        ? Mth.sin((t - 4) / (SHEEP_GRAZE_TICKS - 8) * (float) Math.PI) * 0.62f : 0f;
            }
        } else if (state instanceof ShulkerRenderState shulker) {
            // Closed shell on the pose flag, slightly open otherwise.
            boolean closed = (ChimeraClientData.getPose(player.getUUID()) & ChimeraNetworking.POSE_SHELL) != 0;
            shulker.peekAmount = closed ? 0f : 0.3f;
        } else if (state instanceof StriderRenderState strider) {
            // Shiver when in water or rain, or in powder snow.
            strider.isSuffocating = player.isInWaterOrRain() || player.isInPowderSnow;
        } else if (state instanceof IllagerRenderState illager) {
            // Attack pose while swinging; crossbow charge and hold poses otherwise.
            boolean crossbow = player.getMainHandItem().getItem() instanceof CrossbowItem;
            if (player.isSwinging()) {
                illager.armPose = AbstractIllager.IllagerArmPose.ATTACKING;
                illager.isAggressive = true;
            } else if (crossbow && player.isUsingItem()) {
                illager.armPose = AbstractIllager.IllagerArmPose.CROSSBOW_CHARGE;
                // Ticks the item has been in use so far, floored at 0.
                illager.ticksUsingItem = Math.max(0, player.getMainHandItem().getUseDuration(player)
                        - player.getUseItemRemainingTicks());
            } else if (crossbow) {
                illager.armPose = AbstractIllager.IllagerArmPose.CROSSBOW_HOLD;
            }
        }
    }

    /** Illusioner: attack or spellcasting arms, and mirror images while the pose flag is set. */
    private static void applyIllusionerAnimation(IllusionerRenderState illusioner, Player player) {
        UUID uuid = player.getUUID();
        boolean clones = (ChimeraClientData.getPose(uuid) & ChimeraNetworking.POSE_MIRROR) != 0;
        if (player.isSwinging()) {
            illusioner.armPose = AbstractIllager.IllagerArmPose.ATTACKING;
            illusioner.isAggressive = true;
        } else if (clones) {
            illusioner.armPose = AbstractIllager.IllagerArmPose.SPELLCASTING;
            illusioner.isCastingSpell = true;
        }
        if (clones) {
            // Hide the body and scatter four mirror images; the offsets re-scatter every 10 ticks.
            illusioner.isInvisible = true;
            Vec3[] offsets = new Vec3[4];
            // The seed changes only every 10 ticks, so the four offsets hold still for 10 ticks
            // and then jump to a new scatter. Mixing in the UUID bits gives each player a
            // different pattern.
            java.util.Random random = new java.util.Random(uuid.getLeastSignificantBits() ^ (player.tickCount / 10));
            for (int i = 0; i < offsets.length; i++) {
                // Offsets fall within ±1.5 blocks horizontally and -0.2 to 0.4 vertically.
                offsets[i] = new Vec3((random.nextDouble() - 0.5) * 3.0,
                        random.nextDouble() * 0.6 - 0.2,
                        (random.nextDouble() - 0.5) * 3.0);
            }
            illusioner.illusionOffsets = offsets;
        }
    }

    /**
     * Copies the wearer's interpolated position and rotations, pose flags, equipment, swing and
     * hurt state onto the dummy. newTick gates only the walk-animation step.
     */
    private static void syncTransform(LivingEntity dummy, Player player, float partialTick, boolean newTick) {
        // Position and rotation follow the player's lerped pose every frame.
        double px = Mth.lerp(partialTick, player.xo, player.getX());
        double py = Mth.lerp(partialTick, player.yo, player.getY());
        double pz = Mth.lerp(partialTick, player.zo, player.getZ());
        dummy.setPos(px, py, pz);
        // Setting the old position equal to the new one makes the renderer's own partial-tick
        // interpolation return exactly this point, so the pose is not interpolated twice.
        dummy.xo = px; dummy.yo = py; dummy.zo = pz;
        float bodyYaw = Mth.rotLerp(partialTick, player.yBodyRotO, player.yBodyRot);
        float headYaw = Mth.rotLerp(partialTick, player.yHeadRotO, player.yHeadRot);
        float yaw = Mth.rotLerp(partialTick, player.yRotO, player.getYRot());
        float pitch = Mth.lerp(partialTick, player.xRotO, player.getXRot());
        // Each old rotation is set to the same lerped value for the same reason: interpolating old
        // and new then yields this frame's angle unchanged.
        dummy.setYRot(yaw);    dummy.yRotO = yaw;
        dummy.setXRot(pitch);  dummy.xRotO = pitch;
        dummy.setYBodyRot(bodyYaw); dummy.yBodyRotO = bodyYaw;
        dummy.setYHeadRot(headYaw);  dummy.yHeadRotO = headYaw;
        dummy.setPose(player.getPose());
        dummy.setSwimming(player.isSwimming());
        dummy.setSprinting(player.isSprinting());
        dummy.setShiftKeyDown(player.isShiftKeyDown());
        // Keeps the dummy on the player's clock, so animations started with the dummy's tickCount
        // line up with those started with player.tickCount.
        dummy.tickCount = player.tickCount;
        // Mirror the player's equipment so humanoid mobs render with matching gear.
        for (EquipmentSlot slot : PLAYER_EQUIPMENT) {
            dummy.setItemSlot(slot, player.getItemBySlot(slot));
        }
        // Copy the player's swing state onto the dummy through the mixin accessors.
        LivingEntity.SwingState playerSwing = ((SwingStateAccessor) (Object) player).chimera$getSwingState();
        LivingEntity.SwingState dummySwing = ((SwingStateAccessor) (Object) dummy).chimera$getSwingState();
        SwingStateFieldAccessor src = (SwingStateFieldAccessor) (Object) playerSwing;
        SwingStateFieldAccessor dst = (SwingStateFieldAccessor) (Object) dummySwing;
        dst.chimera$setCurrentSwing(src.chimera$getCurrentSwing());
        dst.chimera$setTicks(src.chimera$getTicks());
        dst.chimera$setOldAnimation(src.chimera$getOldAnimation());
        dst.chimera$setAnimation(src.chimera$getAnimation());
        dummy.hurtTime = player.hurtTime;
        // Step the walk animation once per tick only.
        if (newTick) {
            // Stepping this per frame would make the walk cycle run faster at higher frame rates.
            dummy.walkAnimation.update(player.walkAnimation.speed(), 0.4f, 1.0f);
        }
    }

    // ---- First-person hands: render the morph's limb in place of the player's hand ----

    /** Per-form limb paths used instead of the automatic pick. */
    private static final Map<Morph, String> LIMB_OVERRIDE = Map.of(
            Morph.ENDER_DRAGON, "body/right_front_leg"
    );
    /** Target thickness (blocks) the limb's cross-section is scaled to. */
    private static final float LIMB_THICKNESS = 0.18f;
    /** Length bounds (blocks) for a limb that is longer than it is wide. */
    private static final float LIMB_MIN_LENGTH = 0.4f;
    private static final float LIMB_MAX_LENGTH = 1.0f;
    /** Largest ratio between the cross-section scale and the length scale. */
    private static final float LIMB_MAX_STRETCH = 2.0f;
    /** Fit size (blocks) for a limb that is wider than it is long. */
    private static final float LIMB_FIT_SIZE = 0.55f;
    /** Follow only a fraction of the animated wiggle, so in-place limb motion stays gentle. */
    private static final float LIMB_SWING_DAMP = 0.4f;
    /** Extra scale for a single held limb. */
    private static final float FIRST_PERSON_ARM_SCALE = 0.7f;

    /** Draws the morph's limb in first person. Returns false when the player is not morphed
     *  or no dummy could be created, leaving the player's own hand to render. */
    public static boolean submitFirstPersonHands(PoseStack poseStack, SubmitNodeCollector submits,
                                                 LocalPlayer player, float partialTick) {
        Morph morph = ChimeraClientData.getMorphMobFor(player.getUUID());
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        if (morph == null || level == null) return false;
        LivingEntity dummy = dummyFor(player.getUUID(), morph, level);
        if (dummy == null) return false;
        // The world pass skips the local player in first person, so the hand pass steps the walk
        // animation once per tick unless the world pass already did.
        boolean newTick = player.tickCount != LAST_TICK.getOrDefault(player.getUUID(), -1);
        syncTransform(dummy, player, partialTick, newTick);
        if (newTick) LAST_TICK.put(player.getUUID(), player.tickCount);
        EntityRenderer<?, ?> raw = minecraft.getEntityRenderDispatcher().getRenderer(dummy);
        if (raw instanceof LivingEntityRenderer<?, ?, ?> rawLiving) {
            renderLimb(rawLiving, dummy, poseStack, submits, partialTick, morph);
        }
        return true;
    }

    /** Builds the model for the dummy's current pose, finds the limb and draws just it. */
    private static void renderLimb(LivingEntityRenderer renderer, LivingEntity dummy, PoseStack poseStack,
                                   SubmitNodeCollector submits, float partialTick, Morph morph) {
        LivingEntityRenderState state = (LivingEntityRenderState) renderer.createRenderState(dummy, partialTick);
        EntityModel model = renderer.getModel();
        model.setupAnim(state);
        ModelPart root = model.root();
        Set<String> paths = collectPartPaths(root);
        String override = LIMB_OVERRIDE.get(morph);
        // The override is used only if its path exists in this model. Otherwise the best
        // right-side or unsided limb is picked, and null means nothing is drawn.
        String path = override != null && navigate(root, override) != null ? override : bestLimb(paths, false);
        if (path == null) return;
        Identifier texture = renderer.getTextureLocation(state);
        RenderType renderType = model.renderType(texture);
        // Legs come in pairs: draw the matching left leg too. Anything else is drawn alone.
        String second = null;
        if (leafOf(path).contains("leg")) {
            // replace swaps every "right" in the path, parents included. If nothing changes or the
            // mirrored part is missing, the best left-side limb is used instead.
            String mirrored = path.replace("right", "left");
            second = !mirrored.equals(path) && navigate(root, mirrored) != null ? mirrored : bestLimb(paths, true);
        }
        // Two distinct parts are drawn as a pair at full scale; otherwise a single limb is drawn
        // at FIRST_PERSON_ARM_SCALE.
        if (second != null && !second.equals(path)) {
            submitLimb(navigate(root, path), poseStack, submits, renderType, false, true);
            submitLimb(navigate(root, second), poseStack, submits, renderType, true, true);
        } else {
            submitLimb(navigate(root, path), poseStack, submits, renderType, false, false);
        }
    }

    /**
     * Fits one model part to hand size and submits it in first-person space. Paired paws sit
     * left and right at full scale; a single limb is held on the right at
     * {@link #FIRST_PERSON_ARM_SCALE}.
     */
    private static void submitLimb(ModelPart limb, PoseStack poseStack, SubmitNodeCollector submits,
                                   RenderType renderType, boolean leftSide, boolean paired) {
        if (limb == null) return;
        // Measure the bounds in the rest pose, then restore the animated pose.
        net.minecraft.client.model.geom.PartPose posed = limb.storePose();
        limb.resetPose();
        PoseStack unit = new PoseStack();
        // The same flip as the last scale below, so the bounds are in the space the part is drawn
        // in.
        unit.scale(-1f, -1f, 1f); // entity model space
        final float[] bounds = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE,
                -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        limb.getExtentsForGui(unit, v -> {
            bounds[0] = Math.min(bounds[0], v.x()); bounds[1] = Math.min(bounds[1], v.y()); bounds[2] = Math.min(bounds[2], v.z());
            bounds[3] = Math.max(bounds[3], v.x()); bounds[4] = Math.max(bounds[4], v.y()); bounds[5] = Math.max(bounds[5], v.z());
        });
        limb.loadPose(posed);
        // The bounds start inverted, so min above max means no vertex was visited and the part is
        // skipped.
        if (bounds[0] > bounds[3]) return;
        net.minecraft.client.model.geom.PartPose rest = limb.getInitialPose();
        // Damp the animated deviation from the rest pose (pitch inverted).
        limb.xRot = rest.xRot() - (limb.xRot - rest.xRot()) * LIMB_SWING_DAMP;
        limb.yRot = rest.yRot() + (limb.yRot - rest.yRot()) * LIMB_SWING_DAMP;
        limb.zRot = rest.zRot() + (limb.zRot - rest.zRot()) * LIMB_SWING_DAMP;
        float cx = (bounds[0] + bounds[3]) * 0.5f, cz = (bounds[2] + bounds[5]) * 0.5f;
        float h = Math.max(bounds[4] - bounds[1], 0.0001f);                 // length along Y
        float rw = Math.max(bounds[3] - bounds[0], bounds[5] - bounds[2]);  // widest cross-section
        float sy, s, topY;
        if (h >= rw) {
            // Long limb: scale the cross-section to LIMB_THICKNESS, keep the length in bounds,
            // and anchor it at its top end.
            sy = Mth.clamp(LIMB_THICKNESS / Math.max(rw, 0.0001f), LIMB_MIN_LENGTH / h, LIMB_MAX_LENGTH / h);
            // The cross-section scale may differ from the length scale by at most a factor of 2
            // either way.
            s = Mth.clamp(LIMB_THICKNESS / Math.max(rw, 0.0001f), sy / LIMB_MAX_STRETCH, sy * LIMB_MAX_STRETCH);
            topY = bounds[1];
        } else {
            // Wide part: one uniform factor, centered.
            sy = s = LIMB_FIT_SIZE / rw;
            topY = (bounds[1] + bounds[4]) * 0.5f;
        }
        poseStack.pushPose();
        float side = leftSide ? -1f : 1f;
        // Paired paws sit mirrored at ±0.36; a single limb sits at 0.35 on the right.
        float out = paired ? 0.36f * side : 0.35f;
        poseStack.translate(out, paired ? -0.3 : -0.28, -0.75);
        poseStack.rotate(Axis.ZP.rotationDegrees(paired ? 18f * side : -40f));
        poseStack.rotate(Axis.XP.rotationDegrees(paired ? 160f : 90f));
        poseStack.rotate(Axis.YP.rotationDegrees(paired ? 10f * side : 20f));
        float fit = paired ? 1.0f : FIRST_PERSON_ARM_SCALE;
        poseStack.scale(s * fit, sy * fit, s * fit);
        // Moves the top centre of the flipped bounds (the centre for wide parts) onto the hand
        // position.
        poseStack.translate(-cx, -topY, -cz);
        // Applied to the vertices first, matching the flip the bounds were measured under.
        poseStack.scale(-1f, -1f, 1f);
        submits.submitModelPart(limb, poseStack, renderType, 0xF000F0, OverlayTexture.NO_OVERLAY, null);
        poseStack.popPose();
    }

    private static Set<String> collectPartPaths(ModelPart root) {
        Set<String> paths = new HashSet<>();
        // Walking up each reported path also adds every ancestor, so parents are navigable and
        // scorable; the set drops repeats.
        root.visit(new PoseStack(), (pose, path, index, cube) -> {
            // index the visited part and each of its ancestors
            for (String p = path; !p.isEmpty(); ) {
                paths.add(p);
                int slash = p.lastIndexOf('/');
                p = slash < 0 ? "" : p.substring(0, slash);
            }
        });
        return paths;
    }

    /** Picks the most limb-like path on the requested side. */
    private static String bestLimb(Set<String> paths, boolean wantLeft) {
        String best = null;
        // Only scores above 0 can win, so null means no limb-like leaf on that side. Ties keep
        // whichever path the HashSet yields first.
        int bestScore = 0;
        for (String p : paths) {
            // Side is judged by the leaf name alone; wantLeft false accepts right-side and unsided
            // names.
            if (leafOf(p).contains("left") != wantLeft) continue;
            int score = limbScore(p);
            if (score > bestScore) { bestScore = score; best = p; }
        }
        return best;
    }

    private static String leafOf(String path) {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    /**
     * "body/right_front_leg" scores 400 + 30 - 5 = 425, and a top-level "left_hind_leg" scores 80.
     * Names are matched as substrings and the first matching kind wins. Unsided names get 10,
     * between right (30) and left (0).
     */
    private static int limbScore(String path) {
        String leaf = leafOf(path);
        int kind;
        if (leaf.contains("arm")) kind = 500;
        else if (leaf.contains("front") && leaf.contains("leg") || leaf.contains("fore")) kind = 400;
        else if (leaf.contains("wing")) kind = 300;
        else if (leaf.contains("flipper") || leaf.contains("fin")) kind = 250;
        else if (leaf.contains("leg")) kind = 200 - (leaf.contains("hind") || leaf.contains("back") || leaf.contains("rear") ? 120 : 0);
        else if (leaf.contains("claw") || leaf.contains("tentacle") || leaf.contains("foot")) kind = 100;
        else return 0;
        int side = leaf.contains("right") ? 30 : leaf.contains("left") ? 0 : 10;
        int depth = (int) path.chars().filter(c -> c == '/').count();
        return kind + side - 5 * depth;
    }

    private static ModelPart navigate(ModelPart root, String path) {
        ModelPart cur = root;
        for (String seg : path.split("/")) {
            if (seg.isEmpty()) continue;
            if (!cur.hasChild(seg)) return null;
            cur = cur.getChild(seg);
        }
        // Returns null for a missing segment, an empty path, or one that resolves to the root.
        // Empty segments from doubled slashes are skipped.
        return cur == root ? null : cur;
    }

    /** Returns the cached dummy for this player, creating a new one when the form or the level changes. */
    private static LivingEntity dummyFor(UUID uuid, Morph morph, ClientLevel level) {
        Dummy cached = DUMMIES.get(uuid);
        if (cached != null && cached.mob() == morph && (cached.entity() == null || cached.entity().level() == level)) {
            return cached.entity();
        }
        // A type that does not create a LivingEntity yields null. That null is cached too, so
        // creation is not retried every frame until the form changes.
        LivingEntity entity = morph.getEntityType().create(level, EntitySpawnReason.LOAD) instanceof LivingEntity living
                ? living : null;
        if (entity != null) {
            // For typical hashes this gives an id from -1 to -1000000.
            entity.setId(-(Math.abs(uuid.hashCode()) % 1000000 + 1));
            entity.noPhysics = true;
        }
        DUMMIES.put(uuid, new Dummy(morph, entity));
        return entity;
    }

    /** A private, never-added dummy entity for this player+morph, recreated when the form or the level changes.
     *  Negative ids keep it apart from real entity ids. */
    private record Dummy(Morph mob, LivingEntity entity) {}
    private static final Map<UUID, Dummy> DUMMIES = new HashMap<>();
    /** Last game tick we applied animation for, per player, so we step walkAnimation once/tick. */
    private static final Map<UUID, Integer> LAST_TICK = new HashMap<>();
    /** Last seen swing state, per player, for edge-detecting a new swing. */
    private static final Map<UUID, Boolean> WAS_SWINGING = new HashMap<>();
    private static final int CROUCH_PRIME_TICKS = 60;
    private static final int FUSE_TICKS = 30;
    /** Creeper crouch hold ticks, current swell and remaining charge ticks, per player. */
    private static final Map<UUID, Integer> CREEPER_CROUCH = new HashMap<>();
    private static final Map<UUID, Float> CREEPER_SWELL = new HashMap<>();
    private static final Map<UUID, Integer> CREEPER_CHARGE = new HashMap<>();
    /** Pending warden sonic boom animations. */
    private static final Set<UUID> SONIC_BOOM_TRIGGER = new HashSet<>();
    /** Remaining animation ticks of a goat's forward ram pose, per player. */
    private static final Map<UUID, Integer> GOAT_RAM = new HashMap<>();
    /** Remaining ticks of a ghast's charging look, per player. */
    private static final Map<UUID, Integer> GHAST_CHARGE = new HashMap<>();
    /** Remaining animation ticks of a hoglin's toss attack, per player. */
    private static final Map<UUID, Integer> HOGLIN_ATTACK = new HashMap<>();
    /** Remaining animation ticks of an iron golem's attack, per player. */
    private static final Map<UUID, Integer> GOLEM_ATTACK = new HashMap<>();
    /** Remaining ticks of zombie-family raised arms, per player. */
    private static final Map<UUID, Integer> ZOMBIE_AGGRO = new HashMap<>();
    /** Remaining animation ticks of a horse-family rear up, per player. */
    private static final Map<UUID, Integer> HORSE_REAR = new HashMap<>();
    private static final int HORSE_REAR_TICKS = 16;
    /** Last seen grounded state, for detecting when a jump starts. */
    private static final Map<UUID, Boolean> WAS_GROUNDED = new HashMap<>();
    /** Pending frog tongue strikes. */
    private static final Set<UUID> FROG_TONGUE_TRIGGER = new HashSet<>();
    /** Remaining animation ticks of a panda's forward roll, per player. */
    private static final Map<UUID, Integer> PANDA_ROLL = new HashMap<>();
    private static final int PANDA_ROLL_TICKS = 16;
    /** Remaining animation ticks of a polar bear's stand, per player. */
    private static final Map<UUID, Integer> BEAR_STAND = new HashMap<>();
    private static final int BEAR_STAND_TICKS = 14;
    /** Remaining animation ticks of a piglin's melee attack, per player. */
    private static final Map<UUID, Integer> PIGLIN_ATTACK = new HashMap<>();
    /** Remaining ticks of a skeleton-family raised-weapon pose, per player. */
    private static final Map<UUID, Integer> SKELETON_AGGRO = new HashMap<>();
    // Pose-driven looping animations, one AnimationState per player (see anim()).
    private static final Map<UUID, AnimationState> ARMADILLO_ROLL = new HashMap<>();
    private static final Map<UUID, AnimationState> BAT_REST = new HashMap<>();
    private static final Map<UUID, AnimationState> BAT_FLY = new HashMap<>();
    private static final Map<UUID, AnimationState> AXOLOTL_DEAD = new HashMap<>();
    private static final Map<UUID, Float> ARMADILLO_SPIN = new HashMap<>();
    private static final float ARMADILLO_ROLL_PER_BLOCK = 2.2f;
    /** Rabbit hop timer and the hop animation it plays, ticked out over RABBIT_HOP_TICKS. */
    private static final Map<UUID, Integer> RABBIT_HOP = new HashMap<>();
    private static final Map<UUID, AnimationState> RABBIT_HOP_ANIM = new HashMap<>();
    private static final int RABBIT_HOP_TICKS = 10;
    /** Ravager roar and bite timers, per player. */
    private static final Map<UUID, Integer> RAVAGER_ROAR = new HashMap<>();
    private static final Map<UUID, Integer> RAVAGER_ATTACK = new HashMap<>();
    private static final int RAVAGER_ROAR_TICKS = 20;
    /** Sheep graze timer, per player. */
    private static final Map<UUID, Integer> SHEEP_GRAZE = new HashMap<>();
    private static final int SHEEP_GRAZE_TICKS = 40;
    /** Sniffer dig: the timer keeps the digging animation running; the trigger starts it. */
    private static final Map<UUID, Integer> SNIFFER_DIG = new HashMap<>();
    private static final Set<UUID> SNIFFER_DIG_TRIGGER = new HashSet<>();
    private static final int SNIFFER_DIG_TICKS = 48;
    /** Wolf anger timer, per player. */
    private static final Map<UUID, Integer> WOLF_SNARL = new HashMap<>();
    /** Vex charge timer, per player. */
    private static final Map<UUID, Integer> VEX_CHARGE = new HashMap<>();
    /** Equipment slots mirrored from the wearer onto the dummy. */
    private static final EquipmentSlot[] PLAYER_EQUIPMENT =
            {EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND, EquipmentSlot.HEAD,
                    EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    /** How many ticks a goat ram pose is held for (~0.7s). */
    private static final int GOAT_RAM_TICKS = 14;
    /** Peak forward (X) head tilt (radians) at the middle of the ram windup. */
    private static final float GOAT_RAM_PEAK = 1.3f;

    /** Returns (creating once) the player's AnimationState in the given map. */
    private static AnimationState anim(Map<UUID, AnimationState> states, UUID uuid) {
        // Created on first use and kept per player, so start and stop persist between frames.
        return states.computeIfAbsent(uuid, k -> new AnimationState());
    }


}
