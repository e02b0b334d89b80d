/*
 * Runs every morph passive for one server player on each call of apply. It reads the morph on
 * head, body, arms and legs plus any full set from ChimeraData, then applies effects, damage,
 * movement, inventory top-ups and block changes for each match. Control runs apply, applyBEMobs,
 * applyCMobs, applyDMobs, applyFMobs, applyGIMobs, applyLPMobs, applyRSMobs and applyTZMobs in
 * that order, each calling the next at its end, and only then mirror and broadcastPose. Per-player
 * state lives in static UUID-keyed maps and sets shared by all calls; countdowns there drop by one
 * per apply call, so tick constants match real ticks only if apply runs once per server tick.
 * Public static toggles, triggers and queries let other code start these states or read them.
 */
package peltavex.chimera.ability;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import peltavex.chimera.data.ChimeraData;
import peltavex.chimera.data.ChimeraState;
import peltavex.chimera.duck.ChimeraEntityAccess;
import peltavex.chimera.entity.DragonHitbox;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;
import peltavex.chimera.net.ChimeraNetworking;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Prediction;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.parrot.Parrot;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Applies the moment-to-moment passive perks and abilities of whatever is
 * equipped. Anything that edits attributes defers to {@link AttributeManager}
 * so multipliers can't clobber each other. Also mirrors the equipped set onto
 * the player ({@link ChimeraEntityAccess}) so the client-side model and
 * hitboxes follow.
 */
public final class PassiveApplier {

    /**
     * Once the condition behind a reapply call stops holding, the last instance is not removed
     * here; it simply runs out within these 40 ticks.
     */
    private static final int EFFECT_DURATION = 40; // 2s — re-applied while the passive holds

    /**
     * Consecutive sneaking calls needed in handleCreeperFuse before the fuse is lit; releasing
     * shift earlier discards the count.
     */
    private static final int CROUCH_PRIME_TICKS = 60;
    /**
     * Fuse countdown stored once primed. The call that reads 0 detonates, so a fuse set to 30 goes
     * off on the 31st call after priming.
     */
    private static final int FUSE_TICKS = 30;
    /**
     * Counted down once per call by handleAxolotlBody; regeneration and target-clearing run on
     * each of those calls.
     */
    private static final int PLAY_DEAD_TICKS = 200; // 10s axolotl play dead
    /**
     * Starts when play dead ends and is counted down only inside handleAxolotlBody, so it pauses
     * while the axolotl body is off.
     */
    private static final int PLAY_DEAD_COOLDOWN = 600; // 30s before it can trip again
    /**
     * Compared with <=, so health of exactly 4.0 already trips play dead.
     */
    private static final float PLAY_DEAD_THRESHOLD = 4.0f; // trips at 2 hearts

    /**
     * Creeper crouch counter; grows by one per sneaking call and is cleared when shift is
     * released, the blast goes off or the body is removed.
     */
    private static final Map<UUID, Integer> crouchTicks = new HashMap<>();
    /**
     * Remaining fuse; the entry's presence means primed, and while it exists handleCreeperFuse
     * ignores crouching.
     */
    private static final Map<UUID, Integer> fuse = new HashMap<>();
    /**
     * Last effective full-set key seen by mirror, null when not morphed; a change triggers
     * refreshDimensions once instead of on every call.
     */
    private static final Map<UUID, String> lastFullSet = new HashMap<>();
    /**
     * Players whose next creeper blast is charged; set by setCharged and cleared by detonate, so
     * one charge is spent per blast.
     */
    private static final Set<UUID> charged = new HashSet<>();
    /**
     * Armadillo roll state flipped by toggleBall; dropped when the body changes or rollImpact
     * detects an abrupt stop.
     */
    private static final Set<UUID> balled = new HashSet<>();
    /**
     * Previous call's horizontal roll speed, compared in rollImpact to detect a sudden stop.
     */
    private static final Map<UUID, Double> lastRollSpeed = new HashMap<>();
    /**
     * Previous call's position while rolling; rollImpact skips the hit check on the call that
     * first stores it.
     */
    private static final Map<UUID, Vec3> lastRollPos = new HashMap<>();
    /**
     * Remaining play-dead calls; presence means the player is playing dead and sets the
     * POSE_PLAY_DEAD flag.
     */
    private static final Map<UUID, Integer> playDead = new HashMap<>();
    /**
     * Remaining cooldown calls after play dead; while present, low health cannot trip it again.
     */
    private static final Map<UUID, Integer> playDeadCooldown = new HashMap<>();
    /**
     * Bee water lockout, refilled to the maximum on each wet call and counted down while dry; any
     * entry blocks bee flight in updatePartFlight.
     */
    private static final Map<UUID, Integer> beeWaterPenalty = new HashMap<>();
    private static final int BEE_WATER_LOCKOUT = 200; // 10s unable to fly after getting wet
    /**
     * Players currently roosting with bat legs, rebuilt each call by handleBatRoost.
     */
    private static final Set<UUID> roosting = new HashSet<>();
    /**
     * Cooldown after a dolphin breach, decremented at the top of applyDMobs before
     * handleDolphinBreach checks it.
     */
    private static final Map<UUID, Integer> dolphinBreachCd = new HashMap<>();

    /**
     * Players perched with dragon legs, set and cleared each call by handleDragonPerch.
     */
    private static final Set<UUID> perched = new HashSet<>();
    /**
     * Also the source for poseFlags, which falls back to 0 for a player never broadcast.
     */
    private static final Map<UUID, Integer> lastPose = new HashMap<>(); // dup-broadcast guard
    /**
     * Dragon flight toggle from toggleDragonFlight; gates dragon-arms flight, the ram and the dive
     * bomb, and is dropped when the dragon body goes or the dragon perches.
     */
    private static final Set<UUID> dragonFlight = new HashSet<>();
    /**
     * Grief mode from toggleDragonBreaking; while the dragon body is worn it sets noPhysics and
     * allows block breaking outside creative.
     */
    private static final Set<UUID> dragonBreaking = new HashSet<>();
    /**
     * Set once a dive starts and kept until landing or perching, so a dive continues even after
     * horizontal speed drops.
     */
    private static final Set<UUID> diving = new HashSet<>();
    /**
     * Calls left until the next elder guardian curse; removed when the head comes off.
     */
    private static final Map<UUID, Integer> guardianPulse = new HashMap<>();
    /**
     * 1200 calls between curses with only the head, 600 as the full elder guardian set.
     */
    private static final int GUARDIAN_PULSE_INTERVAL = 20 * 60;
    private static final int GUARDIAN_PULSE_INTERVAL_BOSS = 20 * 30;
    /**
     * Radius in blocks; squared before comparing with distanceToSqr.
     */
    private static final double GUARDIAN_PULSE_RANGE = 50.0;
    /**
     * Holds an absolute tickCount deadline, not a countdown. applyBEMobs drops the entry once the
     * player's tickCount reaches it.
     */
    private static final Map<UUID, Integer> guardianFastCharge = new HashMap<>();
    /**
     * Consecutive sneaking calls toward a vex summon; cleared when shift is released, on cooldown,
     * on summoning, or when the evoker legs come off.
     */
    private static final Map<UUID, Integer> vexCrouch = new HashMap<>();
    /**
     * Vex summon cooldown, decremented at the top of applyBEMobs.
     */
    private static final Map<UUID, Integer> vexCooldown = new HashMap<>();
    /**
     * 40 consecutive sneaking calls summon the vexes.
     */
    private static final int VEX_CROUCH_TICKS = 40;
    private static final int VEX_COOLDOWN = 400;
    /**
     * Remaining vanish calls of the endermite shadow skill; presence also answers
     * isShadowVanished.
     */
    private static final Map<UUID, Integer> shadowVanish = new HashMap<>();
    /**
     * Resolved with level.getEntity when the vanish ends, so the strike finds nothing if that
     * entity has left the level.
     */
    private static final Map<UUID, Integer> shadowTarget = new HashMap<>(); // entity id of this vanish's prey
    /**
     * Shadow skill cooldown, decremented at the top of applyBEMobs whether or not the set is worn.
     */
    private static final Map<UUID, Integer> shadowCooldown = new HashMap<>();
    private static final int SHADOW_VANISH_TICKS = 80;
    private static final int SHADOW_COOLDOWN = 600;
    private static final float SHADOW_THRESHOLD = 4.0f; // trips at 2 hearts

    /**
     * No instances; every member is static and all state is keyed by player UUID.
     */
    private PassiveApplier() {}

    /**
     * Any of the four slots may be null when nothing is equipped there, and fullSet is null unless
     * getFullSetMob reports a set; every check compares with ==, so a null slot simply matches no
     * branch. Effects given through reapply are renewed each call rather than switched off, so a
     * passive ends when a later call stops renewing it.
     */
    public static void apply(ServerPlayer player, ChimeraData data) {
        ServerLevel level = player.level();
        UUID uuid = player.getUUID();
        AttributeManager.sync(player, data);

        Morph head = data.getEquippedMob(BodyPart.HEAD);
        Morph body = data.getEquippedMob(BodyPart.BODY);
        Morph arms = data.getEquippedMob(BodyPart.ARMS);
        Morph legs = data.getEquippedMob(BodyPart.LEGS);
        Morph fullSet = data.getFullSetMob();

        // Self-heal: a morphed flag with no full set would strand the player's
        // model. Drop back to base and let the flag sync out.
        if (data.isMorphed() && fullSet == null) {
            // Cleared before mirror runs at the end of this call, so mirror already sees an
            // unmorphed player and its effective key becomes null.
            data.setMorphed(false);
            ChimeraNetworking.markDirty(player);
            ChimeraNetworking.sync(player);
        }

        // ---- Head ----
        if (head == Morph.SPIDER) {
            // Night vision at amplifier 0 through the two-argument reapply.
            reapply(player, MobEffects.NIGHT_VISION);
        }
        if (head == Morph.ARMADILLO) {
            // Runs every call, so spiders within 8 blocks keep being pushed away and keep losing
            // this player as a target.
            scareSpiders(player, level);
        }

        // ---- Body: weakness passives are cancelled by the matching legs or a
        // full morph ----
        if (head == Morph.BAT && inDarkness(level, player)) {
            // Only in total darkness: inDarkness needs a maximum local raw brightness of 0 at the
            // player's block.
            reapply(player, MobEffects.NIGHT_VISION);
        }
        // The body burn is skipped when the whole set is that same morph, and also in water or
        // rain.
        if (body != null && body.burnsInSunlight() && fullSet != body
                && inDaylight(level, player) && !player.isInWaterOrRain()) {
            // Setting 80 fire ticks each call keeps the player burning while in daylight; once out
            // of it the fire runs out within 80 ticks.
            player.setRemainingFireTicks(80);
        }
        if (body == Morph.WARDEN && legs != Morph.WARDEN) {
            // Amplifier 4 is Slowness V; wearing warden legs as well lifts it.
            reapply(player, MobEffects.SLOWNESS, 4);
        }
        if (body == Morph.GOAT) {
            player.setTicksFrozen(0); // Goat Horn: immune to freezing everywhere
            // isHot means a biome base temperature of at least 1.0; the full goat set is spared
            // the slowness.
            if (fullSet != Morph.GOAT && isHot(level, player.blockPosition())) {
                reapply(player, MobEffects.SLOWNESS, 0);
            }
        }
        if (body == Morph.PHANTOM) {
            reapply(player, MobEffects.SPEED, 0);
        }
        if (body == Morph.BLAZE) {
            player.setRemainingFireTicks(0);
            if (player.isInWaterOrRain()) {
                float dmg = fullSet == Morph.BLAZE ? 1.0f : 2.0f; // halved as a full morph
                // Damage lands only on calls where tickCount is a multiple of 20, so it works out
                // to 2.0 per 20 ticks, or 1.0 as the full set.
                if (player.tickCount % 20 == 0) {
                    player.hurtServer(level, level.damageSources().drown(), dmg);
                }
            }
        }
        // Water or rain hurts the enderman body 1.0 every 10 ticks, about 2.0 per 20 ticks, with
        // no full-set exception.
        if (body == Morph.ENDERMAN && player.isInWaterOrRain()
                && player.tickCount % 10 == 0) {
            player.hurtServer(level, level.damageSources().drown(), 1.0f);
        }
        if (body == Morph.DOLPHIN) {
            // Shares Dolphin's Grace with other players swimming nearby.
            handleDolphinBody(player, level, fullSet == Morph.DOLPHIN);
        }
        if (body == Morph.ARMADILLO) {
            // The two flags say whether armadillo legs or the whole armadillo set are worn; they
            // decide the slowness waiver and whether rolling speeds up or crawls.
            handleArmadilloBody(player, level, legs == Morph.ARMADILLO, fullSet == Morph.ARMADILLO);
        } else {
            balled.remove(uuid); // ball ends with the body part
        }
        if (body == Morph.AXOLOTL) {
            handleAxolotlBody(player, level, fullSet == Morph.AXOLOTL);
        } else {
            playDead.remove(uuid); // play dead only lasts while the axolotl body is worn
        }
        if (body == Morph.BEE) {
            handleBeeBody(player, level);
        } else {
            beeWaterPenalty.remove(uuid); // the water lockout belongs to the bee body
        }

        // ---- Legs ----
        if (legs == Morph.DOLPHIN) {
            reapply(player, MobEffects.DOLPHINS_GRACE);
        }
        // Sprinting on sand, red sand or coarse dirt only.
        if (legs == Morph.ARMADILLO && player.isSprinting() && onSandLike(level, player)) {
            reapply(player, MobEffects.SPEED, 0);
        }
        if (legs == Morph.AXOLOTL && player.isInWater()) {
            // Axolotl legs give amplifier 1 Dolphin's Grace, one step above the dolphin legs'
            // level 0, but only while in water.
            reapply(player, MobEffects.DOLPHINS_GRACE, 1);
        }
        if (legs == Morph.BAT) {
            // Roosting needs shift, being airborne and a full block just above the head; see
            // handleBatRoost.
            handleBatRoost(player, level);
        } else {
            roosting.remove(uuid); // roosting needs the bat legs
        }

        // ---- Creeper detonation (body required) ----
        handleCreeperFuse(player, level, body == Morph.CREEPER, fullSet == Morph.CREEPER);

        // ---- Full-set bosses: armour is popped off rather than worn ----
        if (fullSet != null && fullSet.isBoss()) {
            // Runs every call, so armour put on while a boss set is worn goes back to the
            // inventory on the next call; gliders stay on.
            popAllArmor(player);
        }

        // ---- Full-set identity advantages ----
        if (fullSet == Morph.WARDEN) {
            // Full warden clears Darkness and Blindness every call, so any new dose lasts at most
            // until the next call.
            player.removeEffect(MobEffects.DARKNESS);
            player.removeEffect(MobEffects.BLINDNESS);
        }
        // Heals 1.0 every 10 ticks while below max health, 2.0 per 20 ticks.
        if (fullSet == Morph.ALLAY && player.getHealth() < player.getMaxHealth()
                && player.tickCount % 10 == 0) {
            player.heal(1.0f); // slow regeneration
        }
        if (fullSet == Morph.BAT && inDarkness(level, player)) {
            calmHostiles(player, level); // the bat senses creatures without being detected
        }

        // The chain runs on through applyBEMobs and the functions each one calls at its end.
        // mirror and broadcastPose run only after the whole chain.
        applyBEMobs(player, level, head, body, arms, legs, fullSet);

        // Writes part ids, full-set key and morph flag onto the player, then updates flight from
        // those parts; updateWolfPack and updateCaravan in the chain above read these parts, so
        // they see this player's values from the previous call.
        mirror(player, data, fullSet);
        // Last, so the pose bits reflect every state the chain changed this call.
        broadcastPose(player, uuid, body, legs, fullSet);
    }

    /** Ender Dragon, Guardian family, Enderman, Endermite, Evoker, Bogged, Breeze. */
    private static void applyBEMobs(ServerPlayer player, ServerLevel level,
                                     Morph head, Morph body, Morph arms, Morph legs, Morph fullSet) {
        UUID uuid = player.getUUID();
        // computeIfPresent returning null removes the entry. Example: setGuardianFastCharge at
        // tickCount 500 stores 600, and the entry is removed on the first call at tickCount 600 or
        // later.
        guardianFastCharge.computeIfPresent(uuid, (k, t) -> player.tickCount >= t ? null : t);
        // Counted down here for every player whether or not the evoker legs are worn. Example: a
        // put of 400 drops to 1 after 399 calls and is removed at the top of the 400th, before
        // handleVexSummon runs, so that call can already count a new crouch.
        vexCooldown.computeIfPresent(uuid, (k, t) -> t <= 1 ? null : t - 1);
        // Same countdown for the shadow skill, also running with or without the endermite set.
        shadowCooldown.computeIfPresent(uuid, (k, t) -> t <= 1 ? null : t - 1);

        // ---- Guardian family ----
        if (head == Morph.ELDER_GUARDIAN) {
            // The boss flag picks the shorter pulse interval.
            handleGuardianPulse(player, level, fullSet == Morph.ELDER_GUARDIAN);
        } else {
            // With the entry gone, re-equipping the head pulses on its first call, because
            // getOrDefault of 0 minus 1 is not positive.
            guardianPulse.remove(uuid);
        }
        // Out of water only; isInWaterOrRain also counts rain, so standing in rain lifts the
        // penalty too.
        if (body == Morph.ELDER_GUARDIAN && !player.isInWaterOrRain()) {
            boolean full = fullSet == Morph.ELDER_GUARDIAN;
            reapply(player, MobEffects.SLOWNESS, full ? 0 : 2);
            if (!full) reapply(player, MobEffects.MINING_FATIGUE, 1);
        }
        if (legs == Morph.ELDER_GUARDIAN && player.isInWater()) {
            reapply(player, MobEffects.DOLPHINS_GRACE, 1);
        }

        // ---- Ender Dragon ----
        if (body == Morph.ENDER_DRAGON) {
            // Slowness V on the dragon body unless it is the full set; the full set also clears
            // slowness from other sources further down.
            if (fullSet != Morph.ENDER_DRAGON) reapply(player, MobEffects.SLOWNESS, 4);
            // The ram needs all three: flight toggled on, dragon arms, and being off the ground.
            if (dragonFlight.contains(uuid) && arms == Morph.ENDER_DRAGON && !player.onGround()) {
                dragonRamAndBreak(player, level);
            }
            // Assigned on every call, so switching grief mode off restores collision on the next
            // call.
            player.noPhysics = dragonBreaking.contains(uuid); // grief mode: tear through terrain
        } else {
            dragonFlight.remove(uuid);
            dragonBreaking.remove(uuid);
            // Leaving the dragon body clears noPhysics whatever set it.
            if (player.noPhysics) player.noPhysics = false;
        }
        if (legs == Morph.ENDER_DRAGON) {
            handleDragonPerch(player, level);
        } else {
            perched.remove(uuid);
        }
        if (fullSet == Morph.ENDER_DRAGON) {
            // Poison, Wither and Slowness from any source are removed every call while the full
            // dragon is worn.
            player.removeEffect(MobEffects.POISON);
            player.removeEffect(MobEffects.WITHER);
            player.removeEffect(MobEffects.SLOWNESS); // the body carries its own weight
            // Runs after handleDragonPerch at the legs check above; a crouched landing that
            // perches there has already lost its diving entry.
            handleDragonDiveBomb(player, level);
            // Falling into the void lifts the dragon back to the top of the world.
            if (player.getY() < level.getMinY() - 16) {
                // The player is placed 4 blocks below the build top; resetting fallDistance drops
                // the fall counted during the plunge into the void.
                player.teleportTo(player.getX(), level.getMaxY() - 4, player.getZ());
                player.fallDistance = 0;
            }
        }

        // Living hitbox: full dragon morph only.
        boolean dragonMorph = fullSet == Morph.ENDER_DRAGON
                && ((ChimeraEntityAccess) player).chimera$morphed();
        // Called on every call with the current flag, so the hitbox code also learns when the
        // dragon morph ends.
        DragonHitbox.tick(player, dragonMorph);
        // Block crushing needs the living dragon hitbox, grief mode, and a non-creative player.
        if (dragonMorph && dragonBreaking.contains(uuid) && !player.isCreative()) {
            DragonHitbox.crushBlocks(player);
        }

        // ---- Enderman ----
        if (head == Morph.ENDERMAN) {
            // Runs every call: the hostile under the crosshair within 32 blocks is held frozen.
            handleEndermanStare(player, level);
        }
        if (body == Morph.ENDERMITE) {
            reapply(player, MobEffects.SPEED, 1);
        }
        if (fullSet == Morph.ENDERMITE) {
            // Low health starts the vanish and strike; see handleShadowVanish.
            handleShadowVanish(player, level);
        } else {
            // Leaving the set cancels any vanish in progress and forgets its prey, while
            // shadowCooldown keeps counting at the top.
            shadowVanish.remove(uuid);
            shadowTarget.remove(uuid);
        }

        // ---- Evoker ----
        if (head == Morph.EVOKER) {
            // The dread itself only acts on every 10th tick inside handleEvokerDread.
            handleEvokerDread(player, level);
        }
        if (legs == Morph.EVOKER) {
            // Crouching 40 calls with evoker legs summons three vexes.
            handleVexSummon(player, level);
        } else {
            // Only the crouch progress is dropped; the cooldown keeps running at the top of this
            // method.
            vexCrouch.remove(uuid);
        }

        // ---- Bogged ----
        if (body == Morph.BOGGED && inSwamp(level, player)) {
            // Swamp means any biome whose key path contains swamp, so mangrove swamp counts too.
            reapply(player, MobEffects.REGENERATION, 1);
        }
        if (fullSet == Morph.BOGGED) {
            // Arrows are topped up at most once per 20 ticks; the held bow is mended every call.
            if (player.tickCount % 20 == 0) keepArrowsStocked(player);
            keepBowMended(player);
        }

        // ---- Breeze ----
        if (fullSet == Morph.BREEZE) {
            handleBreezeSmash(player, level);
        } else {
            // Leaving the breeze set disarms a pending smash, so a later landing does nothing.
            breezeFallSmashArmed.remove(uuid);
        }

        applyCMobs(player, level, head, body, arms, legs, fullSet);
    }

    /** Camels, cat, cave spider, chicken, cod, copper golem, cow and creaking. */
    private static void applyCMobs(ServerPlayer player, ServerLevel level,
                                    Morph head, Morph body, Morph arms, Morph legs, Morph fullSet) {
        // ---- Camel family ----
        if (body == Morph.CAMEL && legs != Morph.CAMEL) {
            reapply(player, MobEffects.SLOWNESS, 0);
        }
        if (body == Morph.CAMEL_HUSK && legs != Morph.CAMEL_HUSK) {
            reapply(player, MobEffects.SLOWNESS, 1);
        }
        // Either camel full set runs faster on sand, red sand or coarse dirt.
        if ((fullSet == Morph.CAMEL || fullSet == Morph.CAMEL_HUSK) && onSandLike(level, player)) {
            reapply(player, MobEffects.SPEED, 0);
        }

        // ---- Cat ----
        if (head == Morph.CAT) {
            reapply(player, MobEffects.NIGHT_VISION);
            // Negative X rotation is looking up; below -40 means more than 40 degrees above the
            // horizon.
            if (player.getXRot() < -40) {
                calmType(player, level, EntityTypes.PHANTOM); // pinned by the gaze when looking up
            }
        }
        if (body == Morph.CAT) {
            reapply(player, MobEffects.SPEED, 0);
        }
        if (legs == Morph.CAT) {
            // Requested after the body's level-0 Speed in the same call; with cat body and legs
            // this asks for amplifier 1, otherwise 0.
            reapply(player, MobEffects.SPEED, body == Morph.CAT ? 1 : 0);
        }
        if (fullSet == Morph.CAT) {
            // Every creeper and phantom within 12 blocks is pushed away each call and loses its
            // target.
            fleeType(player, level, EntityTypes.CREEPER, 12.0);
            fleeType(player, level, EntityTypes.PHANTOM, 12.0);
        }

        // ---- Cave Spider ----
        if (body == Morph.CAVE_SPIDER) {
            // Cave spider body strips Poison every call.
            player.removeEffect(MobEffects.POISON);
            if (fullSet != Morph.CAVE_SPIDER && inDaylight(level, player)) {
                reapply(player, MobEffects.WEAKNESS, 0); // light-averse
            }
        }

        // ---- Chicken ----
        if (legs == Morph.CHICKEN) {
            handleChickenEgg(player, level);
        } else {
            // Dropping the timer means re-equipping chicken legs rolls a fresh wait.
            chickenEggTimer.remove(player.getUUID());
        }
        if (fullSet == Morph.CHICKEN) {
            reapply(player, MobEffects.SLOW_FALLING);
        }

        // ---- Cod ----
        if (legs == Morph.COD) {
            // In water Dolphin's Grace II, on land Slowness III.
            if (player.isInWater()) {
                reapply(player, MobEffects.DOLPHINS_GRACE, 1);
            } else {
                reapply(player, MobEffects.SLOWNESS, 2); // flops badly on land
            }
        }

        // ---- Copper Golem ----
        if (body == Morph.COPPER_GOLEM) {
            // Each wet call advances oxidation through CopperOxidation; the stage is read back
            // right after.
            if (player.isInWaterOrRain()) {
                CopperOxidation.advance(player.getUUID());
            }
            int stage = CopperOxidation.stage(player.getUUID());
            // Copper golem legs waive the slowness only up to stage 2.
            boolean legsExempt = legs == Morph.COPPER_GOLEM && stage <= 2;
            if (stage > 0 && !legsExempt) {
                // The amplifier follows the stage, capped at 3. Example: stage 2 without golem
                // legs gives amplifier 2; any stage above 3, legs or not, still gives 3.
                reapply(player, MobEffects.SLOWNESS, Math.min(3, stage));
            }
        } else {
            // Removing the copper body resets oxidation.
            CopperOxidation.clear(player.getUUID());
        }
        // The overclock only runs down while the full copper golem set is worn, so it pauses while
        // the set is off.
        if (fullSet == Morph.COPPER_GOLEM && overclocked.containsKey(player.getUUID())) {
            reapply(player, MobEffects.SPEED, 2);
            reapply(player, MobEffects.HASTE, 1);
            // merge adds -1 and returns the new value. Example: setOverclocked stores 600, so the
            // boost covers 600 calls of the full set and is removed when the count hits 0.
            if (overclocked.merge(player.getUUID(), -1, Integer::sum) <= 0) {
                overclocked.remove(player.getUUID());
            }
        }

        // ---- Cow ----
        if (body == Morph.COW && legs != Morph.COW) {
            reapply(player, MobEffects.SLOWNESS, 0);
        }
        if (legs == Morph.COW) {
            // A fall of more than 3 blocks followed by landing breaks soft blocks under cow legs.
            handleCowThud(player, level);
        } else {
            cowThudArmed.remove(player.getUUID());
        }
        if (fullSet == Morph.COW) {
            // Every harmful effect is stripped each call while the full cow is worn.
            clearHarmfulEffects(player);
        }

        // ---- Creaking ----
        if (body == Morph.CREAKING) {
            // Keeps or clears the creaking heart through CreakingHeart as the body comes and goes.
            CreakingHeart.ensure(player);
        } else {
            CreakingHeart.clear(player);
        }
        if (head == Morph.CREAKING) {
            // Frozen while another player looks at this one; the flag feeds POSE_FREEZE.
            handleCreakingFreeze(player, level);
        } else {
            creakingFrozen.remove(player.getUUID());
        }
        if (legs == Morph.CREAKING && inPaleOrDarkForest(level, player)) {
            reapply(player, MobEffects.SPEED, 1);
        }
        // isObserved only counts other players, so mobs watching do not stop this Speed IV.
        if (fullSet == Morph.CREAKING && !isObserved(player, level)) {
            reapply(player, MobEffects.SPEED, 3); // fast the instant nobody is watching
        }

        applyDMobs(player, level, head, body, arms, legs, fullSet);
    }

    /** Dolphin, donkey and drowned. */
    private static void applyDMobs(ServerPlayer player, ServerLevel level,
                                   Morph head, Morph body, Morph arms, Morph legs, Morph fullSet) {
        UUID uuid = player.getUUID();
        // Counted down before handleDolphinBreach checks it, so a stored 30 blocks the next 29
        // calls and is gone by the 30th.
        dolphinBreachCd.computeIfPresent(uuid, (k, t) -> t <= 1 ? null : t - 1);

        // ---- Dolphin ----
        if (fullSet == Morph.DOLPHIN) {
            handleDolphinBreach(player, level);
        }

        // ---- Donkey ----
        if (head == Morph.DONKEY) {
            // Donkey head clears Blindness each call.
            player.removeEffect(MobEffects.BLINDNESS);
        }
        if (body == Morph.DONKEY && fullSet != Morph.DONKEY) {
            popChestplate(player); // can only carry luggage
        }

        // ---- Drowned ----
        if (body == Morph.DROWNED && player.isInWaterOrRain()) {
            reapply(player, MobEffects.STRENGTH, 0);
        }
        if (legs == Morph.DROWNED && player.isInWater()) {
            // Adds 0.06 of downward speed each call in water so drowned legs sink; fallDistance is
            // zeroed because this is a swim, not a fall.
            player.setDeltaMovement(player.getDeltaMovement().add(0, -0.06, 0));
            player.fallDistance = 0;
            // Dolphin's Grace only while touching the floor or a wall, for moving along the
            // bottom.
            if (player.onGround() || player.horizontalCollision) {
                reapply(player, MobEffects.DOLPHINS_GRACE, 0);
            }
        }
        if (fullSet == Morph.DROWNED) {
            // Trident restock is checked once per 20 ticks, and held tridents are mended each
            // call.
            if (player.tickCount % 20 == 0) keepTridentStocked(player);
            keepTridentMended(player);
        }

        applyFMobs(player, level, head, body, arms, legs, fullSet);
    }

    /**
     * Set while falling through the air as the full fox; consumed by the landing that checks for a
     * pounce.
     */
    private static final Set<UUID> foxPounceArmed = new HashSet<>();

    /** Fox and frog. */
    private static void applyFMobs(ServerPlayer player, ServerLevel level,
                                   Morph head, Morph body, Morph arms, Morph legs, Morph fullSet) {
        UUID uuid = player.getUUID();

        // ---- Fox ----
        if (body == Morph.FOX) {
            reapply(player, MobEffects.SPEED, 1);
        }
        // Without the fox head, any item held in the fox mouth goes back to the inventory.
        if (head != Morph.FOX) {
            ChimeraData data = ChimeraState.getData(player);
            if (!data.getFoxMouth().isEmpty()) {
                player.getInventory().placeItemBackInInventory(
                        data.getFoxMouth(), Prediction.SERVER_ONLY);
                // Emptied after the hand-back so the item is returned once, and the saved state is
                // flagged as changed.
                data.setFoxMouth(ItemStack.EMPTY);
                ChimeraState.get(player.level().getServer()).setDirty();
            }
        }
        if (fullSet == Morph.FOX) {
            handleFoxPounce(player, level);
        } else {
            // Leaving the fox set disarms a pending pounce.
            foxPounceArmed.remove(uuid);
        }

        // ---- Frog ----
        if (body == Morph.FROG && legs != Morph.FROG && !player.isInWaterOrRain()) {
            reapply(player, MobEffects.HUNGER, 0); // stomach wasn't built for land
        }

        applyGIMobs(player, level, head, body, arms, legs, fullSet);
    }

    /**
     * Cooldown after the ghast smoke screen, counted down in applyGIMobs; 600 calls.
     */
    private static final Map<UUID, Integer> ghastSmokeCd = new HashMap<>();
    private static final int GHAST_SMOKE_COOLDOWN = 20 * 30;
    /**
     * Straight-sprint counter for hoglin legs; its stored value can pass HOGLIN_RAMP_MAX, which is
     * only applied to the local copy.
     */
    private static final Map<UUID, Integer> hoglinRamp = new HashMap<>();
    /**
     * Yaw from the previous call, used to tell straight running from turning.
     */
    private static final Map<UUID, Float> hoglinLastYaw = new HashMap<>();
    /**
     * Crash window in calls; set to 8 while the ramp is full and counted down after.
     */
    private static final Map<UUID, Integer> hoglinCharged = new HashMap<>();
    /**
     * Position and horizontal speed from the previous call, compared to spot a sudden stop.
     */
    private static final Map<UUID, Vec3> hoglinLastPos = new HashMap<>();
    private static final Map<UUID, Double> hoglinLastSpeed = new HashMap<>();
    /** Ticks of straight sprinting needed to reach full hoglin speed. */
    public static final int HOGLIN_RAMP_MAX = 60;
    /**
     * Mirror images left, from triggerMirrors.
     */
    private static final Map<UUID, Integer> mirrorCharges = new HashMap<>();
    /**
     * Absolute tickCount at which any remaining mirrors vanish.
     */
    private static final Map<UUID, Integer> mirrorExpiry = new HashMap<>();
    /**
     * 240 ticks of mirror lifetime.
     */
    private static final int MIRROR_DURATION = 20 * 12;
    /**
     * Armed by a shift-held fall of more than 4 blocks as the full iron golem.
     */
    private static final Set<UUID> golemSlamArmed = new HashSet<>();
    /**
     * Full happy ghast players standing still, shown as POSE_PLATFORM.
     */
    private static final Set<UUID> platformed = new HashSet<>();

    /** Ghast through iron golem. */
    private static void applyGIMobs(ServerPlayer player, ServerLevel level,
                                    Morph head, Morph body, Morph arms, Morph legs, Morph fullSet) {
        UUID uuid = player.getUUID();
        // Counted down here, before the trigger check just below reads it.
        ghastSmokeCd.computeIfPresent(uuid, (k, t) -> t <= 1 ? null : t - 1);

        // ---- Ghast ----
        if (fullSet == Morph.GHAST && player.getHealth() < 8f && !ghastSmokeCd.containsKey(uuid)) {
            ghastSmokeScreen(player, level);
        }

        // ---- Glow Squid ----
        if (body == Morph.GLOW_SQUID) {
            // The legs flag decides whether the glow also draws distant hostiles.
            handleGlowSquidBody(player, level, legs == Morph.GLOW_SQUID);
        }

        // ---- Guardian ----
        if (body == Morph.GUARDIAN && legs != Morph.GUARDIAN && !player.isInWaterOrRain()) {
            reapply(player, MobEffects.SLOWNESS, 1);
            reapply(player, MobEffects.MINING_FATIGUE, 0);
        }
        if (legs == Morph.GUARDIAN && player.isInWater()) {
            reapply(player, MobEffects.DOLPHINS_GRACE, 1);
        }

        // ---- Happy Ghast ----
        if (body == Morph.HAPPY_GHAST) {
            // Amplifier from the height above sea level; -1 means no regeneration.
            int amp = happyGhastRegenAmp(player, level);
            if (amp >= 0) reapply(player, MobEffects.REGENERATION, amp);
        }
        if (fullSet == Morph.HAPPY_GHAST) {
            // Standing still gives the platform pose; leaving the set clears it below.
            handleHappyGhastPlatform(player, uuid);
        } else {
            platformed.remove(uuid);
        }

        // ---- Hoglin ----
        if (body == Morph.HOGLIN && legs != Morph.HOGLIN
                && player.tickCount % 20 == 0 && nearWarpedSpores(level, player)) {
            player.addEffect(new MobEffectInstance(
                    MobEffects.SLOWNESS, 60, 1, true, false, false)); // unbearable spores
        }
        if (legs == Morph.HOGLIN) {
            // Only the full set can crash; the legs alone give the ramping speed.
            handleHoglinRamp(player, level, fullSet == Morph.HOGLIN);
        } else {
            // Clearing yaw and position too means the first call after re-equipping is not counted
            // as straight.
            hoglinRamp.remove(uuid);
            hoglinLastYaw.remove(uuid);
            hoglinCharged.remove(uuid);
            hoglinLastPos.remove(uuid);
            hoglinLastSpeed.remove(uuid);
        }

        // ---- Horse ----
        if (body == Morph.HORSE && legs != Morph.HORSE) {
            reapply(player, MobEffects.SLOWNESS, 0);
        }

        // ---- Husk ----
        if (body == Morph.HUSK && legs != Morph.HUSK && player.isInWaterOrRain()) {
            // Husk body is slowed only when wet.
            reapply(player, MobEffects.SLOWNESS, 1);
        }
        if (legs == Morph.HUSK && player.isSprinting() && onSandLike(level, player)) {
            reapply(player, MobEffects.SPEED, 0); // sand-runner legs
        }

        // ---- Illusioner ----
        if (head == Morph.ILLUSIONER && player.tickCount % 40 == 0) {
            // Blinds mobs targeting the player once every 40 ticks.
            handleIllusionerDazzle(player, level);
        }
        // Mirrors expire at their deadline; a missing expiry reads as 0, which expires them at
        // once.
        if (mirrorCharges.containsKey(uuid)
                && player.tickCount >= mirrorExpiry.getOrDefault(uuid, 0)) {
            mirrorCharges.remove(uuid);
            mirrorExpiry.remove(uuid);
        }
        // Mirrors only last while the full illusioner set is worn; otherwise both maps are
        // cleared.
        if (fullSet != Morph.ILLUSIONER) {
            mirrorCharges.remove(uuid);
            mirrorExpiry.remove(uuid);
        } else if (mirrorCharges.containsKey(uuid) && player.tickCount % 10 == 0) {
            calmHostiles(player, level); // the mirrors keep the mobs off
        }

        // ---- Iron Golem ----
        if (head == Morph.IRON_GOLEM) {
            // Iron golem head clears Blindness and Nausea.
            player.removeEffect(MobEffects.BLINDNESS);
            player.removeEffect(MobEffects.NAUSEA);
        }
        if (body == Morph.IRON_GOLEM) {
            if (player.isInWater()) {
                // Heavier sinking than drowned legs: 0.08 extra downward speed per call.
                player.setDeltaMovement(player.getDeltaMovement().add(0, -0.08, 0));
                player.fallDistance = 0;
            }
            if (legs != Morph.IRON_GOLEM) {
                reapply(player, MobEffects.SLOWNESS, 2); // waddle
            }
        }
        if (fullSet == Morph.IRON_GOLEM) {
            // Shift-held drop slam, plus Hero of the Village renewed each call.
            handleGolemSlam(player, level);
            reapply(player, MobEffects.HERO_OF_THE_VILLAGE, 0);
        } else {
            golemSlamArmed.remove(uuid);
        }

        applyLPMobs(player, level, head, body, arms, legs, fullSet);
    }

    /**
     * Players travelling in a llama caravan, rebuilt each call by updateCaravan and read by
     * inCaravan.
     */
    private static final Set<UUID> caravan = new HashSet<>();
    /**
     * Armed by a fall of more than 1.5 blocks as the full magma cube.
     */
    private static final Set<UUID> magmaLeapArmed = new HashSet<>();
    /**
     * Consecutive overworld calls for a non-immune piglin body.
     */
    private static final Map<UUID, Integer> overworldTicks = new HashMap<>();
    /**
     * 2400 calls, two minutes at one call per tick.
     */
    private static final int ZOMBIFICATION_TICKS = 20 * 120;

    public static boolean inCaravan(UUID uuid) {
        return caravan.contains(uuid);
    }
    /**
     * Muddy countdown; presence answers isPigMuddy.
     */
    private static final Map<UUID, Integer> pigMuddy = new HashMap<>();
    /**
     * Shift taps toward the parrot dance, and below it the tick of the first tap in that run.
     */
    private static final Map<UUID, Integer> parrotTaps = new HashMap<>();
    private static final Map<UUID, Integer> parrotTapStart = new HashMap<>();
    /**
     * Remaining dance calls; presence gives POSE_DANCE.
     */
    private static final Map<UUID, Integer> parrotDance = new HashMap<>();
    /**
     * Shift state from the previous call, so only a press, not a hold, counts as a tap.
     */
    private static final Map<UUID, Boolean> parrotWasShift = new HashMap<>();
    /**
     * Inflation countdown; presence answers isPufferInflated.
     */
    private static final Map<UUID, Integer> pufferInflate = new HashMap<>();
    /**
     * Consecutive in-water calls with the pufferfish head.
     */
    private static final Map<UUID, Integer> pufferSubmerged = new HashMap<>();

    /** Pig body after a swim stays muddy for a minute. */
    public static boolean isPigMuddy(UUID uuid) {
        return pigMuddy.containsKey(uuid);
    }

    /** Whether the pufferfish body is currently inflated. */
    public static boolean isPufferInflated(UUID uuid) {
        return pufferInflate.containsKey(uuid);
    }

    /** Inflates the pufferfish body for 80 ticks; only a flat puffer makes the sound. */
    public static void triggerPufferInflate(ServerPlayer player) {
        // put returns the previous value; null means the body was flat. Re-triggering while
        // inflated only resets the timer to 80, silently.
        boolean wasFlat = pufferInflate.put(player.getUUID(), 80) == null;
        if (wasFlat) {
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.PUFFER_FISH_BLOW_UP,
                    SoundSource.PLAYERS, 1f, 1f);
        }
    }

    /** Llama through pufferfish. */
    private static void applyLPMobs(ServerPlayer player, ServerLevel level,
                                    Morph head, Morph body, Morph arms, Morph legs, Morph fullSet) {
        UUID uuid = player.getUUID();
        // Both countdowns run here before any check below reads them.
        pigMuddy.computeIfPresent(uuid, (k, t) -> t <= 1 ? null : t - 1);
        pufferInflate.computeIfPresent(uuid, (k, t) -> t <= 1 ? null : t - 1);

        // ---- Llama ----
        if (body == Morph.LLAMA && legs != Morph.LLAMA
                && isStorageFull(ChimeraState.getData(player).getDonkeyStorage())) {
            reapply(player, MobEffects.SLOWNESS, 1); // overburdened llama body
        }

        // Membership is refreshed every call before the caravan Speed below reads it.
        updateCaravan(player, level, fullSet);
        if (caravan.contains(uuid)) {
            reapply(player, MobEffects.SPEED, 0); // travelling as a caravan
        }

        // ---- Magma Cube ----
        if (body == Morph.MAGMA_CUBE) {
            player.setRemainingFireTicks(0);
            // Wet or in powder snow, the partial magma body freezes.
            if (fullSet != Morph.MAGMA_CUBE && (player.isInWater() || player.isInPowderSnow)) {
                // Adds 5 freeze ticks per call, capped at twice the freezing threshold. Example:
                // with a threshold of 140 the cap is 280, reached after 56 calls from zero.
                player.setTicksFrozen(Math.min(player.getTicksRequiredToFreeze() * 2,
                        player.getTicksFrozen() + 5));
                if (player.tickCount % 10 == 0) {
                    // Freeze damage of 1.0 every 10 ticks on top of the build-up.
                    player.hurtServer(level, level.damageSources().freeze(), 1.0f);
                }
            }
            if (fullSet == Morph.MAGMA_CUBE) {
                // The landing ring belongs to the full set; a partial magma body disarms it.
                handleMagmaLanding(player, level);
            } else {
                magmaLeapArmed.remove(uuid);
            }
        } else {
            // Any other body also disarms a pending leap.
            magmaLeapArmed.remove(uuid);
        }

        // ---- Mooshroom ----
        if (body == Morph.MOOSHROOM && legs != Morph.MOOSHROOM && inColdBiome(level, player)) {
            // Cold biome means base temperature at most 0.05.
            reapply(player, MobEffects.WEAKNESS, 0);
        }

        // ---- Mule ----
        if (head == Morph.MULE) {
            // Pulls nearby item drops toward the player each call.
            magnetItems(player, level);
        }
        if (body == Morph.MULE && legs != Morph.MULE
                && usedSlots(ChimeraState.getData(player).getMuleStorage()) > 15) {
            reapply(player, MobEffects.SLOWNESS, 1); // heavily loaded
        }

        // ---- Nautilus ----
        if (legs == Morph.NAUTILUS && player.isInWater()) {
            reapply(player, MobEffects.DOLPHINS_GRACE, 1);
        }
        if (fullSet == Morph.NAUTILUS && player.isInWater()) {
            // Conduit Power and the 40-tick pulse only apply while in water.
            reapply(player, MobEffects.CONDUIT_POWER); // the ancient body carries its own conduit
            if (player.tickCount % 40 == 0) {
                pulseAquaticHostiles(player, level);
            }
        }

        // ---- Ocelot ----
        if (head == Morph.OCELOT) {
            // Ocelot head scares creepers within 10 blocks; the full cat reaches 12.
            fleeType(player, level, EntityTypes.CREEPER, 10.0);
        }
        if (body == Morph.OCELOT) {
            reapply(player, MobEffects.SPEED, 0);
        }
        if (fullSet == Morph.OCELOT) {
            // Full ocelot: sneaking clears hostile targets each call and sprinting gives Speed
            // III.
            if (player.isShiftKeyDown()) {
                calmHostiles(player, level); // sneaking goes unnoticed
            }
            if (player.isSprinting()) {
                reapply(player, MobEffects.SPEED, 2); // panic pounce
            }
        }

        // ---- Panda ----
        if (fullSet == Morph.PANDA) {
            handlePandaTrample(player, level);
        }

        // ---- Parched ----
        if (head == Morph.PARCHED) {
            player.setRemainingFireTicks(0); // half-dried skull doesn't catch
        }
        if (body == Morph.PARCHED) {
            // Parched body restocks arrows; without parched legs it takes 1.0 drowning damage
            // every 10 ticks when wet.
            if (player.tickCount % 20 == 0) keepArrowsStocked(player);
            if (legs != Morph.PARCHED && player.isInWaterOrRain()
                    && player.tickCount % 10 == 0) {
                player.hurtServer(level, level.damageSources().drown(), 1.0f); // dried-out husk
            }
        }
        if (arms == Morph.PARCHED) {
            // Parched arms keep a bow on hand and mended.
            if (player.tickCount % 20 == 0) keepBowStocked(player);
            keepBowMended(player);
        }
        if (legs == Morph.PARCHED && onHotBlock(level, player)) {
            reapply(player, MobEffects.SPEED, 0); // drought-bred dune-dweller
        }

        // ---- Parrot ----
        if (head == Morph.PARROT && player.tickCount % 100 == 0) {
            // Every 100 ticks the parrot head calls Parrot.imitateNearbyMobs for this player.
            Parrot.imitateNearbyMobs(level, player);
        }
        if (body == Morph.PARROT) {
            reapply(player, MobEffects.SLOW_FALLING);
        }
        if (legs == Morph.PARROT && player.tickCount % 20 == 0) {
            // Shared effects last 60 ticks and are renewed every 20, so allies keep them while
            // close.
            sharePositiveEffects(player, level);
        }
        if (fullSet == Morph.PARROT) {
            handleParrotDance(player, level);
        } else {
            // Leaving the parrot set ends any dance and forgets taps.
            parrotDance.remove(uuid);
            parrotTaps.remove(uuid);
            parrotTapStart.remove(uuid);
        }

        // ---- Pig ----
        if (body == Morph.PIG) {
            if (player.isInWater()) {
                // Each wet call restarts the full minute; the countdown at the top of this method
                // only runs once dry.
                pigMuddy.put(uuid, 20 * 60); // a minute out to dry
            }
            if (legs == Morph.PIG) {
                pigMuddy.remove(uuid); // four legs stay dry
            }
        } else {
            pigMuddy.remove(uuid);
        }
        if (legs == Morph.PIG && allyDanglingCarrot(player, level)) {
            // Pig legs speed up while another player within 8 blocks holds a carrot on a stick in
            // either hand.
            reapply(player, MobEffects.SPEED, 0);
        }
        if (fullSet == Morph.PIG && onEarthyGround(level, player)) {
            // On earthy ground the full pig gets Speed and, every 20 ticks, saturation set to 20.
            reapply(player, MobEffects.SPEED, 0);
            if (player.tickCount % 20 == 0) {
                player.getFoodData().setSaturation(20.0f);
            }
        }

        // ---- Piglin ----
        if (body == Morph.PIGLIN) {
            // Piglin body gives Hero of the Village and runs the overworld zombification timer;
            // piglin legs or the full set make it immune.
            reapply(player, MobEffects.HERO_OF_THE_VILLAGE, 0);
            handlePiglinZombification(player, level, legs == Morph.PIGLIN || fullSet == Morph.PIGLIN);
        } else {
            overworldTicks.remove(uuid);
        }
        if (legs == Morph.PIGLIN && inNetherHomeland(level, player)) {
            reapply(player, MobEffects.SPEED, 0);
        }
        if (fullSet == Morph.PIGLIN) {
            // Full piglin calms piglins and brutes targeting this player, and repairs golden gear
            // each call.
            calmType(player, level, EntityTypes.PIGLIN);
            calmType(player, level, EntityTypes.PIGLIN_BRUTE);
            keepGoldMended(player);
        }

        // ---- Piglin Brute ----
        if (head == Morph.PIGLIN_BRUTE) {
            player.removeEffect(MobEffects.BLINDNESS); // the brute is never fazed
        }

        // ---- Pillager ----
        if (head == Morph.PILLAGER && player.tickCount % 100 == 0) {
            // Every 100 ticks, traces particles to the nearest raid captain.
            markRaidCaptain(player, level);
        }
        if (body == Morph.PILLAGER && player.tickCount % 20 == 0) {
            // Every 20 ticks, iron golems within 16 blocks that see the player and have no target
            // turn on it.
            provokeIronGolems(player, level);
        }
        if (legs == Morph.PILLAGER && nearVillagers(player, level)) {
            reapply(player, MobEffects.SPEED, 0);
        }
        if (fullSet == Morph.PILLAGER) {
            if (player.tickCount % 20 == 0) keepArrowsStocked(player);
            keepBowMended(player);
        }

        // ---- Polar Bear ----
        if (head == Morph.POLAR_BEAR) {
            reapply(player, MobEffects.NIGHT_VISION);
        }
        if (body == Morph.POLAR_BEAR && legs != Morph.POLAR_BEAR
                && isHot(level, player.blockPosition())) {
            // A hot biome slows the polar bear body unless polar bear legs are worn.
            reapply(player, MobEffects.SLOWNESS, 1);
        }
        if (legs == Morph.POLAR_BEAR) {
            player.setTicksFrozen(0);
        }
        if (fullSet == Morph.POLAR_BEAR && inFreezingConditions(level, player)) {
            // Absorption III in freezing conditions, refreshed each call.
            reapply(player, MobEffects.ABSORPTION, 2); // fat reserves
        }

        // ---- Pufferfish ----
        if (head == Morph.PUFFERFISH) {
            // Air refill for the first 2400 in-water calls; see handlePufferAir.
            handlePufferAir(player);
        } else {
            pufferSubmerged.remove(uuid);
        }
        if (body == Morph.PUFFERFISH) {
            // Inflated out of water, the partial puffer body drags with Slowness II.
            if (pufferInflate.containsKey(uuid)
                    && !player.isInWater() && fullSet != Morph.PUFFERFISH) {
                reapply(player, MobEffects.SLOWNESS, 1); // the inflated drag
            }
        } else {
            // Leaving the puffer body deflates at once.
            pufferInflate.remove(uuid);
        }
        // Puffer legs: Dolphin's Grace II in water, Slowness III on land unless it is the full
        // set.
        if (legs == Morph.PUFFERFISH) {
            if (player.isInWater()) {
                reapply(player, MobEffects.DOLPHINS_GRACE, 1);
            } else if (fullSet != Morph.PUFFERFISH) {
                reapply(player, MobEffects.SLOWNESS, 2); // flops badly, like Cod
            }
        }
        // Pricks touching hostiles every 10 ticks while inflated or in water.
        if (fullSet == Morph.PUFFERFISH && (pufferInflate.containsKey(uuid)
                || player.isInWater()) && player.tickCount % 10 == 0) {
            prickTouchingHostiles(player, level);
        }

        applyRSMobs(player, level, head, body, arms, legs, fullSet);
    }

    /**
     * Players whose shulker shell is closed, toggled by a double shift tap.
     */
    private static final Set<UUID> shellClosed = new HashSet<>();
    /**
     * tickCount of the first shift press of a pending double tap.
     */
    private static final Map<UUID, Integer> shulkerLastTap = new HashMap<>();
    /**
     * Shift state from the previous call, for press detection.
     */
    private static final Map<UUID, Boolean> shulkerWasShift = new HashMap<>();
    /**
     * Wool layers left for the full sheep; removed when the set ends.
     */
    private static final Map<UUID, Integer> sheepWool = new HashMap<>();
    /** Wool layers a full sheep morph starts with. */
    public static final int SHEEP_WOOL_MAX = 3;
    /**
     * Consecutive sneaking calls on stone as the full silverfish.
     */
    private static final Map<UUID, Integer> silverfishCrouch = new HashMap<>();
    /**
     * 60 calls before the hide sets in.
     */
    private static final int SILVERFISH_HIDE_TICKS = 60;
    /**
     * Vertical speed from the previous call, read on landing to size the bounce.
     */
    private static final Map<UUID, Double> slimeLastVy = new HashMap<>();
    /**
     * Block held inside the sulfur cube body; returned as an item when the body changes.
     */
    private static final Map<UUID, BlockState> sulfurBlock = new HashMap<>();

    /** Shulker body — whether the shell is closed. */
    public static boolean isShellClosed(UUID uuid) {
        return shellClosed.contains(uuid);
    }

    /** Sulfur Cube body — the block currently held inside. */
    public static BlockState sulfurStored(UUID uuid) {
        // Null when nothing is held.
        return sulfurBlock.get(uuid);
    }

    public static void setSulfurStored(ServerPlayer player,
                                       BlockState state) {
        // Replaces any held block; if the body is not a sulfur cube, the next apply call hands the
        // new one back as an item.
        sulfurBlock.put(player.getUUID(), state);
    }

    public static void clearSulfurStored(ServerPlayer player) {
        // Drops the held block with no item given back.
        sulfurBlock.remove(player.getUUID());
    }

    /** Spends one layer of wool. Returns false with none left. */
    public static boolean consumeWool(ServerPlayer player) {
        UUID uuid = player.getUUID();
        // A missing entry counts as 0, so players without the full sheep set have no wool to
        // spend.
        int layers = sheepWool.getOrDefault(uuid, 0);
        if (layers <= 0) return false;
        sheepWool.put(uuid, layers - 1);
        return true;
    }

    /** Refills the wool while the sheep morph is worn. */
    public static void restoreWool(ServerPlayer player) {
        // Only refills an existing entry, so it cannot create wool for a player without the full
        // sheep set.
        if (sheepWool.containsKey(player.getUUID())) {
            sheepWool.put(player.getUUID(), SHEEP_WOOL_MAX);
        }
    }

    /** Rabbit through sulfur cube. */
    private static void applyRSMobs(ServerPlayer player, ServerLevel level,
                                    Morph head, Morph body, Morph arms, Morph legs, Morph fullSet) {
        UUID uuid = player.getUUID();

        // ---- Rabbit ----
        if (head == Morph.RABBIT && player.tickCount % 20 == 0) {
            // Every 20 ticks, marks carrot crops within 12 blocks.
            highlightCarrots(player, level);
        }
        if (body == Morph.RABBIT) {
            reapply(player, MobEffects.SPEED, 0);
            reapply(player, MobEffects.JUMP_BOOST, 0);
        }

        // ---- Ravager ----
        if (body == Morph.RAVAGER && legs != Morph.RAVAGER) {
            // Ravager body: Slowness III unless ravager legs are worn.
            reapply(player, MobEffects.SLOWNESS, 2);
        }
        if (fullSet == Morph.RAVAGER) {
            // A sprinting full ravager rams whatever is ahead.
            handleRavagerRam(player, level);
        }

        // ---- Salmon ----
        if (head == Morph.SALMON && player.isInWater() && player.tickCount % 40 == 0) {
            // Every 40 ticks in water, every living thing within 24 blocks glows.
            salmonRadar(player, level);
        }
        if (body == Morph.SALMON && player.isInWater()) {
            reapply(player, MobEffects.DOLPHINS_GRACE);
        }
        if (legs == Morph.SALMON && player.isInWater()) {
            reapply(player, MobEffects.DOLPHINS_GRACE, 1);
        }

        // ---- Sheep ----
        if (body == Morph.SHEEP) {
            // Freeze ticks are zeroed each call; water or rain slows the body unless sheep legs
            // are worn.
            player.setTicksFrozen(0);
            if (legs != Morph.SHEEP && player.isInWaterOrRain()) {
                reapply(player, MobEffects.SLOWNESS, 1); // wool soaks up water
            }
        }
        if (fullSet == Morph.SHEEP) {
            // putIfAbsent keeps spent layers between calls; wool only starts at 3 when the set is
            // first complete.
            sheepWool.putIfAbsent(uuid, SHEEP_WOOL_MAX);
        } else {
            sheepWool.remove(uuid); // charges reset per morph
        }

        // ---- Shulker ----
        if (body == Morph.SHULKER) {
            handleShulkerShell(player, level, fullSet == Morph.SHULKER);
        } else {
            // remove returns true only if the shell was closed; the tap trackers are cleared in
            // that case.
            if (shellClosed.remove(uuid)) {
                shulkerLastTap.remove(uuid);
                shulkerWasShift.remove(uuid);
            }
        }

        // ---- Silverfish ----
        if (head == Morph.SILVERFISH && player.tickCount % 20 == 0) {
            highlightInfested(player, level);
        }
        if (body == Morph.SILVERFISH && player.onGround()) {
            // Each grounded call checks the block underfoot for an infested one.
            shatterInfestedUnderfoot(player, level);
        }
        if (fullSet == Morph.SILVERFISH) {
            handleSilverfishHide(player, level);
        } else {
            silverfishCrouch.remove(uuid);
        }

        // ---- Skeleton ----
        if (head == Morph.SKELETON) {
            player.removeEffect(MobEffects.BLINDNESS); // bony eye sockets
            if (player.tickCount % 40 == 0) {
                // Every 40 ticks, hostiles within 40 blocks glow.
                trackDistantTargets(player, level, 40.0);
            }
            // The skeleton head burns in daylight unless skeleton legs are worn; 80 fire ticks are
            // renewed each call.
            if (legs != Morph.SKELETON && inDaylight(level, player)) {
                player.setRemainingFireTicks(80);
            }
        }
        if (arms == Morph.SKELETON) {
            if (player.tickCount % 20 == 0) {
                // Arrows and a bow are restocked every 20 ticks; the held bow is mended every
                // call.
                keepArrowsStocked(player);
                keepBowStocked(player);
            }
            keepBowMended(player);
        }
        if (legs == Morph.SKELETON && isDrawingBow(player)) {
            // Skeleton legs give Speed II while drawing a bow or crossbow.
            reapply(player, MobEffects.SPEED, 1);
        }

        // ---- Skeleton Horse ----
        if (head == Morph.SKELETON_HORSE && player.isInWater()) {
            // The skeleton horse head sinks in water like drowned legs and sees in the dark there.
            player.setDeltaMovement(player.getDeltaMovement().add(0, -0.06, 0));
            player.fallDistance = 0;
            reapply(player, MobEffects.NIGHT_VISION);
        }
        if (body == Morph.SKELETON_HORSE && legs != Morph.SKELETON_HORSE) {
            reapply(player, MobEffects.SLOWNESS, 0);
        }
        if (fullSet == Morph.SKELETON_HORSE && player.isInWater()
                && (player.onGround() || player.horizontalCollision)) {
            // In water and touching floor or wall, the full skeleton horse gets Speed II and
            // Dolphin's Grace.
            reapply(player, MobEffects.SPEED, 1);
            reapply(player, MobEffects.DOLPHINS_GRACE, 0);
        }

        // ---- Slime ----
        if (fullSet == Morph.SLIME) {
            handleSlimeRebound(player, level);
        } else {
            slimeLastVy.remove(uuid);
        }

        // ---- Sniffer ----
        if (body == Morph.SNIFFER && legs != Morph.SNIFFER && player.isInWaterOrRain()) {
            reapply(player, MobEffects.SLOWNESS, 0);
        }
        if (fullSet == Morph.SNIFFER) {
            reapply(player, MobEffects.REGENERATION, 0);
            // Every 100 ticks a one-in-three roll may sprout a flower at the feet.
            if (player.tickCount % 100 == 0 && player.getRandom().nextInt(3) == 0) {
                sproutAncientFlora(player, level);
            }
        }

        // ---- Snow Golem ----
        if (head == Morph.SNOW_GOLEM) {
            player.setTicksFrozen(0);
        }
        if (body == Morph.SNOW_GOLEM) {
            // Leaves a snow layer wherever the body stands on the ground.
            leaveSnowTrail(player, level);
            // Hot zone means the Nether or a hot biome; 1.0 fire damage every 10 ticks unless snow
            // golem legs are worn.
            if (legs != Morph.SNOW_GOLEM && inHotZone(level, player)
                    && player.tickCount % 10 == 0) {
                player.hurtServer(level, level.damageSources().onFire(), 1.0f);
            }
        }
        if (legs == Morph.SNOW_GOLEM) {
            player.setTicksFrozen(0);
            if (onIce(level, player)) {
                reapply(player, MobEffects.SPEED, 0);
            }
        }
        if (fullSet == Morph.SNOW_GOLEM && player.tickCount % 20 == 0) {
            // Every 20 ticks, hostiles standing in snow within 16 blocks are slowed.
            slowSnowboundHostiles(player, level);
        }

        // ---- Squid ----
        if (head == Morph.SQUID && player.isInWater()) {
            reapply(player, MobEffects.NIGHT_VISION);
        }
        if (body == Morph.SQUID && player.isInWater()) {
            reapply(player, MobEffects.DOLPHINS_GRACE);
        }
        if (legs == Morph.SQUID && player.isInWater()) {
            reapply(player, MobEffects.DOLPHINS_GRACE, 1);
        }

        // ---- Stray ----
        if (head == Morph.STRAY) {
            // Stray head: no freezing, no Blindness, distant hostiles glow, and daylight burns
            // unless stray legs are worn.
            player.setTicksFrozen(0);
            player.removeEffect(MobEffects.BLINDNESS);
            if (player.tickCount % 40 == 0) {
                trackDistantTargets(player, level, 40.0);
            }
            if (legs != Morph.STRAY && inDaylight(level, player)) {
                player.setRemainingFireTicks(80);
            }
        }
        if (arms == Morph.STRAY) {
            if (player.tickCount % 20 == 0) {
                keepArrowsStocked(player);
                keepBowStocked(player);
            }
            keepBowMended(player);
        }
        // Stray legs run faster on ice or in powder snow.
        if (legs == Morph.STRAY && (onIce(level, player) || player.isInPowderSnow)) {
            reapply(player, MobEffects.SPEED, 0);
        }

        // ---- Strider ----
        if (body == Morph.STRIDER) {
            player.setRemainingFireTicks(0); // the don't-burn ability, worn as a body
            // Water, rain or powder snow freezes the partial strider body like the magma body: 5
            // freeze ticks per call, 1.0 damage every 10 ticks.
            if (legs != Morph.STRIDER && (player.isInWaterOrRain()
                    || player.isInPowderSnow)) {
                player.setTicksFrozen(Math.min(player.getTicksRequiredToFreeze() * 2,
                        player.getTicksFrozen() + 5));
                if (player.tickCount % 10 == 0) {
                    player.hurtServer(level, level.damageSources().freeze(), 1.0f);
                }
            }
        }
        if (legs == Morph.STRIDER && onLava(level, player)) {
            reapply(player, MobEffects.SPEED, 1); // lava-walker legs
        }
        if (fullSet == Morph.STRIDER) {
            // Full strider: Speed II anywhere in the Nether.
            if (level.dimension() == Level.NETHER) {
                reapply(player, MobEffects.SPEED, 1); // Nether-bred mobility
            }
            // Sprinting over lava leaves a burning wake behind.
            if (player.isSprinting() && onLava(level, player)) {
                striderFireWake(player, level);
            }
        }

        // ---- Sulfur Cube ----
        if (body == Morph.SULFUR_CUBE) {
            // Perks come from the block held inside.
            applySulfurPerks(player, level);
        } else {
            // Body swapped away: give the held block back instead of losing it.
            BlockState stored = sulfurBlock.remove(uuid);
            // The item is built from the block alone.
            if (stored != null) {
                player.getInventory().placeItemBackInInventory(
                        new ItemStack(stored.getBlock()),
                        Prediction.SERVER_ONLY);
            }
        }

        applyTZMobs(player, level, head, body, arms, legs, fullSet);
    }

    /**
     * Remaining calls of the turtle's emergency shell; presence answers isTurtleShelled.
     */
    private static final Map<UUID, Integer> turtleShell = new HashMap<>();
    /**
     * Cooldown after the shell, decremented at the top of applyTZMobs.
     */
    private static final Map<UUID, Integer> turtleShellCd = new HashMap<>();
    private static final int TURTLE_SHELL_TICKS = 120;
    private static final int TURTLE_SHELL_COOLDOWN = 600;
    /**
     * tickCount of the last vex phase, for its 10-call spacing.
     */
    private static final Map<UUID, Integer> vexPhaseTick = new HashMap<>();
    /**
     * Players in a wolf pack, rebuilt each call by updateWolfPack.
     */
    private static final Set<UUID> wolfPack = new HashSet<>();
    /**
     * Calls until the next trader divination.
     */
    private static final Map<UUID, Integer> traderDivination = new HashMap<>();
    /**
     * 2400 calls between readings.
     */
    private static final int TRADER_DIVINATION_INTERVAL = 20 * 120;

    public static boolean isTurtleShelled(UUID uuid) {
        return turtleShell.containsKey(uuid);
    }

    public static boolean inWolfPack(UUID uuid) {
        return wolfPack.contains(uuid);
    }

    /** Tropical fish through zombified piglin. */
    private static void applyTZMobs(ServerPlayer player, ServerLevel level,
                                    Morph head, Morph body, Morph arms, Morph legs, Morph fullSet) {
        UUID uuid = player.getUUID();
        // Counted down with or without the turtle set.
        turtleShellCd.computeIfPresent(uuid, (k, t) -> t <= 1 ? null : t - 1);

        // ---- Tropical Fish ----
        if (head == Morph.TROPICAL_FISH && player.tickCount % 20 == 0) {
            highlightReef(player, level);
        }
        if (body == Morph.TROPICAL_FISH) {
            if (player.isInWater()) {
                // In water: Dolphin's Grace; on land without fish legs, idle hostiles that see the
                // player are set on it every 20 ticks.
                reapply(player, MobEffects.DOLPHINS_GRACE);
            } else if (legs != Morph.TROPICAL_FISH && player.tickCount % 20 == 0) {
                provokeHostiles(player, level, 24.0);
            }
        }
        if (legs == Morph.TROPICAL_FISH && player.isInWater()) {
            reapply(player, MobEffects.DOLPHINS_GRACE, 1);
        }
        // Near coral, kelp or seagrass in water, the full tropical fish turns invisible and sheds
        // hostile targets.
        if (fullSet == Morph.TROPICAL_FISH && player.isInWater() && nearCoralOrKelp(level, player)) {
            reapply(player, MobEffects.INVISIBILITY);
            calmHostiles(player, level);
        }

        // ---- Turtle ----
        if (body == Morph.TURTLE && legs != Morph.TURTLE && !player.isInWater()) {
            reapply(player, MobEffects.SLOWNESS, 1); // the shell is heavy on land
        }
        if (legs == Morph.TURTLE && player.isInWater()) {
            reapply(player, MobEffects.DOLPHINS_GRACE, 1); // sea-turtle flippers
        }
        if (fullSet == Morph.TURTLE) {
            // Low health raises the shell; see handleTurtleShell.
            handleTurtleShell(player, level);
        } else {
            // Leaving the set drops an active shell; its cooldown keeps running at the top.
            turtleShell.remove(uuid);
        }

        // ---- Vex ----
        if (head == Morph.VEX && player.tickCount % 40 == 0) {
            // Every 40 ticks, other living players within 15 blocks (225 is 15 squared) glow for
            // 80 ticks, so the glow does not lapse while they stay in range.
            for (Player seen : level.players()) {
                if (seen != player && seen.isAlive() && seen.distanceToSqr(player) <= 225.0) {
                    seen.addEffect(new MobEffectInstance(
                            MobEffects.GLOWING, 80, 0, false, false, true));
                }
            }
        }
        // The vex body alone takes 1.0 magic damage every 20 ticks in daylight.
        if (body == Morph.VEX && legs != Morph.VEX && fullSet != Morph.VEX
                && inDaylight(level, player) && player.tickCount % 20 == 0) {
            player.hurtServer(level, level.damageSources().magic(), 1.0f); // incorporeal flesh
        }
        if (legs == Morph.VEX || fullSet == Morph.VEX) {
            // Phasing through walls comes with vex legs or the full vex set.
            handleVexPhase(player, level);
        }
        if (fullSet == Morph.VEX) {
            reapply(player, MobEffects.NIGHT_VISION);
            if (player.tickCount % 40 == 0) {
                // Uses a box grown by 15, so corners reach further than the head's 15-block
                // sphere, and it also lights up mobs.
                for (LivingEntity seen : level.getEntitiesOfClass(LivingEntity.class,
                        player.getBoundingBox().inflate(15))) {
                    if (seen != player && seen.isAlive()) {
                        seen.addEffect(new MobEffectInstance(
                                MobEffects.GLOWING, 80, 0, false, false, true));
                    }
                }
            }
        }

        // ---- Villager ----
        if (head == Morph.VILLAGER && player.tickCount % 20 == 0) {
            highlightVillagerFinds(player, level);
        }
        if (arms == Morph.VILLAGER) {
            reapply(player, MobEffects.HERO_OF_THE_VILLAGE);
        }
        if (legs == Morph.VILLAGER && nearVillagers(player, level)) {
            reapply(player, MobEffects.SPEED, 0);
        }
        if (fullSet == Morph.VILLAGER) {
            // Full villager: iron golems targeting this player drop it.
            calmType(player, level, EntityTypes.IRON_GOLEM);
        }

        // ---- Vindicator ----
        if (head == Morph.VINDICATOR && player.tickCount % 40 == 0) {
            // Every 40 ticks, the nearest villager or player within 60 blocks glows.
            markNearestQuarry(player, level);
        }
        if (legs == Morph.VINDICATOR && player.isSprinting()) {
            reapply(player, MobEffects.SPEED, 0);
        }

        // ---- Wandering Trader ----
        if (head == Morph.WANDERING_TRADER) {
            handleTraderDivination(player, level);
        } else {
            // Dropping the countdown means a re-equipped head waits its initial 60 calls again.
            traderDivination.remove(uuid);
        }
        if (body == Morph.WANDERING_TRADER) {
            // The wandering trader body keeps an invisibility potion on hand and, without trader
            // legs, draws raiders.
            if (player.tickCount % 20 == 0) keepInvisibilityStocked(player);
            if (legs != Morph.WANDERING_TRADER && player.tickCount % 20 == 0) {
                provokeRaiders(player, level);
            }
        }
        // The full trader, while invisible from any source, sheds hostile targets.
        if (fullSet == Morph.WANDERING_TRADER && player.hasEffect(MobEffects.INVISIBILITY)) {
            calmHostiles(player, level);
        }

        // ---- Witch ----
        if (head == Morph.WITCH && player.tickCount % 20 == 0) {
            highlightBrewerResources(player, level);
        }
        if (arms == Morph.WITCH && player.tickCount % 20 == 0) {
            // Witch arms speed up brewing stands nearby; see hastenNearbyBrewing.
            hastenNearbyBrewing(player, level);
        }

        // ---- Wither ----
        if (body == Morph.WITHER && player.isInWater() && !player.getAbilities().flying) {
            // The wither body sinks in water unless flying.
            player.setDeltaMovement(player.getDeltaMovement().add(0, -0.08, 0));
            player.fallDistance = 0;
        }

        // ---- Wither Skeleton ----
        if (head == Morph.WITHER_SKELETON) {
            player.removeEffect(MobEffects.WITHER);
        }
        if (legs == Morph.WITHER_SKELETON && player.isSprinting()
                && onFortressGround(level, player)) {
            reapply(player, MobEffects.SPEED, 0);
        }

        // ---- Wolf ----
        if (head == Morph.WOLF && player.tickCount % 40 == 0) {
            scentWoundedPrey(player, level);
        }
        if (legs == Morph.WOLF && woundedPreyNearby(player, level)) {
            // Wolf legs: Speed II while any damaged hostile is within 16 blocks.
            reapply(player, MobEffects.SPEED, 1);
        }
        // Runs every call, with or without wolf parts, so membership is also cleared.
        updateWolfPack(player, level, fullSet);

        // ---- Zoglin ----
        if (legs == Morph.ZOGLIN) {
            player.removeEffect(MobEffects.SLOWNESS); // the legs shrug off slowness
        }
        if (fullSet == Morph.ZOGLIN && hostileNearby(player, level, 12.0)) {
            reapply(player, MobEffects.STRENGTH, 0);
        }

        // ---- Zombie ----
        if (head == Morph.ZOMBIE && legs != Morph.ZOMBIE && inDaylight(level, player)) {
            // The zombie head burns in daylight unless zombie legs are worn.
            player.setRemainingFireTicks(80);
        }

        // ---- Zombie Horse ----
        if (head == Morph.ZOMBIE_HORSE && player.isInWater()) {
            player.setDeltaMovement(player.getDeltaMovement().add(0, -0.06, 0));
            player.fallDistance = 0;
            reapply(player, MobEffects.NIGHT_VISION);
        }
        if (body == Morph.ZOMBIE_HORSE && legs != Morph.ZOMBIE_HORSE) {
            reapply(player, MobEffects.SLOWNESS, 0);
        }
        if (fullSet == Morph.ZOMBIE_HORSE && player.isInWater()
                && (player.onGround() || player.horizontalCollision)) {
            reapply(player, MobEffects.SPEED, 1);
            reapply(player, MobEffects.DOLPHINS_GRACE, 0);
        }

        // ---- Zombie Nautilus ----
        if (head == Morph.ZOMBIE_NAUTILUS && player.isInWater()) {
            reapply(player, MobEffects.NIGHT_VISION);
        }
        // The zombie nautilus body burns in daylight unless its legs or full set are worn.
        if (body == Morph.ZOMBIE_NAUTILUS && legs != Morph.ZOMBIE_NAUTILUS
                && fullSet != Morph.ZOMBIE_NAUTILUS && inDaylight(level, player)) {
            player.setRemainingFireTicks(80);
        }
        if (legs == Morph.ZOMBIE_NAUTILUS && player.isInWater()) {
            reapply(player, MobEffects.DOLPHINS_GRACE, 1);
        }
        // Full zombie nautilus in water: Conduit Power, fire put out, and the aquatic hostile
        // pulse every 40 ticks.
        if (fullSet == Morph.ZOMBIE_NAUTILUS && player.isInWater()) {
            reapply(player, MobEffects.CONDUIT_POWER);
            player.setRemainingFireTicks(0);
            if (player.tickCount % 40 == 0) {
                pulseAquaticHostiles(player, level);
            }
        }

        // ---- Zombie Villager ----
        if (body == Morph.ZOMBIE_VILLAGER && legs != Morph.ZOMBIE_VILLAGER
                && inDaylight(level, player)) {
            player.setRemainingFireTicks(80);
        }
        if (head == Morph.ZOMBIE_VILLAGER && player.tickCount % 20 == 0) {
            highlightVillageStructures(player, level);
        }

        // ---- Zombified Piglin ----
        if (head == Morph.ZOMBIFIED_PIGLIN) {
            // The zombified piglin head calms zombified piglins targeting the player and marks
            // gold every 20 ticks.
            calmType(player, level, EntityTypes.ZOMBIFIED_PIGLIN);
            if (player.tickCount % 20 == 0) {
                highlightGold(player, level);
            }
        }
    }

    /**
     * Scans a 25 by 13 by 25 cube around the player, 8125 positions, and puts one particle on each
     * block whose registry path contains coral or is exactly sea_pickle, sea_lantern or chest;
     * matching by path means every coral variant, dead ones included, counts.
     */
    private static void highlightReef(ServerPlayer player, ServerLevel level) {
        BlockPos centre = player.blockPosition();
        for (BlockPos pos : BlockPos.betweenClosed(
                centre.offset(-12, -6, -12), centre.offset(12, 6, 12))) {
            String path = net.minecraft.core.registries.BuiltInRegistries.BLOCK
                    .getKey(level.getBlockState(pos).getBlock()).getPath();
            if (path.contains("coral") || path.equals("sea_pickle")
                    || path.equals("sea_lantern") || path.equals("chest")) {
                level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                        pos.getX() + 0.5, pos.getY() + 0.6, pos.getZ() + 0.5, 1, 0.2, 0.2, 0.2, 0);
            }
        }
    }

    /**
     * Sets only living Enemy mobs with no current target and a line of sight to the player; mobs
     * already targeting something else are left alone.
     */
    private static void provokeHostiles(ServerPlayer player, ServerLevel level, double range) {
        for (Mob mob : level.getEntitiesOfClass(
                Mob.class, player.getBoundingBox().inflate(range))) {
            if (mob instanceof net.minecraft.world.entity.monster.Enemy
                    && mob.isAlive() && mob.getTarget() == null
                    && mob.hasLineOfSight(player)) {
                mob.setTarget(player);
            }
        }
    }

    /**
     * Scans a 7 by 5 by 7 cube and returns at the first block path containing coral, kelp or
     * seagrass, so kelp_plant and tall_seagrass count too.
     */
    private static boolean nearCoralOrKelp(ServerLevel level, ServerPlayer player) {
        BlockPos centre = player.blockPosition();
        for (BlockPos pos : BlockPos.betweenClosed(
                centre.offset(-3, -2, -3), centre.offset(3, 2, 3))) {
            String path = net.minecraft.core.registries.BuiltInRegistries.BLOCK
                    .getKey(level.getBlockState(pos).getBlock()).getPath();
            if (path.contains("coral") || path.contains("kelp") || path.contains("seagrass")) {
                return true;
            }
        }
        return false;
    }

    /**
     * While a shell is active, Resistance IV is renewed each call and the count drops by one; its
     * last call removes it and starts the 600-call cooldown. Otherwise health at or below 6.0 with
     * no cooldown raises a 120-call shell. Example: raised on call N, Resistance runs on calls N+1
     * to N+120.
     */
    private static void handleTurtleShell(ServerPlayer player, ServerLevel level) {
        UUID uuid = player.getUUID();
        Integer shell = turtleShell.get(uuid);
        if (shell != null) {
            reapply(player, MobEffects.RESISTANCE, 3);
            if (shell <= 1) {
                turtleShell.remove(uuid);
                turtleShellCd.put(uuid, TURTLE_SHELL_COOLDOWN);
            } else {
                turtleShell.put(uuid, shell - 1);
            }
            return;
        }
        if (player.getHealth() <= 6.0f && !turtleShellCd.containsKey(uuid)) {
            turtleShell.put(uuid, TURTLE_SHELL_TICKS);
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.SHIELD_BLOCK.value(), SoundSource.PLAYERS,
                    1f, 0.7f);
        }
    }

    /** Walking into a wall passes through as a Vex. */
    private static void handleVexPhase(ServerPlayer player, ServerLevel level) {
        // Only tries when horizontal movement hit something this tick.
        if (!player.horizontalCollision) return;
        UUID uuid = player.getUUID();
        // The default of -100 lets the first phase through; afterwards 10 calls must pass between
        // phases.
        if (player.tickCount - vexPhaseTick.getOrDefault(uuid, -100) < 10) return; // cooldown
        // The look is flattened to the horizontal plane; looking almost straight up or down leaves
        // too little to steer by, so nothing happens.
        Vec3 look = player.getLookAngle().multiply(1, 0, 1);
        if (look.lengthSqr() < 0.0001) return;
        look = look.normalize();
        AABB base = player.getBoundingBox();
        // If a 0.6-block nudge forward is already free, the wall is not really blocking and
        // ordinary movement handles it.
        if (level.noCollision(player, base.move(look.x * 0.6, 0.1, look.z * 0.6))) {
            return; // normal movement will do
        }
        // Tries 2 then 3 blocks ahead with the bounding box of the current pose and takes the
        // first free spot; a wall thicker than that is not crossed.
        for (double d = 2.0; d <= 3.0; d += 1.0) {
            Vec3 to = player.position().add(look.x * d, 0, look.z * d);
            AABB box = player.getDimensions(player.getPose()).makeBoundingBox(to);
            if (level.noCollision(player, box)) {
                level.sendParticles(ParticleTypes.SMOKE,
                        player.getX(), player.getY() + 1, player.getZ(), 10, 0.3, 0.5, 0.3, 0.02);
                player.teleportTo(to.x, to.y, to.z);
                player.fallDistance = 0;
                vexPhaseTick.put(uuid, player.tickCount);
                level.playSound(null, to.x, to.y, to.z,
                        SoundEvents.VEX_AMBIENT, SoundSource.PLAYERS,
                        0.8f, 1.2f);
                return;
            }
        }
    }

    /**
     * Scans a 25 by 11 by 25 cube for emerald ores, chests, trapped chests and workstation blocks.
     */
    private static void highlightVillagerFinds(ServerPlayer player, ServerLevel level) {
        BlockPos centre = player.blockPosition();
        for (BlockPos pos : BlockPos.betweenClosed(
                centre.offset(-12, -5, -12), centre.offset(12, 5, 12))) {
            String path = net.minecraft.core.registries.BuiltInRegistries.BLOCK
                    .getKey(level.getBlockState(pos).getBlock()).getPath();
            if (path.contains("emerald_ore") || path.equals("chest")
                    || path.equals("trapped_chest") || isWorkstation(path)) {
                level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                        pos.getX() + 0.5, pos.getY() + 0.6, pos.getZ() + 0.5, 1, 0.2, 0.2, 0.2, 0);
            }
        }
    }

    /**
     * Exact registry path match against this fixed list.
     */
    private static boolean isWorkstation(String path) {
        return path.equals("lectern") || path.equals("smithing_table") || path.equals("brewing_stand")
                || path.equals("composter") || path.equals("barrel") || path.equals("blast_furnace")
                || path.equals("cartography_table") || path.equals("fletching_table")
                || path.equals("grindstone") || path.equals("loom") || path.equals("smoker")
                || path.equals("stonecutter") || path.equals("cauldron") || path.equals("bell");
    }

    /**
     * Picks the closest living villager or player other than self; starting bestSq at 3600 drops
     * box corners beyond 60 blocks.
     */
    private static void markNearestQuarry(ServerPlayer player, ServerLevel level) {
        LivingEntity quarry = null;
        double bestSq = 60.0 * 60.0;
        for (LivingEntity living : level.getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(60.0))) {
            if (living == player || !living.isAlive()) continue;
            if (living instanceof net.minecraft.world.entity.npc.villager.Villager
                    || living instanceof Player) {
                double sq = living.distanceToSqr(player);
                if (sq < bestSq) {
                    bestSq = sq;
                    quarry = living;
                }
            }
        }
        if (quarry != null) {
            quarry.addEffect(new MobEffectInstance(
                    MobEffects.GLOWING, 80, 0, false, false, true));
        }
    }

    /** Periodically points to the nearest woodland mansion, or else ocean monument. */
    private static void handleTraderDivination(ServerPlayer player, ServerLevel level) {
        UUID uuid = player.getUUID();
        // A missing entry starts at 60, so the first reading comes on the 60th call after the head
        // is worn, then every 2400.
        int left = traderDivination.getOrDefault(uuid, 60) - 1;
        if (left > 0) {
            traderDivination.put(uuid, left);
            return;
        }
        // The interval restarts whether or not a structure is found.
        traderDivination.put(uuid, TRADER_DIVINATION_INTERVAL);
        // Searches with a radius of 50 and skipKnownStructures false; a mansion wins, and the
        // ocean monument is only the fallback.
        BlockPos pos = level.findNearestMapStructure(
                net.minecraft.tags.StructureTags.ON_WOODLAND_MANSION_MAPS,
                player.blockPosition(), 50, false);
        if (pos == null) {
            pos = level.findNearestMapStructure(
                    net.minecraft.tags.StructureTags.ON_OCEAN_MONUMENT_MAPS,
                    player.blockPosition(), 50, false);
        }
        if (pos == null) return;
        // Uses the structure's own Y in place of the player's, so the figure is horizontal
        // distance only.
        int dist = (int) Math.sqrt(pos.distToCenterSqr(player.getX(), pos.getY(), player.getZ()));
        String dir = compassDirection(pos.getX() - player.getX(), pos.getZ() - player.getZ());
        // Action-bar divination, so it doesn't spam the chat log every interval.
        player.sendSystemMessage(net.minecraft.network.chat.Component.translatable(
                "chimera.msg.trader_structure", dist, dir), true);
    }

    /** 8-point compass name for a world-space offset (north = -Z, the vanilla way). */
    private static String compassDirection(double dx, double dz) {
        // Dominant axis first; diagonals when the offsets are comparable.
        String ns = dz < 0 ? "north" : "south";
        String ew = dx < 0 ? "west" : "east";
        // A single direction wins only when its offset is more than twice the other. Example: dx
        // 10, dz -30 gives north; dx 10, dz -15 gives north-east.
        if (Math.abs(dz) > Math.abs(dx) * 2) return ns;
        if (Math.abs(dx) > Math.abs(dz) * 2) return ew;
        return ns + "-" + ew;
    }

    /**
     * Scans every inventory slot for an Invisibility potion and adds one only when none is found,
     * so at most one is granted per check.
     */
    private static void keepInvisibilityStocked(ServerPlayer player) {
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            var contents = stack.get(DataComponents.POTION_CONTENTS);
            if (contents != null && contents.is(net.minecraft.world.item.alchemy.Potions.INVISIBILITY)) {
                return;
            }
        }
        player.addItem(net.minecraft.world.item.alchemy.PotionContents.createItemStack(
                Items.POTION,
                net.minecraft.world.item.alchemy.Potions.INVISIBILITY));
    }

    /**
     * Every living raider within 32 blocks without a target is set on the player, with no
     * line-of-sight check.
     */
    private static void provokeRaiders(ServerPlayer player, ServerLevel level) {
        for (net.minecraft.world.entity.raid.Raider raider : level.getEntitiesOfClass(
                net.minecraft.world.entity.raid.Raider.class,
                player.getBoundingBox().inflate(32.0))) {
            if (raider.isAlive() && raider.getTarget() == null) {
                raider.setTarget(player);
            }
        }
    }

    /**
     * Scans 25 by 11 by 25 for brewing stands, glowstone, redstone ore and nether wart.
     */
    private static void highlightBrewerResources(ServerPlayer player, ServerLevel level) {
        BlockPos centre = player.blockPosition();
        for (BlockPos pos : BlockPos.betweenClosed(
                centre.offset(-12, -5, -12), centre.offset(12, 5, 12))) {
            String path = net.minecraft.core.registries.BuiltInRegistries.BLOCK
                    .getKey(level.getBlockState(pos).getBlock()).getPath();
            if (path.equals("brewing_stand") || path.equals("glowstone") || path.contains("redstone_ore")
                    || path.equals("nether_wart")) {
                level.sendParticles(ParticleTypes.WITCH,
                        pos.getX() + 0.5, pos.getY() + 0.6, pos.getZ() + 0.5, 1, 0.2, 0.2, 0.2, 0);
            }
        }
    }

    /**
     * Every stand in a 17 by 7 by 17 cube gets 20 extra server ticks per call; the caller runs
     * this every 20 ticks, so stands in range brew at about double speed.
     */
    private static void hastenNearbyBrewing(ServerPlayer player, ServerLevel level) {
        BlockPos centre = player.blockPosition();
        for (BlockPos pos : BlockPos.betweenClosed(
                centre.offset(-8, -3, -8), centre.offset(8, 3, 8))) {
            if (level.getBlockEntity(pos) instanceof net.minecraft.world.level.block.entity
                    .BrewingStandBlockEntity stand) {
                for (int i = 0; i < 20; i++) { // twenty brewing ticks per call
                    net.minecraft.world.level.block.entity.BrewingStandBlockEntity.serverTick(
                            level, pos, level.getBlockState(pos), stand);
                }
            }
        }
    }

    /**
     * Substring match on the block under the feet, so every nether brick or blackstone variant
     * counts.
     */
    private static boolean onFortressGround(ServerLevel level, ServerPlayer player) {
        String path = standingBlockPath(level, player);
        return path.contains("netherrack") || path.contains("soul_sand")
                || path.contains("blackstone") || path.contains("nether_brick");
    }

    /**
     * Hostiles at or below half health within 24 blocks glow for 80 ticks.
     */
    private static void scentWoundedPrey(ServerPlayer player, ServerLevel level) {
        for (Mob mob : level.getEntitiesOfClass(
                Mob.class, player.getBoundingBox().inflate(24.0))) {
            if (mob instanceof net.minecraft.world.entity.monster.Enemy && mob.isAlive()
                    && mob.getHealth() <= mob.getMaxHealth() * 0.5f) {
                mob.addEffect(new MobEffectInstance(
                        MobEffects.GLOWING, 80, 0, false, false, true));
            }
        }
    }

    /**
     * Any hostile below full health within 16 blocks counts, unlike the scent's half-health rule.
     */
    private static boolean woundedPreyNearby(ServerPlayer player, ServerLevel level) {
        for (Mob mob : level.getEntitiesOfClass(
                Mob.class, player.getBoundingBox().inflate(16.0))) {
            if (mob instanceof net.minecraft.world.entity.monster.Enemy && mob.isAlive()
                    && mob.getHealth() < mob.getMaxHealth()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The player joins only with at least one wolf part, and only when some other living player
     * within 8 blocks (64 is 8 squared) is a full wolf, or this player is a full wolf and the
     * other has any wolf part.
     */
    private static void updateWolfPack(ServerPlayer player, ServerLevel level, Morph fullSet) {
        UUID uuid = player.getUUID();
        ChimeraEntityAccess self = (ChimeraEntityAccess) player;
        boolean member = false;
        // hasAnyWolfPart reads the parts mirror last wrote; mirror runs after this chain, so this
        // player's own parts are from the previous call.
        if (hasAnyWolfPart(self)) {
            for (Player other : level.players()) {
                if (other == player || !other.isAlive()
                        || other.distanceToSqr(player) > 64.0) continue;
                ChimeraEntityAccess otherAccess = (ChimeraEntityAccess) other;
                // && binds tighter than ||, so the two cases are full wolf here with any wolf part
                // there, or full wolf there.
                if (fullSet == Morph.WOLF && hasAnyWolfPart(otherAccess)
                        || "wolf".equals(otherAccess.chimera$fullSet())) {
                    member = true;
                    break;
                }
            }
        }
        if (member) {
            wolfPack.add(uuid);
        } else {
            wolfPack.remove(uuid);
        }
    }

    /**
     * Part ids have the form morph:part, as built in mirror.
     */
    private static boolean hasAnyWolfPart(ChimeraEntityAccess access) {
        return access.chimera$hasPart("wolf:head") || access.chimera$hasPart("wolf:body")
                || access.chimera$hasPart("wolf:arms") || access.chimera$hasPart("wolf:legs");
    }

    /**
     * True at the first living Enemy in the box.
     */
    private static boolean hostileNearby(ServerPlayer player, ServerLevel level, double range) {
        for (Mob mob : level.getEntitiesOfClass(
                Mob.class, player.getBoundingBox().inflate(range))) {
            if (mob instanceof net.minecraft.world.entity.monster.Enemy && mob.isAlive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same cube as the villager head, but only workstations, marked with wax particles.
     */
    private static void highlightVillageStructures(ServerPlayer player, ServerLevel level) {
        BlockPos centre = player.blockPosition();
        for (BlockPos pos : BlockPos.betweenClosed(
                centre.offset(-12, -5, -12), centre.offset(12, 5, 12))) {
            String path = net.minecraft.core.registries.BuiltInRegistries.BLOCK
                    .getKey(level.getBlockState(pos).getBlock()).getPath();
            if (isWorkstation(path)) {
                level.sendParticles(ParticleTypes.WAX_ON,
                        pos.getX() + 0.5, pos.getY() + 0.6, pos.getZ() + 0.5, 1, 0.2, 0.2, 0.2, 0);
            }
        }
    }

    /**
     * Gold ores, gold and raw gold blocks and gilded blackstone in a 25 by 13 by 25 cube.
     */
    private static void highlightGold(ServerPlayer player, ServerLevel level) {
        BlockPos centre = player.blockPosition();
        for (BlockPos pos : BlockPos.betweenClosed(
                centre.offset(-12, -6, -12), centre.offset(12, 6, 12))) {
            String path = net.minecraft.core.registries.BuiltInRegistries.BLOCK
                    .getKey(level.getBlockState(pos).getBlock()).getPath();
            if (path.contains("gold_ore") || path.equals("gold_block") || path.equals("raw_gold_block")
                    || path.equals("gilded_blackstone")) {
                level.sendParticles(ParticleTypes.WAX_ON,
                        pos.getX() + 0.5, pos.getY() + 0.6, pos.getZ() + 0.5, 1, 0.2, 0.2, 0.2, 0);
            }
        }
    }

    /**
     * Matches the carrot crop block only.
     */
    private static void highlightCarrots(ServerPlayer player, ServerLevel level) {
        BlockPos centre = player.blockPosition();
        for (BlockPos pos : BlockPos.betweenClosed(
                centre.offset(-12, -4, -12), centre.offset(12, 4, 12))) {
            BlockState state = level.getBlockState(pos);
            if (state.is(net.minecraft.world.level.block.Blocks.CARROTS)) {
                level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                        pos.getX() + 0.5, pos.getY() + 0.6, pos.getZ() + 0.5, 2, 0.2, 0.2, 0.2, 0);
            }
        }
    }

    private static void handleRavagerRam(ServerPlayer player, ServerLevel level) {
        // Needs sprinting and at least 0.25 blocks of horizontal travel since the last tick.
        if (!player.isSprinting()) return;
        Vec3 move = new Vec3(player.getX() - player.xo, 0, player.getZ() - player.zo);
        double speed = move.length();
        if (speed < 0.25) return;
        Vec3 dir = move.scale(1.0 / speed);
        // side is the horizontal perpendicular of dir, used to fling targets aside.
        Vec3 side = new Vec3(-dir.z, 0, dir.x);
        // Hit box: the player's box moved one block along dir and grown by 0.6.
        AABB path = player.getBoundingBox().move(dir.x * 1.0, 0.0, dir.z * 1.0).inflate(0.6);
        // Three times the attack damage attribute. Example: 1.0 gives 3.0.
        float dmg = (float) (player.getAttributeValue(Attributes.ATTACK_DAMAGE) * 3.0);
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, path)) {
            if (target == player) continue;
            // Invulnerability is reset so the ram lands on every call a target stays in the box.
            target.setInvulnerableTime(0);
            target.hurtServer(level, level.damageSources().mobAttack(player), dmg);
            // Targets on the positive side of the path go that way, the rest the other way, plus a
            // little forward.
            double lean = target.position().subtract(player.position()).dot(side) >= 0 ? 1 : -1;
            target.push(side.x * 1.8 * lean + dir.x * 0.6, 0.5, side.z * 1.8 * lean + dir.z * 0.6);
            // Pinned against something: Slowness X and a very high Jump Boost amplifier for 40
            // ticks.
            if (target.horizontalCollision) {
                target.addEffect(new MobEffectInstance(
                        MobEffects.SLOWNESS, 40, 9, false, true, true));
                target.addEffect(new MobEffectInstance(
                        MobEffects.JUMP_BOOST, 40, 128, false, false, false)); // can't jump
            }
            level.playSound(null, target.getX(), target.getY(), target.getZ(),
                    SoundEvents.RAVAGER_ATTACK, SoundSource.PLAYERS,
                    1.2f, 0.9f);
        }
    }

    /**
     * Every living entity in the box glows, friend or foe.
     */
    private static void salmonRadar(ServerPlayer player, ServerLevel level) {
        for (LivingEntity living : level.getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(24.0))) {
            if (living == player) continue;
            living.addEffect(new MobEffectInstance(
                    MobEffects.GLOWING, 60, 0, false, false, true));
        }
    }

    /**
     * Called on each call with the shulker body. A press is a shift state that was up on the
     * previous call; two presses within 8 ticks toggle the shell, and a lone first press only
     * records its tick.
     */
    private static void handleShulkerShell(ServerPlayer player, ServerLevel level, boolean fullSet) {
        UUID uuid = player.getUUID();
        boolean shift = player.isShiftKeyDown();
        // put returns the previous shift state; null, as on the first call, reads as not pressed.
        boolean was = Boolean.TRUE.equals(shulkerWasShift.put(uuid, shift));
        if (shift && !was) { // rising edge
            int last = shulkerLastTap.getOrDefault(uuid, Integer.MIN_VALUE);
            // The long cast matters for the missing-tap default: tickCount minus Integer.MIN_VALUE
            // in int arithmetic would overflow to a negative number and pass as a double tap.
            if ((long) player.tickCount - last <= 8) { // double-tap
                shulkerLastTap.remove(uuid);
                toggleShell(player, level, fullSet);
            } else {
                shulkerLastTap.put(uuid, player.tickCount);
            }
        }
        // A closed shell regenerates the full set; an open one slows the player.
        if (shellClosed.contains(uuid)) {
            if (fullSet) reapply(player, MobEffects.REGENERATION, 0); // slow regen, shell closed
        } else {
            reapply(player, MobEffects.SLOWNESS, 1); // can't run in a shell
        }
    }

    /**
     * Opens or closes the shell; opening it as the full set levitates and
     * pushes away nearby hostiles.
     */
    private static void toggleShell(ServerPlayer player, ServerLevel level, boolean fullSet) {
        UUID uuid = player.getUUID();
        // remove returning true means the shell was closed, so this branch opens it.
        if (shellClosed.remove(uuid)) {
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.SHULKER_OPEN, SoundSource.PLAYERS, 1f, 1f);
            if (fullSet) {
                // Only hostile entities within 6 blocks are lifted for 100 ticks and pushed out.
                for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class,
                        player.getBoundingBox().inflate(6.0))) {
                    if (target != player && target instanceof net.minecraft.world.entity.monster.Enemy) {
                        target.addEffect(new MobEffectInstance(
                                MobEffects.LEVITATION, 100, 0, false, true, true));
                        Vec3 away = target.position().subtract(player.position());
                        // A target exactly at the player's position is pushed along +X instead of
                        // getting no direction.
                        away = away.lengthSqr() < 0.0001 ? new Vec3(1, 0, 0) : away.normalize();
                        target.push(away.x * 0.8, 0.4, away.z * 0.8);
                    }
                }
                level.sendParticles(ParticleTypes.END_ROD,
                        player.getX(), player.getY() + 1, player.getZ(), 30, 1.5, 1.0, 1.5, 0.1);
            }
        } else {
            shellClosed.add(uuid);
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.SHULKER_CLOSE, SoundSource.PLAYERS, 1f, 1f);
        }
    }

    /**
     * Infested blocks in a 21 by 13 by 21 cube get ash particles.
     */
    private static void highlightInfested(ServerPlayer player, ServerLevel level) {
        BlockPos centre = player.blockPosition();
        for (BlockPos pos : BlockPos.betweenClosed(
                centre.offset(-10, -6, -10), centre.offset(10, 6, 10))) {
            if (level.getBlockState(pos).getBlock() instanceof net.minecraft.world.level.block.InfestedBlock) {
                level.sendParticles(ParticleTypes.ASH,
                        pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 4, 0.3, 0.3, 0.3, 0);
            }
        }
    }

    /**
     * Infested ground under the player crumbles and a silverfish ally erupts
     * instead, for 60 seconds.
     */
    private static void shatterInfestedUnderfoot(ServerPlayer player, ServerLevel level) {
        // Only the block directly under the feet is checked.
        BlockPos below = player.blockPosition().below();
        if (!(level.getBlockState(below).getBlock()
                instanceof net.minecraft.world.level.block.InfestedBlock)) return;
        level.destroyBlock(below, false, player); // no drop
        net.minecraft.world.entity.monster.Silverfish ally =
                EntityTypes.SILVERFISH.create(
                        level, net.minecraft.world.entity.EntitySpawnReason.TRIGGERED);
        if (ally != null) {
            ally.snapTo(below.getX() + 0.5, below.getY(), below.getZ() + 0.5, player.getYRot(), 0);
            level.addFreshEntity(ally);
            // SummonedAllies tracks the silverfish for 1200 ticks.
            SummonedAllies.register(ally, player, 20 * 60);
        }
    }

    /** Summons silverfish allies beside the player, optionally set on prey. */
    public static void summonSilverfishAllies(ServerPlayer player, ServerLevel level,
                                              int count, LivingEntity prey) {
        // The first silverfish goes 0.8 blocks to +X, every later one to the same spot 0.8 to -X.
        for (int i = 0; i < count; i++) {
            net.minecraft.world.entity.monster.Silverfish ally =
                    EntityTypes.SILVERFISH.create(
                            level, net.minecraft.world.entity.EntitySpawnReason.TRIGGERED);
            if (ally == null) continue;
            ally.snapTo(player.getX() + (i == 0 ? 0.8 : -0.8), player.getY(), player.getZ(),
                    player.getYRot(), 0);
            if (prey != null) ally.setTarget(prey);
            level.addFreshEntity(ally);
            SummonedAllies.register(ally, player, 20 * 60);
        }
        // The sound plays even when count is 0.
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.SILVERFISH_AMBIENT,
                SoundSource.PLAYERS, 1f, 1f);
    }

    /** Stone Hide — crouch on stone for three seconds to vanish. */
    private static void handleSilverfishHide(ServerPlayer player, ServerLevel level) {
        UUID uuid = player.getUUID();
        // Needs shift held on a stone-like block; anything else resets progress.
        if (player.isShiftKeyDown() && onStone(level, player)) {
            int ticks = silverfishCrouch.merge(uuid, 1, Integer::sum);
            // The sound plays only on the exact 60th call; after that Invisibility and target
            // clearing repeat each call while hidden.
            if (ticks == SILVERFISH_HIDE_TICKS) {
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.SILVERFISH_STEP,
                        SoundSource.PLAYERS, 1f, 0.7f);
            }
            if (ticks >= SILVERFISH_HIDE_TICKS) {
                reapply(player, MobEffects.INVISIBILITY);
                calmHostiles(player, level);
            }
            return;
        }
        silverfishCrouch.remove(uuid);
    }

    /**
     * Substring match, so cobblestone, blackstone, sandstone and redstone ore all count as stone.
     */
    private static boolean onStone(ServerLevel level, ServerPlayer player) {
        String path = standingBlockPath(level, player);
        return path.contains("stone") || path.contains("deepslate") || path.contains("andesite")
                || path.contains("diorite") || path.contains("granite") || path.contains("tuff");
    }

    /** Glows every hostile within range, so they never surprise you. */
    private static void trackDistantTargets(ServerPlayer player, ServerLevel level, double range) {
        for (Mob mob : level.getEntitiesOfClass(
                Mob.class, player.getBoundingBox().inflate(range))) {
            if (mob instanceof net.minecraft.world.entity.monster.Enemy) {
                mob.addEffect(new MobEffectInstance(
                        MobEffects.GLOWING, 80, 0, false, false, true));
            }
        }
    }

    /**
     * Counts both bows and crossbows in use.
     */
    private static boolean isDrawingBow(ServerPlayer player) {
        if (!player.isUsingItem()) return false;
        net.minecraft.world.item.Item item = player.getUseItem().getItem();
        return item instanceof net.minecraft.world.item.BowItem
                || item instanceof net.minecraft.world.item.CrossbowItem;
    }

    private static void handleSlimeRebound(ServerPlayer player, ServerLevel level) {
        UUID uuid = player.getUUID();
        // The stored value is overwritten before the check, so each call compares with the call
        // before.
        double prevVy = slimeLastVy.getOrDefault(uuid, 0.0);
        slimeLastVy.put(uuid, player.getDeltaMovement().y);
        // Bounce only after falling faster than 0.5 per tick; holding shift cancels it.
        if (player.onGround() && prevVy < -0.5 && !player.isShiftKeyDown()) {
            // Slam landing: bounce back up at 80% of the impact speed.
            Vec3 v = player.getDeltaMovement();
            // Example: a previous vertical speed of -1.0 becomes +0.8.
            player.setDeltaMovement(v.x, -prevVy * 0.8, v.z);
            player.fallDistance = 0;
            // Removed so the next call reads 0.0 and cannot bounce twice from one landing.
            slimeLastVy.remove(uuid);
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.SLIME_JUMP, SoundSource.PLAYERS, 1f, 0.9f);
        }
    }

    private static void sproutAncientFlora(ServerPlayer player, ServerLevel level) {
        BlockPos feet = player.blockPosition();
        BlockPos below = feet.below();
        String ground = net.minecraft.core.registries.BuiltInRegistries.BLOCK
                .getKey(level.getBlockState(below).getBlock()).getPath();
        // Only on dirt-like ground, grass, podzol, mud or moss.
        if (!ground.contains("dirt") && !ground.equals("grass_block") && !ground.equals("podzol")
                && !ground.equals("mud") && !ground.equals("moss_block")) {
            return;
        }
        if (!level.getBlockState(feet).isAir()) return;
        // Torchflower with chance 1/3, else cornflower or oxeye daisy at 1/3 each.
        BlockState flora = player.getRandom().nextInt(3) == 0
                ? net.minecraft.world.level.block.Blocks.TORCHFLOWER.defaultBlockState()
                : player.getRandom().nextBoolean()
                    ? net.minecraft.world.level.block.Blocks.CORNFLOWER.defaultBlockState()
                    : net.minecraft.world.level.block.Blocks.OXEYE_DAISY.defaultBlockState();
        if (flora.canSurvive(level, feet)) {
            level.setBlockAndUpdate(feet, flora);
            level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    feet.getX() + 0.5, feet.getY() + 0.3, feet.getZ() + 0.5, 6, 0.3, 0.2, 0.3, 0);
        }
    }

    /**
     * Places a snow layer at the feet when that block is air and snow can stay there.
     */
    private static void leaveSnowTrail(ServerPlayer player, ServerLevel level) {
        if (!player.onGround()) return;
        BlockPos feet = player.blockPosition();
        BlockState snow = net.minecraft.world.level.block.Blocks.SNOW.defaultBlockState();
        if (level.getBlockState(feet).isAir() && snow.canSurvive(level, feet)) {
            level.setBlockAndUpdate(feet, snow);
        }
    }

    /**
     * The Nether counts as hot wherever the biome is.
     */
    private static boolean inHotZone(ServerLevel level, ServerPlayer player) {
        return level.dimension() == Level.NETHER
                || isHot(level, player.blockPosition());
    }

    /**
     * Any block path containing ice, such as packed or blue ice.
     */
    private static boolean onIce(ServerLevel level, ServerPlayer player) {
        return standingBlockPath(level, player).contains("ice");
    }

    /**
     * Only hostiles whose own block is a snow layer are slowed, for 40 ticks every 20.
     */
    private static void slowSnowboundHostiles(ServerPlayer player, ServerLevel level) {
        for (Mob mob : level.getEntitiesOfClass(
                Mob.class, player.getBoundingBox().inflate(16.0))) {
            if (!(mob instanceof net.minecraft.world.entity.monster.Enemy)) continue;
            BlockPos feet = mob.blockPosition();
            if (level.getBlockState(feet).is(net.minecraft.world.level.block.Blocks.SNOW)) {
                mob.addEffect(new MobEffectInstance(
                        MobEffects.SLOWNESS, 40, 0, false, false, false));
            }
        }
    }

    private static boolean onLava(ServerLevel level, ServerPlayer player) {
        // Checks the fluid in the block below the feet, so standing on top of lava counts.
        BlockPos below = player.blockPosition().below();
        return level.getFluidState(below).is(FluidTags.LAVA);
    }

    /** A small fire wake trails the sprinting Strider across the top of the lava. */
    private static void striderFireWake(ServerPlayer player, ServerLevel level) {
        // Uses the previous tick's horizontal position at current height, so the wake sits behind
        // the strider.
        Vec3 back = new Vec3(player.xo, player.getY(), player.zo);
        level.sendParticles(ParticleTypes.FLAME,
                back.x, back.y + 0.2, back.z, 4, 0.3, 0.1, 0.3, 0.01);
        // Every other living thing in a 3 by 2.5 by 3 box there burns for 60 ticks.
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class,
                new AABB(back.x - 1.5, back.y - 1, back.z - 1.5,
                        back.x + 1.5, back.y + 1.5, back.z + 1.5))) {
            if (target != player) {
                target.setRemainingFireTicks(60);
            }
        }
    }

    /** The Sulfur Cube's stored block decides the perks; empty gives none. */
    private static void applySulfurPerks(ServerPlayer player, ServerLevel level) {
        BlockState stored = sulfurBlock.get(player.getUUID());
        if (stored == null) return;
        String path = net.minecraft.core.registries.BuiltInRegistries.BLOCK
                .getKey(stored.getBlock()).getPath();
        // The first matching branch wins. Example: soul_campfire hits the fire branch, packed_ice
        // the frost branch, sea_lantern the light branch.
        if (path.contains("magma") || path.contains("campfire")) {
            player.setRemainingFireTicks(0);
        } else if (path.contains("ice") || path.contains("snow")) {
            player.setTicksFrozen(0);
        } else if (path.contains("glowstone") || path.contains("sea_lantern")
                || path.contains("shroomlight") || path.contains("lantern")) {
            reapply(player, MobEffects.NIGHT_VISION); // the living lamp's view
        } else if (path.contains("obsidian")) {
            reapply(player, MobEffects.RESISTANCE, 1); // heavy, hard plating
        }
    }

    /**
     * Full means no empty stack; a list with no slots counts as full.
     */
    private static boolean isStorageFull(net.minecraft.core.NonNullList<ItemStack> items) {
        for (ItemStack stack : items) {
            if (stack.isEmpty()) return false;
        }
        return true;
    }

    private static int usedSlots(net.minecraft.core.NonNullList<ItemStack> items) {
        int used = 0;
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) used++;
        }
        return used;
    }

    /**
     * Same rules as updateWolfPack, with llama parts and the full llama set.
     */
    private static void updateCaravan(ServerPlayer player, ServerLevel level, Morph fullSet) {
        UUID uuid = player.getUUID();
        ChimeraEntityAccess self = (ChimeraEntityAccess) player;
        boolean member = false;
        if (hasAnyLlamaPart(self)) {
            for (Player other : level.players()) {
                if (other == player || !other.isAlive()
                        || other.distanceToSqr(player) > 64.0) continue;
                ChimeraEntityAccess otherAccess = (ChimeraEntityAccess) other;
                if (fullSet == Morph.LLAMA && hasAnyLlamaPart(otherAccess)
                        || "llama".equals(otherAccess.chimera$fullSet())) {
                    member = true;
                    break;
                }
            }
        }
        if (member) {
            caravan.add(uuid);
        } else {
            caravan.remove(uuid);
        }
    }

    private static boolean hasAnyLlamaPart(ChimeraEntityAccess access) {
        return access.chimera$hasPart("llama:head") || access.chimera$hasPart("llama:body")
                || access.chimera$hasPart("llama:arms") || access.chimera$hasPart("llama:legs");
    }

    /** Any fall from 1.5+ blocks arms the leap; touching down detonates a lava ring. */
    private static void handleMagmaLanding(ServerPlayer player, ServerLevel level) {
        UUID uuid = player.getUUID();
        // Arming needs more than 1.5 blocks of fall while still airborne.
        if (!player.onGround() && player.fallDistance > 1.5) {
            magmaLeapArmed.add(uuid);
        }
        if (player.onGround() && magmaLeapArmed.remove(uuid)) {
            // 24 points at 15-degree steps (pi/12) on a ring of radius 2.5.
            for (int i = 0; i < 24; i++) { // a 24-point particle ring
                double angle = i * Math.PI / 12.0;
                double px = player.getX() + Math.cos(angle) * 2.5;
                double pz = player.getZ() + Math.sin(angle) * 2.5;
                level.sendParticles(ParticleTypes.LAVA,
                        px, player.getY() + 0.2, pz, 1, 0.1, 0.1, 0.1, 0);
                level.sendParticles(ParticleTypes.FLAME,
                        px, player.getY() + 0.2, pz, 3, 0.15, 0.1, 0.15, 0.01);
            }
            // Every living thing within 4 blocks burns for 100 ticks and is pushed out.
            for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class,
                    player.getBoundingBox().inflate(4.0))) {
                if (target == player) continue;
                target.setRemainingFireTicks(100);
                Vec3 away = target.position().subtract(player.position());
                away = away.lengthSqr() < 0.0001 ? new Vec3(1, 0, 0) : away.normalize();
                target.push(away.x * 1.5, 0.5, away.z * 1.5);
            }
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.MAGMA_CUBE_SQUISH,
                    SoundSource.PLAYERS, 1.4f, 0.7f);
        }
    }

    private static boolean inColdBiome(ServerLevel level, ServerPlayer player) {
        // 0.05 or lower, the same cold cutoff as inFreezingConditions.
        return level.getBiome(player.blockPosition()).value().getBaseTemperature() <= 0.05f;
    }

    /**
     * Each call adds 0.12 blocks per tick of speed toward a point half a block above the feet, so
     * drops accelerate the longer they stay in range; setNoPickUpDelay lets them be picked up on
     * arrival.
     */
    private static void magnetItems(ServerPlayer player, ServerLevel level) {
        for (net.minecraft.world.entity.item.ItemEntity drop : level.getEntitiesOfClass(
                net.minecraft.world.entity.item.ItemEntity.class,
                player.getBoundingBox().inflate(4.5))) {
            if (!drop.isAlive()) continue;
            Vec3 to = player.position().add(0, 0.5, 0).subtract(drop.position());
            double dist = to.length();
            if (dist < 0.001) continue;
            drop.setNoPickUpDelay();
            drop.setDeltaMovement(drop.getDeltaMovement().add(to.scale(0.12 / dist)));
        }
    }

    /**
     * Only hostiles in water within 12 blocks take 2.0 indirect magic damage credited to the
     * player.
     */
    private static void pulseAquaticHostiles(ServerPlayer player, ServerLevel level) {
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(12.0))) {
            if (target == player || !(target instanceof net.minecraft.world.entity.monster.Enemy)) continue;
            if (!target.isInWater()) continue; // only hostiles in the water
            target.hurtServer(level, level.damageSources().indirectMagic(player, player), 2.0f);
            level.sendParticles(ParticleTypes.BUBBLE_POP,
                    target.getX(), target.getY() + target.getBbHeight() * 0.5, target.getZ(),
                    4, 0.2, 0.2, 0.2, 0);
        }
    }

    private static void handlePandaTrample(ServerPlayer player, ServerLevel level) {
        // Horizontal travel since the last tick; below 0.35 nothing happens.
        Vec3 move = new Vec3(player.getX() - player.xo, 0, player.getZ() - player.zo);
        double speed = move.length();
        if (speed < 0.35) return; // fast movement only
        Vec3 dir = move.scale(1.0 / speed);
        AABB path = player.getBoundingBox().move(dir.x * 0.8, 0, dir.z * 0.8).inflate(0.4);
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, path)) {
            if (target == player) continue;
            // 6.0 damage per hit; invulnerability is not reset here, unlike the ravager ram.
            target.hurtServer(level, level.damageSources().mobAttack(player), 6.0f);
            target.push(dir.x * 1.4, 0.45, dir.z * 1.4);
            if (target instanceof Player defender && defender.isBlocking()) {
                // Shield charge: the trample knocks the shield out of use.
                ItemStack shield = defender.getUseItem();
                // Stops the block and puts the shield item on a 100-tick cooldown.
                defender.stopUsingItem();
                defender.getCooldowns().addCooldown(shield, 100);
            }
            level.playSound(null, target.getX(), target.getY(), target.getZ(),
                    SoundEvents.PANDA_AGGRESSIVE_AMBIENT,
                    SoundSource.PLAYERS, 1f, 0.9f);
        }
    }

    /**
     * Magma by substring, obsidian and red sand by exact path.
     */
    private static boolean onHotBlock(ServerLevel level, ServerPlayer player) {
        String path = standingBlockPath(level, player);
        return path.contains("magma") || path.equals("obsidian") || path.equals("red_sand");
    }

    /**
     * Adds a bow only when no BowItem is anywhere in the inventory.
     */
    private static void keepBowStocked(ServerPlayer player) {
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (inv.getItem(i).getItem() instanceof net.minecraft.world.item.BowItem) return;
        }
        player.addItem(new ItemStack(Items.BOW));
    }

    /** Mirrors the player's beneficial effects onto players within 3 blocks. */
    private static void sharePositiveEffects(ServerPlayer player, ServerLevel level) {
        // Copies only beneficial effects, at their amplifier, for 60 ticks to other players within
        // 3 blocks (9 is 3 squared).
        java.util.List<MobEffectInstance> shared = new java.util.ArrayList<>();
        for (MobEffectInstance effect : player.getActiveEffects()) {
            if (effect.getEffect().value().getCategory()
                    == MobEffectCategory.BENEFICIAL) {
                shared.add(effect);
            }
        }
        if (shared.isEmpty()) return;
        for (ServerPlayer ally : level.players()) {
            if (ally == player || ally.distanceToSqr(player) > 9.0) continue;
            for (MobEffectInstance effect : shared) {
                ally.addEffect(new MobEffectInstance(
                        effect.getEffect(), 60, effect.getAmplifier(), true, false, false));
            }
        }
    }

    /**
     * Press detection works like the shulker shell, but four presses are needed.
     */
    private static void handleParrotDance(ServerPlayer player, ServerLevel level) {
        UUID uuid = player.getUUID();
        // The dance countdown runs first so it ends on time even without taps.
        parrotDance.computeIfPresent(uuid, (k, t) -> t <= 1 ? null : t - 1);
        boolean shift = player.isShiftKeyDown();
        boolean was = Boolean.TRUE.equals(parrotWasShift.put(uuid, shift));
        // Only a fresh shift press continues; holding or releasing returns.
        if (!shift || was) return;
        // Four rapid shift-taps within 2 seconds trigger the dance.
        int start = parrotTapStart.getOrDefault(uuid, Integer.MIN_VALUE);
        // Presses within 40 ticks of the run's first press add up; a later press starts over at 1.
        // On the very first press neither map has an entry, so taps is 1 on either branch.
        int taps = (player.tickCount - start <= 40)
                ? parrotTaps.getOrDefault(uuid, 0) + 1 : 1;
        if (taps == 1) parrotTapStart.put(uuid, player.tickCount);
        parrotTaps.put(uuid, taps);
        if (taps < 4) return;
        parrotTaps.remove(uuid);
        parrotTapStart.remove(uuid);
        parrotDance.put(uuid, 100); // 5 seconds of dancing
        // Every player within 8 blocks, this one included, gets Regeneration and Speed for 200
        // ticks.
        for (ServerPlayer ally : level.players()) {
            if (ally.distanceToSqr(player) <= 64.0) {
                ally.addEffect(new MobEffectInstance(
                        MobEffects.REGENERATION, 200, 0, true, true, true));
                ally.addEffect(new MobEffectInstance(
                        MobEffects.SPEED, 200, 0, true, true, true));
            }
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.PARROT_AMBIENT, SoundSource.PLAYERS,
                1.2f, 1.3f);
    }

    private static boolean allyDanglingCarrot(ServerPlayer player, ServerLevel level) {
        for (Player other : level.players()) {
            if (other == player || other.distanceToSqr(player) > 64.0) continue;
            if (other.getMainHandItem().is(Items.CARROT_ON_A_STICK)
                    || other.getOffhandItem().is(Items.CARROT_ON_A_STICK)) {
                return true;
            }
        }
        return false;
    }

    private static boolean onEarthyGround(ServerLevel level, ServerPlayer player) {
        String path = standingBlockPath(level, player);
        return path.contains("dirt") || path.equals("grass_block") || path.equals("mud")
                || path.equals("mycelium") || path.equals("podzol");
    }

    private static void handlePiglinZombification(ServerPlayer player, ServerLevel level, boolean immune) {
        UUID uuid = player.getUUID();
        // Immunity or any other dimension resets the counter, so the two minutes must be spent in
        // one unbroken overworld stay.
        if (immune || level.dimension() != Level.OVERWORLD) {
            overworldTicks.remove(uuid);
            return;
        }
        int ticks = overworldTicks.merge(uuid, 1, Integer::sum);
        // From 2400 on, Weakness is renewed each call; the conversion sound plays only on the call
        // that reaches exactly 2400.
        if (ticks >= ZOMBIFICATION_TICKS) {
            reapply(player, MobEffects.WEAKNESS, 0);
            if (ticks == ZOMBIFICATION_TICKS) {
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.PIGLIN_CONVERTED_TO_ZOMBIFIED,
                        SoundSource.PLAYERS, 0.8f, 1f);
            }
        }
    }

    private static boolean inNetherHomeland(ServerLevel level, ServerPlayer player) {
        return level.getBiome(player.blockPosition()).unwrapKey()
                .map(key -> {
                    String p = key.identifier().getPath();
                    return p.contains("crimson_forest") || p.contains("nether_wastes");
                }).orElse(false);
    }

    /** Piglins keep your golden gear mended. */
    private static void keepGoldMended(ServerPlayer player) {
        // Held items and all four armour slots are checked every call.
        mendIfGolden(player.getMainHandItem());
        mendIfGolden(player.getOffhandItem());
        for (EquipmentSlot slot : new EquipmentSlot[] {
                EquipmentSlot.HEAD, EquipmentSlot.CHEST,
                EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            mendIfGolden(player.getItemBySlot(slot));
        }
    }

    private static void mendIfGolden(ItemStack stack) {
        if (!stack.isEmpty() && stack.isDamaged()) {
            String path = net.minecraft.core.registries.BuiltInRegistries.ITEM
                    .getKey(stack.getItem()).getPath();
            // Golden items are found by the item path prefix golden_; damage is reset to none.
            if (path.startsWith("golden_")) stack.setDamageValue(0);
        }
    }

    /** Pillager head: traces a particle line toward the nearest raid captain. */
    private static void markRaidCaptain(ServerPlayer player, ServerLevel level) {
        net.minecraft.world.entity.raid.Raider captain = null;
        // Nearest live captain within 128 blocks.
        double bestSq = 128.0 * 128.0;
        for (net.minecraft.world.entity.raid.Raider raider : level.getEntitiesOfClass(
                net.minecraft.world.entity.raid.Raider.class, player.getBoundingBox().inflate(128.0))) {
            if (!raider.isAlive() || !raider.isCaptain()) continue;
            double sq = raider.distanceToSqr(player);
            if (sq < bestSq) {
                bestSq = sq;
                captain = raider;
            }
        }
        if (captain == null) return;
        Vec3 from = player.getEyePosition();
        Vec3 delta = captain.position().add(0, 1, 0).subtract(from);
        double dist = delta.length();
        // step is a unit vector when the captain is at least a block away; the max with 1.0 keeps
        // it no longer than delta when closer.
        Vec3 step = delta.scale(1.0 / Math.max(1.0, dist));
        // Particles every block from 1 up to the captain or 24 blocks, whichever is nearer.
        for (double d = 1.0; d < Math.min(dist, 24.0); d += 1.0) {
            Vec3 p = from.add(step.scale(d));
            level.sendParticles(ParticleTypes.ANGRY_VILLAGER,
                    p.x, p.y, p.z, 1, 0, 0, 0, 0);
        }
        // The message shows the eye-to-captain distance rounded down.
        player.sendSystemMessage(net.minecraft.network.chat.Component.translatable(
                "chimera.msg.captain_tracked", (int) dist), true);
    }

    private static void provokeIronGolems(ServerPlayer player, ServerLevel level) {
        for (net.minecraft.world.entity.animal.golem.IronGolem golem : level.getEntitiesOfClass(
                net.minecraft.world.entity.animal.golem.IronGolem.class,
                player.getBoundingBox().inflate(16.0))) {
            if (golem.isAlive() && golem.getTarget() == null && golem.hasLineOfSight(player)) {
                golem.setTarget(player);
            }
        }
    }

    private static boolean nearVillagers(ServerPlayer player, ServerLevel level) {
        return !level.getEntitiesOfClass(net.minecraft.world.entity.npc.villager.Villager.class,
                player.getBoundingBox().inflate(16.0)).isEmpty();
    }

    private static boolean inFreezingConditions(ServerLevel level, ServerPlayer player) {
        float temp = level.getBiome(player.blockPosition()).value().getBaseTemperature();
        // && binds before ||: any base temperature at or below 0.05, or in water below 0.15.
        return temp <= 0.05f || player.isInWater() && temp < 0.15f;
    }

    /** Pufferfish head: breath is refilled for the first two minutes underwater. */
    private static void handlePufferAir(ServerPlayer player) {
        UUID uuid = player.getUUID();
        if (!player.isInWater()) {
            pufferSubmerged.remove(uuid);
            return;
        }
        // merge counts consecutive in-water calls; air is topped up on the first 2400 and the
        // counter then keeps growing until the player surfaces.
        if (pufferSubmerged.merge(uuid, 1, Integer::sum) <= 20 * 120) {
            player.setAirSupply(player.getMaxAirSupply());
        }
    }

    /** Full pufferfish, inflated or in water: pricks every hostile close enough to touch. */
    private static void prickTouchingHostiles(ServerPlayer player, ServerLevel level) {
        // A box grown by 0.5 around the player counts as touching.
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(0.5))) {
            if (target == player || !(target instanceof net.minecraft.world.entity.monster.Enemy)) continue;
            // 3.0 damage, Poison II for 60 ticks, and a push outward.
            target.hurtServer(level, level.damageSources().indirectMagic(player, player), 3.0f);
            target.addEffect(new MobEffectInstance(
                    MobEffects.POISON, 60, 1, true, true, true));
            Vec3 away = target.position().subtract(player.position());
            away = away.lengthSqr() < 0.0001 ? new Vec3(1, 0, 0) : away.normalize();
            target.push(away.x * 1.2, 0.4, away.z * 1.2);
            level.playSound(null, target.getX(), target.getY(), target.getZ(),
                    SoundEvents.PUFFER_FISH_STING,
                    SoundSource.PLAYERS, 1f, 1f);
        }
    }

    private static void ghastSmokeScreen(ServerPlayer player, ServerLevel level) {
        // The cooldown is set first, so the 600-call wait starts with the screen.
        ghastSmokeCd.put(player.getUUID(), GHAST_SMOKE_COOLDOWN);
        double cy = player.getY() + player.getBbHeight() * 0.5; // stand inside it
        level.sendParticles(ParticleTypes.WHITE_SMOKE,
                player.getX(), cy, player.getZ(), 220, 2.5, 2.5, 2.5, 0.02);
        level.sendParticles(ParticleTypes.CLOUD,
                player.getX(), cy, player.getZ(), 60, 2.5, 2.5, 2.5, 0.02);
        // Within 6 blocks, hostiles and any mob targeting this player drop their target and are
        // blinded for 100 ticks.
        for (Mob mob : level.getEntitiesOfClass(
                Mob.class, player.getBoundingBox().inflate(6.0))) {
            if (mob instanceof net.minecraft.world.entity.monster.Enemy
                    || mob.getTarget() == player) {
                mob.setTarget(null);
                mob.addEffect(new MobEffectInstance(
                        MobEffects.BLINDNESS, 100, 0, false, false, false));
            }
        }
        // The player's invisibility matches the 100-tick blindness.
        player.addEffect(new MobEffectInstance(
                MobEffects.INVISIBILITY, 100, 0, false, false, true));
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.GHAST_SCREAM,
                SoundSource.PLAYERS, 1.2f, 1.2f);
    }

    private static void handleGlowSquidBody(ServerPlayer player, ServerLevel level, boolean hasLegs) {
        if (player.isInWater()) {
            reapply(player, MobEffects.NIGHT_VISION);
        }
        // Aquatic hostiles you look at lose track of you.
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle().normalize();
        for (Mob mob : level.getEntitiesOfClass(
                Mob.class, player.getBoundingBox().inflate(24.0))) {
            // Only guardians, elder guardians and drowned are affected.
            boolean aquaticHostile = mob.getType() == EntityTypes.GUARDIAN
                    || mob.getType() == EntityTypes.ELDER_GUARDIAN
                    || mob.getType() == EntityTypes.DROWNED;
            if (!aquaticHostile) continue;
            Vec3 to = mob.getEyePosition().subtract(eye);
            // A dot above 0.8 means the mob's eyes lie within about 37 degrees of the look
            // direction.
            if (to.lengthSqr() > 0.0001 && look.dot(to.normalize()) > 0.8) {
                mob.setTarget(null);
            }
        }
        // Without the matching legs the glow draws distant hostiles that can see you.
        if (!hasLegs && player.tickCount % 20 == 0) {
            for (Mob mob : level.getEntitiesOfClass(
                    Mob.class, player.getBoundingBox().inflate(40.0))) {
                // Hostiles more than 16 blocks away with no target and line of sight are drawn in;
                // nearer ones are left alone.
                if (mob instanceof net.minecraft.world.entity.monster.Enemy
                        && mob.getTarget() == null && mob.distanceToSqr(player) > 16.0 * 16.0
                        && mob.hasLineOfSight(player)) {
                    mob.setTarget(player);
                }
            }
        }
    }

    /** Regeneration amplifier for the happy ghast body by height above sea level, or -1 for none. */
    private static int happyGhastRegenAmp(ServerPlayer player, ServerLevel level) {
        // Example: 40 blocks above sea level gives 0, 100 above gives 1, 10 above gives -1.
        double above = player.getY() - level.getSeaLevel();
        if (above >= 96.0) return 1;
        if (above >= 32.0) return 0;
        return -1;
    }

    /** Standing still puts the full happy ghast into its platform pose. */
    private static void handleHappyGhastPlatform(ServerPlayer player, UUID uuid) {
        double dx = player.getX() - player.xo;
        double dy = player.getY() - player.yo;
        double dz = player.getZ() - player.zo;
        boolean still = dx * dx + dy * dy + dz * dz < 1.0E-4; // ~0.01 blocks/tick
        if (still) {
            platformed.add(uuid);
        } else {
            platformed.remove(uuid);
        }
    }

    /** Straight-line sprinting builds the ramp (a 3-second full one); turning resets it. */
    private static void handleHoglinRamp(ServerPlayer player, ServerLevel level, boolean fullSet) {
        UUID uuid = player.getUUID();
        float yaw = player.getYRot();
        // put returns the previous call's yaw; null on the first call, so that call is not
        // straight.
        Float last = hoglinLastYaw.put(uuid, yaw);
        // Straight means the wrapped yaw change is under 12 degrees; wrapDegrees reads 359 to 1 as
        // a 2-degree turn.
        boolean straight = last != null
                && Math.abs(net.minecraft.util.Mth.wrapDegrees(yaw - last)) < 12f;
        Vec3 pos = player.position();
        Vec3 prevPos = hoglinLastPos.put(uuid, pos);
        // Horizontal speed since the last call, 0 on the first.
        double speed = prevPos == null ? 0 : Math.hypot(pos.x - prevPos.x, pos.z - prevPos.z);
        double prevSpeed = hoglinLastSpeed.getOrDefault(uuid, 0.0);
        hoglinLastSpeed.put(uuid, speed);
        if (player.isSprinting() && straight) {
            // Example: ramp 1 to 19 gives amplifier 0, 20 to 39 gives 1, 40 to 59 gives 2, 60
            // gives 3.
            int ramp = Math.min(HOGLIN_RAMP_MAX, hoglinRamp.merge(uuid, 1, Integer::sum));
            int amp = ramp * 3 / HOGLIN_RAMP_MAX; // 0→3 over the 3-second run
            reapply(player, MobEffects.SPEED, amp);
            // At full ramp the 8-call crash window is reset every call, so it stays open while the
            // run lasts.
            if (ramp >= HOGLIN_RAMP_MAX) {
                hoglinCharged.put(uuid, 8); // armed for ~half a second
            }
        } else {
            // Any turn or stop resets the ramp to 0.
            hoglinRamp.put(uuid, 0);
        }
        int crashWindow = hoglinCharged.getOrDefault(uuid, 0);
        if (fullSet && crashWindow > 0) {
            // A sudden stop from speed, or running into something, counts as a crash.
            boolean slammed = prevSpeed > 0.12 && speed < prevSpeed * 0.5;
            // Example: previous speed 0.3 and now 0.1 is a slam, since 0.1 is below 0.15.
            if (slammed || player.horizontalCollision) {
                hoglinCrash(player, level);
                hoglinCharged.remove(uuid);
            } else {
                hoglinCharged.put(uuid, crashWindow - 1);
            }
        } else if (crashWindow > 0) {
            hoglinCharged.put(uuid, crashWindow - 1);
        }
    }

    private static void hoglinCrash(ServerPlayer player, ServerLevel level) {
        // Uses the horizontal look; looking straight up or down falls back to +Z.
        Vec3 dir = player.getLookAngle().multiply(1, 0, 1);
        dir = dir.lengthSqr() < 0.0001 ? new Vec3(0, 0, 1) : dir.normalize();
        Vec3 side = new Vec3(-dir.z, 0, dir.x);
        AABB front = player.getBoundingBox().move(dir.x * 1.2, 0, dir.z * 1.2).inflate(0.8);
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, front)) {
            if (target == player) continue;
            target.push(dir.x * 1.8, 0.6, dir.z * 1.8);
            target.setInvulnerableTime(0);
            // 5.0 damage, with invulnerability reset first.
            target.hurtServer(level, level.damageSources().mobAttack(player), 5.0f);
        }
        // Creative players hit entities but do not plow blocks.
        if (player.isCreative()) return;
        boolean broke = false;
        // Plow a small 3x2 lane of soft blocks forward.
        Vec3 centre = player.position().add(dir.x, 0, dir.z);
        // Three columns across by two rows up, one block ahead; non-fluid blocks with hardness
        // from 0 to under 3.0 are broken with drops.
        for (int w = -1; w <= 1; w++) {
            for (int h = 0; h <= 1; h++) {
                BlockPos pos = BlockPos.containing(
                        centre.x + side.x * w, player.getY() + h, centre.z + side.z * w);
                BlockState state = level.getBlockState(pos);
                float hardness = state.getDestroySpeed(level, pos);
                if (!state.isAir() && hardness >= 0 && hardness < 3.0f
                        && state.getFluidState().isEmpty()) {
                    level.destroyBlock(pos, true, player);
                    broke = true;
                }
            }
        }
        if (broke) {
            // A small forward shove when anything broke.
            player.push(dir.x * 0.5, 0, dir.z * 0.5);
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.HOGLIN_ATTACK, SoundSource.PLAYERS, 1f, 0.8f);
    }

    /** Hoglins are repelled by warped fungus and nether portals. */
    private static boolean nearWarpedSpores(ServerLevel level, ServerPlayer player) {
        // Scans 25 by 9 by 25 for warped fungus or a nether portal block.
        BlockPos centre = player.blockPosition();
        for (BlockPos pos : BlockPos.betweenClosed(
                centre.offset(-12, -4, -12), centre.offset(12, 4, 12))) {
            BlockState state = level.getBlockState(pos);
            if (state.is(net.minecraft.world.level.block.Blocks.WARPED_FUNGUS)
                    || state.is(net.minecraft.world.level.block.Blocks.NETHER_PORTAL)) {
                return true;
            }
        }
        return false;
    }

    private static void handleIllusionerDazzle(ServerPlayer player, ServerLevel level) {
        boolean dazzled = false;
        for (Mob mob : level.getEntitiesOfClass(
                Mob.class, player.getBoundingBox().inflate(12.0))) {
            // Any mob targeting this player within 12 blocks is blinded for 60 ticks; the sound
            // plays only if one was.
            if (mob.getTarget() == player) {
                mob.addEffect(new MobEffectInstance(
                        MobEffects.BLINDNESS, 60, 0, false, false, false));
                dazzled = true;
            }
        }
        if (dazzled) {
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.ILLUSIONER_CAST_SPELL,
                    SoundSource.PLAYERS, 0.8f, 1.2f);
        }
    }

    /** Grants three mirror images for a limited time. */
    public static void triggerMirrors(ServerPlayer player) {
        // Overwrites any current charges with 3 and restarts the 240-tick deadline; applyGIMobs
        // clears them unless the full illusioner set is worn.
        mirrorCharges.put(player.getUUID(), 3);
        mirrorExpiry.put(player.getUUID(), player.tickCount + MIRROR_DURATION);
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ILLUSIONER_MIRROR_MOVE,
                SoundSource.PLAYERS, 1f, 1f);
    }

    /** Spends one image to nullify a hit. */
    public static boolean absorbWithMirror(ServerPlayer player) {
        UUID uuid = player.getUUID();
        Integer charges = mirrorCharges.get(uuid);
        // With no charges the hit is not absorbed.
        if (charges == null || charges <= 0) return false;
        // The last charge clears the expiry too, so hasMirrors turns false.
        if (charges <= 1) {
            mirrorCharges.remove(uuid);
            mirrorExpiry.remove(uuid);
        } else {
            mirrorCharges.put(uuid, charges - 1);
        }
        ServerLevel level = player.level();
        level.sendParticles(ParticleTypes.WITCH,
                player.getX(), player.getY() + 1, player.getZ(), 12, 0.5, 0.8, 0.5, 0);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ILLUSIONER_MIRROR_MOVE,
                SoundSource.PLAYERS, 1f, 1.3f);
        return true;
    }

    public static boolean hasMirrors(UUID uuid) {
        return mirrorCharges.containsKey(uuid);
    }

    private static void handleGolemSlam(ServerPlayer player, ServerLevel level) {
        UUID uuid = player.getUUID();
        // Arming needs being airborne, shift held and more than 4 blocks of fall.
        if (!player.onGround() && player.isShiftKeyDown() && player.fallDistance > 4.0) {
            golemSlamArmed.add(uuid); // falling from a height with shift held
        }
        if (player.onGround() && golemSlamArmed.remove(uuid)) {
            BlockPos at = player.blockPosition();
            // A 5 by 2 by 5 slab at and below the feet; only blocks softer than 0.5 break, with
            // drops.
            for (BlockPos pos : BlockPos.betweenClosed(at.offset(-2, -1, -2), at.offset(2, 0, 2))) {
                BlockState state = level.getBlockState(pos);
                float hardness = state.getDestroySpeed(level, pos);
                if (!state.isAir() && hardness >= 0 && hardness < 0.5f) {
                    level.destroyBlock(pos.immutable(), true, player);
                }
            }
            // Every living thing within 5 blocks takes 6.0, plus Slowness X and the no-jump Jump
            // Boost for 60 ticks.
            for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class,
                    player.getBoundingBox().inflate(5.0))) {
                if (target == player) continue;
                target.hurtServer(level, level.damageSources().mobAttack(player), 6.0f);
                target.addEffect(new MobEffectInstance(
                        MobEffects.SLOWNESS, 60, 9, false, true, true));
                target.addEffect(new MobEffectInstance(
                        MobEffects.JUMP_BOOST, 60, 128, false, false, false)); // can't jump
            }
            player.fallDistance = 0;
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.IRON_GOLEM_ATTACK,
                    SoundSource.PLAYERS, 1.5f, 0.7f);
            level.sendParticles(ParticleTypes.EXPLOSION,
                    player.getX(), player.getY(), player.getZ(), 8, 1.5, 0.2, 1.5, 0);
        }
    }

    /** Mid-air pounce: landing on someone bites them and knocks their food loose. */
    private static void handleFoxPounce(ServerPlayer player, ServerLevel level) {
        UUID uuid = player.getUUID();
        // Armed while descending through air; water does not count.
        if (!player.onGround() && !player.isInWater() && player.getDeltaMovement().y < 0) {
            foxPounceArmed.add(uuid);
        }
        if (player.onGround() && foxPounceArmed.remove(uuid)) {
            // A thin box just below the feet; targets whose Y is more than 0.3 above the player's
            // are skipped.
            AABB below = player.getBoundingBox().move(0, -0.4, 0).inflate(0.3, 0.1, 0.3);
            boolean pounced = false;
            for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, below)) {
                if (target == player || target.getY() > player.getY() + 0.3) continue;
                target.setInvulnerableTime(0); // the pounce lands past i-frames
                // 8.0 damage counted as a player attack.
                target.hurtServer(level, level.damageSources().playerAttack(player), 8.0f);
                dropHotbarFood(target);
                pounced = true;
            }
            if (pounced) {
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.FOX_BITE, SoundSource.PLAYERS, 1f, 1f);
            }
        }
    }

    /** A pounced player drops the food from their hotbar. */
    private static void dropHotbarFood(LivingEntity target) {
        // Only server players lose items; other entities are untouched.
        if (!(target instanceof ServerPlayer victim)) return;
        Inventory inv = victim.getInventory();
        // Hotbar slots 0 to 8; every stack with a food component is thrown and its slot emptied.
        for (int i = 0; i < 9; i++) {
            ItemStack stack = inv.getItem(i);
            if (!stack.isEmpty() && stack.has(DataComponents.FOOD)) {
                victim.drop(stack, true, Prediction.SERVER_ONLY);
                inv.setItem(i, ItemStack.EMPTY);
            }
        }
    }

    private static void popAllArmor(ServerPlayer player) {
        popArmorSlot(player, EquipmentSlot.HEAD);
        popArmorSlot(player, EquipmentSlot.CHEST);
        popArmorSlot(player, EquipmentSlot.LEGS);
        popArmorSlot(player, EquipmentSlot.FEET);
    }

    /** Moves worn armour back into the inventory; gliders stay on. */
    private static void popArmorSlot(ServerPlayer player, EquipmentSlot slot) {
        ItemStack worn = player.getItemBySlot(slot);
        // Items with the glider component are left in place.
        if (!worn.isEmpty() && !worn.has(DataComponents.GLIDER)) {
            player.setItemSlot(slot, ItemStack.EMPTY);
            player.getInventory().placeItemBackInInventory(worn, Prediction.SERVER_ONLY);
        }
    }

    private static void popChestplate(ServerPlayer player) {
        ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
        if (chest.isEmpty() || chest.has(DataComponents.GLIDER)) return;
        Equippable equippable = chest.get(DataComponents.EQUIPPABLE);
        // Only items whose equippable slot is the chest are removed, so other items in the chest
        // slot stay.
        if (equippable != null && equippable.slot() == EquipmentSlot.CHEST) {
            player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
            player.getInventory().placeItemBackInInventory(chest, Prediction.SERVER_ONLY);
        }
    }

    private static void keepTridentStocked(ServerPlayer player) {
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            // Any trident in the inventory ends the check.
            if (inv.getItem(i).is(Items.TRIDENT)) return;
        }
        if (hasOwnThrownTrident(player)) return; // one is still in flight
        player.addItem(new ItemStack(Items.TRIDENT));
    }

    private static boolean hasOwnThrownTrident(ServerPlayer player) {
        // Looks within 128 blocks for a thrown trident whose owner is this player.
        AABB box = player.getBoundingBox().inflate(128.0);
        for (ThrownTrident trident : player.level().getEntitiesOfClass(ThrownTrident.class, box)) {
            if (trident.getOwner() == player) return true;
        }
        return false;
    }

    private static void keepTridentMended(ServerPlayer player) {
        mendIfTrident(player.getMainHandItem());
        mendIfTrident(player.getOffhandItem());
    }

    private static void mendIfTrident(ItemStack stack) {
        if (stack.is(Items.TRIDENT) && stack.isDamaged()) {
            stack.setDamageValue(0);
        }
    }

    /** Sprinting up out of the water at the surface launches a dolphin leap. */
    private static void handleDolphinBreach(ServerPlayer player, ServerLevel level) {
        UUID uuid = player.getUUID();
        // Needs no cooldown, being in water and sprinting.
        if (dolphinBreachCd.containsKey(uuid) || !player.isInWater() || !player.isSprinting()) return;
        // Must be looking up: the look vector's Y is at least 0.4.
        if (player.getLookAngle().y < 0.4) return;
        BlockPos eye = BlockPos.containing(player.getX(), player.getEyeY(), player.getZ());
        // At the surface: the eye block is water and the block above is not.
        boolean atSurface = level.getFluidState(eye).is(FluidTags.WATER)
                && !level.getFluidState(eye.above()).is(FluidTags.WATER);
        if (!atSurface) return;
        Vec3 v = player.getDeltaMovement();
        // Horizontal speed times 1.15 and a fixed 0.95 upward launch, then a 30-call cooldown.
        player.setDeltaMovement(v.x * 1.15, 0.95, v.z * 1.15);
        dolphinBreachCd.put(uuid, 30);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.DOLPHIN_JUMP, SoundSource.PLAYERS, 1f, 1f);
        level.sendParticles(ParticleTypes.SPLASH,
                player.getX(), player.getY(), player.getZ(), 20, 0.3, 0.1, 0.3, 0.2);
    }

    /**
     * Egg countdown for chicken legs.
     */
    private static final Map<UUID, Integer> chickenEggTimer = new HashMap<>();
    /**
     * Overclock calls left, from setOverclocked.
     */
    private static final Map<UUID, Integer> overclocked = new HashMap<>();
    /**
     * Players frozen by observation with the creaking head; drives POSE_FREEZE.
     */
    private static final Set<UUID> creakingFrozen = new HashSet<>();

    public static void setOverclocked(ServerPlayer player) {
        // Overwrites any remaining overclock with a fresh 600 calls.
        overclocked.put(player.getUUID(), 600);
    }

    public static boolean isCreakingFrozen(UUID uuid) {
        return creakingFrozen.contains(uuid);
    }

    private static void calmType(ServerPlayer player, ServerLevel level, EntityType<?> type) {
        // Only mobs of the exact type already targeting this player within 20 blocks lose their
        // target.
        for (Mob mob : level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(20.0))) {
            if (mob.getType() == type && mob.getTarget() == player) {
                mob.setTarget(null);
            }
        }
    }

    private static void fleeType(ServerPlayer player, ServerLevel level, EntityType<?> type, double range) {
        // Every mob of the type in range is pushed away, loses its target and gets Speed II for 40
        // ticks, whoever it was targeting.
        for (Mob mob : level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(range))) {
            if (mob.getType() != type) continue;
            Vec3 away = mob.position().subtract(player.position());
            away = away.lengthSqr() < 0.0001 ? new Vec3(1, 0, 0) : away.normalize();
            mob.push(away.x * 0.5, 0.1, away.z * 0.5);
            mob.setTarget(null);
            mob.addEffect(new MobEffectInstance(MobEffects.SPEED, 40, 1, true, false, false));
        }
    }

    /** Chicken legs lay an egg every 5 to 10 minutes. */
    private static void handleChickenEgg(ServerPlayer player, ServerLevel level) {
        UUID uuid = player.getUUID();
        Integer left = chickenEggTimer.get(uuid);
        if (left == null) {
            // The first call only sets the wait: 6000 plus 0 to 5999, so 6000 to 11999 calls.
            chickenEggTimer.put(uuid, 6000 + level.getRandom().nextInt(6000));
            return;
        }
        // The egg comes on the call that reads 1; the next call rolls a new wait.
        if (left <= 1) {
            chickenEggTimer.remove(uuid);
            player.getInventory().placeItemBackInInventory(new ItemStack(Items.EGG), Prediction.SERVER_ONLY);
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.CHICKEN_EGG, SoundSource.PLAYERS, 1f, 1f);
        } else {
            chickenEggTimer.put(uuid, left - 1);
        }
    }

    private static final Set<UUID> cowThudArmed = new HashSet<>();

    /** Cow legs: a fall of 3+ blocks arms the thud; landing breaks soft blocks underfoot. */
    private static void handleCowThud(ServerPlayer player, ServerLevel level) {
        // Arms on a fall of more than 3 blocks while airborne.
        if (!player.onGround() && player.fallDistance > 3.0) {
            cowThudArmed.add(player.getUUID());
        }
        if (player.onGround() && cowThudArmed.remove(player.getUUID())) {
            BlockPos at = player.blockPosition();
            // A 3 by 2 by 3 area at and under the feet; blocks softer than 0.5 break with drops.
            for (BlockPos pos : BlockPos.betweenClosed(at.offset(-1, -1, -1), at.offset(1, 0, 1))) {
                BlockState state = level.getBlockState(pos);
                float hardness = state.getDestroySpeed(level, pos);
                if (!state.isAir() && hardness >= 0 && hardness < 0.5f) {
                    level.destroyBlock(pos.immutable(), true, player);
                }
            }
        }
    }

    private static void clearHarmfulEffects(ServerPlayer player) {
        // Collected into a list before removing, so the active effect collection is not changed
        // while being streamed.
        player.getActiveEffects().stream()
                .filter(e -> e.getEffect().value().getCategory() == MobEffectCategory.HARMFUL)
                .map(MobEffectInstance::getEffect).toList().forEach(player::removeEffect);
    }

    private static void handleCreakingFreeze(ServerPlayer player, ServerLevel level) {
        if (isObserved(player, level)) {
            creakingFrozen.add(player.getUUID());
        } else {
            creakingFrozen.remove(player.getUUID());
        }
    }

    /** Whether another player within 24 blocks is looking straight at this one. */
    private static boolean isObserved(ServerPlayer player, ServerLevel level) {
        Vec3 self = player.getEyePosition();
        for (Player other : level.players()) {
            // Other living players within 24 blocks (576 is 24 squared).
            if (other == player || !other.isAlive() || other.distanceToSqr(player) > 576.0) continue;
            Vec3 toSelf = self.subtract(other.getEyePosition());
            // Skips an observer whose eyes coincide with this player's.
            if (toSelf.lengthSqr() < 0.0001) continue;
            // A dot above 0.9 means looking within about 26 degrees of this player, and line of
            // sight is needed too.
            if (other.getLookAngle().normalize().dot(toSelf.normalize()) > 0.9
                    && other.hasLineOfSight(player)) {
                return true;
            }
        }
        return false;
    }

    private static boolean inDaylight(ServerLevel level, ServerPlayer player) {
        // Bright outside, not raining, and open to the sky at the player's block.
        return level.isBrightOutside() && !level.isRaining() && level.canSeeSky(player.blockPosition());
    }

    private static boolean inPaleOrDarkForest(ServerLevel level, ServerPlayer player) {
        return level.getBiome(player.blockPosition()).unwrapKey()
                .map(key -> {
                    String p = key.identifier().getPath();
                    return p.contains("pale_garden") || p.contains("dark_forest");
                }).orElse(false);
    }

    private static boolean inSwamp(ServerLevel level, ServerPlayer player) {
        return level.getBiome(player.blockPosition()).unwrapKey()
                .map(key -> key.identifier().getPath().contains("swamp")).orElse(false);
    }

    /**
     * Adds 16 arrows only when no plain arrow is in the inventory; tipped and spectral arrows are
     * other items and do not count.
     */
    private static void keepArrowsStocked(ServerPlayer player) {
        Inventory inv = player.getInventory();
        boolean hasArrows = false;
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (inv.getItem(i).is(Items.ARROW)) {
                hasArrows = true;
                break;
            }
        }
        if (!hasArrows) {
            player.addItem(new ItemStack(Items.ARROW, 16));
        }
    }

    private static void keepBowMended(ServerPlayer player) {
        mendIfBow(player.getMainHandItem());
        mendIfBow(player.getOffhandItem());
    }

    /**
     * Crossbows are mended too.
     */
    private static void mendIfBow(ItemStack stack) {
        if (stack.getItem() instanceof net.minecraft.world.item.BowItem
                || stack.getItem() instanceof net.minecraft.world.item.CrossbowItem) {
            if (stack.isDamaged()) stack.setDamageValue(0);
        }
    }

    /**
     * Armed by a fall of more than 3 blocks as the full breeze.
     */
    private static final Set<UUID> breezeFallSmashArmed = new HashSet<>();

    /** A fall of 3+ blocks arms the smash; landing blasts everything nearby away. */
    private static void handleBreezeSmash(ServerPlayer player, ServerLevel level) {
        UUID uuid = player.getUUID();
        if (!player.onGround() && player.fallDistance > 3.0) {
            breezeFallSmashArmed.add(uuid);
        }
        if (player.onGround() && breezeFallSmashArmed.remove(uuid)) {
            AABB box = player.getBoundingBox().inflate(4.0);
            boolean hit = false;
            for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, box)) {
                if (target == player) continue;
                hit = true;
                Vec3 away = target.position().subtract(player.position());
                // A target at the same spot goes straight up.
                away = away.lengthSqr() < 0.0001 ? new Vec3(0, 1, 0) : away.normalize();
                // A strong push of 2.2 outward and 0.9 up for everything within 4 blocks, with no
                // damage.
                target.push(away.x * 2.2, 0.9, away.z * 2.2);
            }
            if (hit) {
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.BREEZE_LAND, SoundSource.PLAYERS, 1f, 1f);
                level.sendParticles(ParticleTypes.GUST_EMITTER_LARGE,
                        player.getX(), player.getY(), player.getZ(), 1, 0, 0, 0, 0);
            }
        }
    }

    /** Packs the live poses into bit flags and broadcasts them when they change. */
    private static void broadcastPose(ServerPlayer player, UUID uuid, Morph body, Morph legs, Morph fullSet) {
        int pose = 0;
        // Each flag also checks the part that owns it, so state kept for one morph does not show
        // under another.
        if (fullSet == Morph.HAPPY_GHAST && platformed.contains(uuid)) pose |= ChimeraNetworking.POSE_PLATFORM;
        if (fullSet == Morph.ILLUSIONER && mirrorCharges.containsKey(uuid)) pose |= ChimeraNetworking.POSE_MIRROR;
        if (body == Morph.ARMADILLO && balled.contains(uuid)) pose |= ChimeraNetworking.POSE_BALL;
        if (body == Morph.AXOLOTL && playDead.containsKey(uuid)) pose |= ChimeraNetworking.POSE_PLAY_DEAD;
        if (legs == Morph.BAT && roosting.contains(uuid)) pose |= ChimeraNetworking.POSE_ROOST;
        if (legs == Morph.ENDER_DRAGON && perched.contains(uuid)) pose |= ChimeraNetworking.POSE_PERCH;
        // creakingFrozen is only kept while the creaking head is worn, so it needs no part check
        // here.
        if (creakingFrozen.contains(uuid)) pose |= ChimeraNetworking.POSE_FREEZE;
        if (fullSet == Morph.PARROT && parrotDance.containsKey(uuid)) pose |= ChimeraNetworking.POSE_DANCE;
        if (body == Morph.PUFFERFISH && pufferInflate.containsKey(uuid)) pose |= ChimeraNetworking.POSE_INFLATE;
        if (body == Morph.SHULKER && shellClosed.contains(uuid)) pose |= ChimeraNetworking.POSE_SHELL;
        if (body == Morph.SULFUR_CUBE && sulfurBlock.containsKey(uuid)) pose |= ChimeraNetworking.POSE_SULFUR;
        ChimeraData data = ChimeraState.getData(player);
        if (data.isMorphed()) pose |= ChimeraNetworking.POSE_MORPHED;
        if (data.isNameHidden()) pose |= ChimeraNetworking.POSE_NAME_HIDDEN;
        ((ChimeraEntityAccess) player).chimera$setPose(pose);
        Integer prev = lastPose.get(uuid);
        // The first broadcast for a player is sent only if its pose is non-zero; after that, any
        // change is sent.
        if (prev == null ? pose != 0 : prev != pose) {
            lastPose.put(uuid, pose);
            ChimeraNetworking.broadcastPose(player, pose);
        }
    }

    /** Dolphin body: nearby swimmers get Dolphin's Grace. */
    private static void handleDolphinBody(ServerPlayer player, ServerLevel level, boolean fullSet) {
        // Other players in water within 10 blocks (100 is 10 squared).
        for (ServerPlayer ally : level.players()) {
            if (ally != player && ally.isInWater() && ally.distanceToSqr(player) <= 100.0) {
                reapply(ally, MobEffects.DOLPHINS_GRACE);
            }
        }
    }

    private static void scareSpiders(ServerPlayer player, ServerLevel level) {
        // Spiders and cave spiders within 8 blocks are pushed away, lose their target and get
        // Speed II for 40 ticks.
        AABB box = player.getBoundingBox().inflate(8.0);
        for (Mob mob : level.getEntitiesOfClass(Mob.class, box)) {
            if (mob.getType() != EntityTypes.SPIDER && mob.getType() != EntityTypes.CAVE_SPIDER) continue;
            Vec3 away = mob.position().subtract(player.position());
            if (away.lengthSqr() < 0.0001) {
                away = new Vec3(1, 0, 0);
            }
            away = away.normalize();
            mob.push(away.x * 0.35, 0.15, away.z * 0.35);
            mob.setTarget(null);
            mob.addEffect(new MobEffectInstance(MobEffects.SPEED, 40, 1, true, false, false));
        }
    }

    /**
     * Returns true in every case. Roll tracking is reset so rollImpact starts without an old
     * speed.
     */
    public static boolean toggleBall(ServerPlayer player, ServerLevel level) {
        UUID uuid = player.getUUID();
        boolean now;
        if (balled.remove(uuid)) {
            now = false;
        } else {
            balled.add(uuid);
            now = true;
        }
        lastRollSpeed.remove(uuid);
        lastRollPos.remove(uuid);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                now ? SoundEvents.ARMADILLO_ROLL : SoundEvents.ARMADILLO_UNROLL_FINISH,
                SoundSource.PLAYERS, 1f, 1f);
        return true;
    }

    public static boolean isBalled(Player player) {
        return balled.contains(player.getUUID());
    }

    /**
     * Last pose sent, 0 when none was.
     */
    public static int poseFlags(UUID uuid) {
        return lastPose.getOrDefault(uuid, 0);
    }

    private static void handleArmadilloBody(ServerPlayer player, ServerLevel level, boolean hasLegs, boolean fullSet) {
        UUID uuid = player.getUUID();
        // Off sand or terracotta the body is slowed unless armadillo legs are worn.
        if (!hasLegs && !onSandOrTerracotta(level, player)) {
            reapply(player, MobEffects.SLOWNESS, 1);
        }
        // Not rolled: clear roll tracking and stop.
        if (!balled.contains(uuid)) {
            lastRollSpeed.remove(uuid);
            lastRollPos.remove(uuid);
            return;
        }
        // Rolled as the full set: Speed III and the ram; rolled partially: Slowness VII.
        if (fullSet) {
            reapply(player, MobEffects.SPEED, 2);
            rollImpact(player, level);
        } else {
            reapply(player, MobEffects.SLOWNESS, 6);
        }
    }

    /** Rolling into things hurts them; an abrupt stop unrolls and stuns the player. */
    private static void rollImpact(ServerPlayer player, ServerLevel level) {
        UUID uuid = player.getUUID();
        Vec3 cur = player.position();
        Vec3 prevPos = lastRollPos.put(uuid, cur);
        // The first rolling call only records the position.
        if (prevPos == null) return;
        Vec3 move = new Vec3(cur.x - prevPos.x, 0, cur.z - prevPos.z);
        double speed = move.length();
        double prevSpeed = lastRollSpeed.getOrDefault(uuid, 0.0);
        lastRollSpeed.put(uuid, speed);
        // Abrupt stop: from above 0.12 to below 40% of it. Example: 0.3 then 0.1 unrolls, since
        // 0.1 is below 0.12, and the player gets Slowness V for 40 ticks.
        if (prevSpeed > 0.12 && speed < prevSpeed * 0.4) {
            balled.remove(uuid);
            lastRollSpeed.remove(uuid);
            lastRollPos.remove(uuid);
            player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 4, true, true, true));
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.ARMADILLO_HURT, SoundSource.PLAYERS, 1f, 0.7f);
            return;
        }
        // Below 0.05 the player is barely moving and hits nothing.
        if (speed < 0.05) return;
        Vec3 dir = move.scale(1.0 / speed);
        // Box grown by 0.5 and moved 0.6 along the roll; 6.0 damage with invulnerability reset.
        AABB box = player.getBoundingBox().inflate(0.5).move(dir.x * 0.6, 0, dir.z * 0.6);
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, box)) {
            if (target == player) continue;
            target.setInvulnerableTime(0);
            target.hurtServer(level, level.damageSources().mobAttack(player), 6.0f);
            target.push(dir.x * 1.4, 0.35, dir.z * 1.4);
        }
    }

    /**
     * Axolotl Play Dead at 2 hearts: regenerating and ignored by hostiles for
     * 10s, then a 30s cooldown before it can trip again. As the full set,
     * being in water while playing dead restores full health.
     */
    private static void handleAxolotlBody(ServerPlayer player, ServerLevel level, boolean fullSet) {
        UUID uuid = player.getUUID();
        // The cooldown runs down here, so it only counts while the axolotl body is worn.
        playDeadCooldown.computeIfPresent(uuid, (k, t) -> t <= 1 ? null : t - 1);
        Integer active = playDead.get(uuid);
        if (active != null) {
            reapply(player, MobEffects.REGENERATION, 1);
            calmHostiles(player, level);
            // The full set in water is healed to max on each play-dead call.
            if (fullSet && player.isInWater()) {
                player.setHealth(player.getMaxHealth());
            }
            // Example: 200 stored at the trip gives 200 play-dead calls, the last one starting the
            // 600-call cooldown.
            if (active <= 1) {
                playDead.remove(uuid);
                playDeadCooldown.put(uuid, PLAY_DEAD_COOLDOWN);
            } else {
                playDead.put(uuid, active - 1);
            }
            return;
        }
        if (player.getHealth() <= PLAY_DEAD_THRESHOLD && !playDeadCooldown.containsKey(uuid)) {
            playDead.put(uuid, PLAY_DEAD_TICKS);
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.AXOLOTL_HURT, SoundSource.PLAYERS, 1f, 0.8f);
        }
    }

    private static void calmHostiles(ServerPlayer player, ServerLevel level) {
        // Any mob within 16 blocks targeting this player drops it; others are untouched.
        AABB box = player.getBoundingBox().inflate(16.0);
        for (Mob mob : level.getEntitiesOfClass(Mob.class, box)) {
            if (mob.getTarget() == player) {
                mob.setTarget(null);
            }
        }
    }

    private static boolean onSandLike(ServerLevel level, ServerPlayer player) {
        String path = standingBlockPath(level, player);
        // Exact paths only, unlike the substring ground checks.
        return path.equals("sand") || path.equals("red_sand") || path.equals("coarse_dirt");
    }

    private static boolean onSandOrTerracotta(ServerLevel level, ServerPlayer player) {
        String path = standingBlockPath(level, player);
        return path.equals("sand") || path.equals("red_sand") || path.contains("terracotta");
    }

    private static String standingBlockPath(ServerLevel level, ServerPlayer player) {
        // The block directly below blockPosition; standing on a slab reads the block under the
        // slab.
        BlockPos below = player.blockPosition().below();
        return net.minecraft.core.registries.BuiltInRegistries.BLOCK
                .getKey(level.getBlockState(below).getBlock()).getPath();
    }

    private static boolean inDarkness(ServerLevel level, ServerPlayer player) {
        // Raw brightness 0 at the player's block: no sky or block light.
        return level.getMaxLocalRawBrightness(player.blockPosition()) == 0;
    }

    /** Bat Legs — crouch mid-air with a block overhead to roost and regenerate. */
    private static void handleBatRoost(ServerPlayer player, ServerLevel level) {
        // The block just above the bounding box top, 0.05 up.
        BlockPos ceiling = BlockPos.containing(player.getX(), player.getBoundingBox().maxY + 0.05, player.getZ());
        boolean underBlock = level.getBlockState(ceiling)
                .isCollisionShapeFullBlock(level, ceiling);
        // Needs shift, being airborne and a full collision block overhead.
        if (player.isShiftKeyDown() && !player.onGround() && underBlock) {
            roosting.add(player.getUUID());
            reapply(player, MobEffects.SLOW_FALLING);
            calmHostiles(player, level);
            if (player.getHealth() < player.getMaxHealth() && player.tickCount % 40 == 0) {
                player.heal(1.0f); // half a heart every two seconds
            }
        } else {
            roosting.remove(player.getUUID());
        }
    }

    /** Pollinator Base Passive — grow crops the body passes over, and dislike water. */
    private static void handleBeeBody(ServerPlayer player, ServerLevel level) {
        UUID uuid = player.getUUID();
        // Wet calls refill the lockout to 200; dry calls count it down and remove it at 1.
        if (player.isInWaterOrRain()) {
            beeWaterPenalty.put(uuid, BEE_WATER_LOCKOUT);
        } else {
            beeWaterPenalty.computeIfPresent(uuid, (k, t) -> t <= 1 ? null : t - 1);
        }
        // Bee flight in updatePartFlight is gated on this lockout.
        if (player.tickCount % 10 == 0) {
            BlockPos feet = player.blockPosition();
            BlockState state = level.getBlockState(feet);
            // Every 10 ticks, a bonemealable block at the feet gets one bonemeal attempt.
            if (state.getBlock() instanceof net.minecraft.world.level.block.BonemealableBlock growable
                    && growable.isValidBonemealTarget(level, feet, state, BonemealSource.MOB)
                    && growable.isBonemealSuccess(level, level.getRandom(), feet, state, BonemealSource.MOB)) {
                growable.performBonemeal(level, level.getRandom(), feet, state, BonemealSource.MOB);
                level.levelEvent(1505, feet, 15); // growth particles
            }
        }
    }

    /** Elder guardian head: periodically curses nearby players with mining fatigue. */
    private static void handleGuardianPulse(ServerPlayer player, ServerLevel level, boolean boss) {
        UUID uuid = player.getUUID();
        // A missing entry reads 0, so the first call pulses at once.
        int left = guardianPulse.getOrDefault(uuid, 0) - 1;
        if (left > 0) {
            guardianPulse.put(uuid, left);
            return;
        }
        guardianPulse.put(uuid, boss ? GUARDIAN_PULSE_INTERVAL_BOSS : GUARDIAN_PULSE_INTERVAL);
        double rangeSq = GUARDIAN_PULSE_RANGE * GUARDIAN_PULSE_RANGE;
        for (ServerPlayer other : level.players()) {
            if (other == player || other.distanceToSqr(player) > rangeSq) continue;
            // Mining Fatigue III for 6000 ticks on other players within 50 blocks.
            other.addEffect(new MobEffectInstance(MobEffects.MINING_FATIGUE, 6000, 2, false, true, true));
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ELDER_GUARDIAN_CURSE, SoundSource.PLAYERS, 1f, 1f);
    }

    public static void setGuardianFastCharge(ServerPlayer player) {
        // Deadline 100 ticks ahead; cleared in applyBEMobs once reached.
        guardianFastCharge.put(player.getUUID(), player.tickCount + 100);
    }

    public static boolean hasGuardianFastCharge(UUID uuid) {
        return guardianFastCharge.containsKey(uuid);
    }

    // ---- Creeper ----

    /** Creeper body: crouch for three seconds to prime the fuse. */
    private static void handleCreeperFuse(ServerPlayer player, ServerLevel level,
                                          boolean hasBody, boolean fullSet) {
        UUID uuid = player.getUUID();
        // Without the creeper body both crouch and fuse are dropped, so a lit fuse is cancelled.
        if (!hasBody) {
            crouchTicks.remove(uuid);
            fuse.remove(uuid);
            return;
        }
        Integer primed = fuse.get(uuid);
        if (primed != null) {
            // A fuse at 0 detonates, charged for the full set or after setCharged.
            if (primed <= 0) {
                detonate(player, level, fullSet || charged.contains(uuid));
                fuse.remove(uuid);
                crouchTicks.remove(uuid);
            } else {
                fuse.put(uuid, primed - 1);
            }
            return;
        }
        // The crouch count only matters while no fuse is lit.
        if (player.isShiftKeyDown()) {
            int ticks = crouchTicks.merge(uuid, 1, Integer::sum);
            // At 60 the fuse is set; the count stays until detonation, and the primed branch above
            // returns before it is read again.
            if (ticks >= CROUCH_PRIME_TICKS) {
                fuse.put(uuid, FUSE_TICKS);
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.CREEPER_PRIMED,
                        SoundSource.PLAYERS, 1f, 1f);
            }
        } else {
            crouchTicks.remove(uuid);
        }
    }

    /** Creeper blast; ExplosionInteraction.NONE leaves terrain intact. */
    public static void detonate(ServerPlayer player, ServerLevel level, boolean chargedBlast) {
        // Power 5 when charged, else 3.
        float power = chargedBlast ? 5.0f : 3.0f;
        // The charge is spent by this blast.
        charged.remove(player.getUUID());
        level.explode(player, player.getX(), player.getY(), player.getZ(), power,
                Level.ExplosionInteraction.NONE);
    }

    /** Skips the crouch and lights the fuse directly. */
    public static void igniteFuse(ServerPlayer player) {
        // Overwrites any running fuse with 30; the countdown only runs while the creeper body is
        // worn.
        fuse.put(player.getUUID(), FUSE_TICKS);
    }

    public static void setCharged(ServerPlayer player) {
        charged.add(player.getUUID());
    }

    public static boolean isCharged(ServerPlayer player) {
        return charged.contains(player.getUUID());
    }

    /**
     * Copies the equipped set onto the player through ChimeraEntityAccess, then updates flight
     * from it.
     */
    private static void mirror(ServerPlayer player, ChimeraData data, Morph fullSet) {
        // Builds ids of the form morph:part from the equipped map, the format the hasPart checks
        // use.
        Set<String> partIds = new HashSet<>();
        for (Map.Entry<BodyPart, String> e : data.getEquipped().entrySet()) {
            partIds.add(e.getValue() + ":" + e.getKey().key());
        }
        ChimeraEntityAccess access = (ChimeraEntityAccess) player;
        access.chimera$setParts(partIds);
        // Full-set key, or null without a set.
        String setKey = fullSet != null ? fullSet.key() : null;
        access.chimera$setFullSet(setKey);
        access.chimera$setMorphed(data.isMorphed());

        // Identity shifts change the hitbox/eye too: if the player is actually
        // morphed and the set changed, refresh dimensions so vanilla recomputes
        // bounds server-side.
        String effective = data.isMorphed() ? setKey : null;
        String prev = lastFullSet.get(player.getUUID());
        // Only a change of the effective key calls refreshDimensions.
        if (!java.util.Objects.equals(prev, effective)) {
            lastFullSet.put(player.getUUID(), effective);
            player.refreshDimensions();
        }
        // Flight runs after the parts are written, so it uses this call's parts.
        updatePartFlight(player);
    }

    /**
     * Outside creative and spectator, grants mayfly while a flying part combo
     * is worn and revokes it otherwise; phantom arms glide instead.
     */
    private static void updatePartFlight(ServerPlayer player) {
        // Creative and spectator flight is left to the game.
        if (player.isCreative() || player.isSpectator()) return;
        ChimeraEntityAccess access = (ChimeraEntityAccess) player;
        Abilities abilities = player.getAbilities();
        boolean allayFlight = access.chimera$hasPart("allay:arms") && access.chimera$hasPart("allay:body");
        boolean batFlight = access.chimera$hasPart("bat:arms");
        // Bee flight also needs no water lockout.
        boolean beeFlight = access.chimera$hasPart("bee:body") && !beeWaterPenalty.containsKey(player.getUUID());
        // Dragon flight also needs the flight toggle.
        boolean dragonFly = access.chimera$hasPart("ender_dragon:arms") && dragonFlight.contains(player.getUUID());
        boolean ghastFlight = access.chimera$hasPart("ghast:legs") || access.chimera$hasPart("happy_ghast:legs");
        boolean parrotFlight = access.chimera$hasPart("parrot:arms");
        boolean vexFlight = access.chimera$hasPart("vex:arms");
        boolean witherFlight = access.chimera$hasPart("wither:legs");
        if (allayFlight || batFlight || beeFlight || dragonFly || ghastFlight || parrotFlight || vexFlight
                || witherFlight) {
            // onUpdateAbilities is sent only on a change.
            if (!abilities.mayfly) {
                abilities.mayfly = true;
                player.onUpdateAbilities();
            }
            return;
        }
        // Revoking also stops active flying.
        if (abilities.mayfly) {
            abilities.mayfly = false;
            abilities.flying = false;
            player.onUpdateAbilities();
        }
        boolean wings = access.chimera$hasPart("phantom:arms");
        // Phantom arms glide when airborne, out of water and not gliding yet.
        if (wings && !player.onGround() && !player.isInWater() && !player.isFallFlying()) {
            player.startFallFlying();
        }
    }

    /** Toggles dragon flight. */
    public static boolean toggleDragonFlight(ServerPlayer player, ServerLevel level) {
        UUID uuid = player.getUUID();
        // remove reports whether flight was on; the new state is its opposite.
        boolean now = !dragonFlight.remove(uuid);
        if (now) dragonFlight.add(uuid);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                now ? SoundEvents.ENDER_DRAGON_FLAP
                    : SoundEvents.ENDER_DRAGON_HURT,
                SoundSource.PLAYERS, 1f, 1f);
        return true;
    }

    public static boolean isDragonFlying(UUID uuid) {
        return dragonFlight.contains(uuid);
    }

    /** Grief mode: phase through solids and crush what's in front. */
    public static boolean toggleDragonBreaking(ServerPlayer player) {
        // Same flip as dragon flight, reported by an action-bar message.
        boolean now = !dragonBreaking.remove(player.getUUID());
        if (now) dragonBreaking.add(player.getUUID());
        player.sendSystemMessage(net.minecraft.network.chat.Component.translatable(
                now ? "chimera.msg.dragon_break_on" : "chimera.msg.dragon_break_off"), true);
        return true;
    }

    /** Getting in the way of a charging dragon is not recommended. */
    private static void dragonRamAndBreak(ServerPlayer player, ServerLevel level) {
        double dx = player.getX() - player.xo;
        double dz = player.getZ() - player.zo;
        // The push direction is horizontal movement when there is any, else the flat look
        // direction.
        Vec3 push = dx * dx + dz * dz > 0.0001
                ? new Vec3(dx, 0, dz).normalize()
                : player.getLookAngle().multiply(1, 0, 1).normalize();
        // Every living thing within 3 blocks is flung and takes 6.0 with invulnerability reset, on
        // every call of the ram.
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(3.0))) {
            if (target == player) continue;
            target.push(push.x * 2.2, 0.7, push.z * 2.2);
            target.setInvulnerableTime(0);
            target.hurtServer(level, level.damageSources().mobAttack(player), 6.0f);
        }
        // Blocks break only in grief mode outside creative.
        if (!dragonBreaking.contains(player.getUUID()) || player.isCreative()) return;
        // A 3 by 3 by 3 cube centred one step ahead at eye height; non-fluid blocks with hardness
        // from 0 to under 50 break without drops.
        BlockPos centre = BlockPos.containing(
                player.getX() + push.x, player.getEyeY(), player.getZ() + push.z);
        for (BlockPos pos : BlockPos.betweenClosed(centre.offset(-1, -1, -1), centre.offset(1, 1, 1))) {
            BlockState state = level.getBlockState(pos);
            float hardness = state.getDestroySpeed(level, pos);
            if (!state.isAir() && hardness >= 0 && hardness < 50.0f && state.getFluidState().isEmpty()) {
                level.destroyBlock(pos.immutable(), false, player); // no drops
            }
        }
    }
    /**
     * Dragon legs crouched on or just above the ground: perch, land and
     * regenerate quickly.
     */
    private static void handleDragonPerch(ServerPlayer player, ServerLevel level) {
        UUID uuid = player.getUUID();
        // Near ground: touching down, or within half a block of something solid.
        boolean nearGround = player.onGround()
                || !level.noCollision(player, player.getBoundingBox().move(0, -0.5, 0));
        // Perching ends dragon flight and any dive, so it cannot combine with them.
        if (player.isShiftKeyDown() && nearGround) {
            dragonFlight.remove(uuid); // earthbound
            diving.remove(uuid);
            perched.add(uuid);
            // Regeneration V plus 2.0 every 4 ticks, up to 10.0 per 20 ticks from the heal alone.
            reapply(player, MobEffects.REGENERATION, 4);
            if (player.getHealth() < player.getMaxHealth() && player.tickCount % 4 == 0) {
                player.heal(2.0f); // 'deep' regen
            }
            if (player.tickCount % 20 == 0) {
                level.sendParticles(ParticleTypes.PORTAL,
                        player.getX(), player.getY() + 1, player.getZ(), 4, 0.3, 0.3, 0.3, 0);
            }
        } else {
            perched.remove(uuid);
        }
    }

    public static boolean isPerched(UUID uuid) {
        return perched.contains(uuid);
    }

    /**
     * Dive Bomb: crouching while flying fast plunges the dragon down; landing
     * from the dive explodes, launching and hurting whatever's near and
     * breaking the ground around it.
     */
    private static void handleDragonDiveBomb(ServerPlayer player, ServerLevel level) {
        UUID uuid = player.getUUID();
        // Flying means the flight toggle is on and the player is off the ground.
        boolean flying = dragonFlight.contains(uuid) && !player.onGround();
        // Moving forward fast in the air arms the bomb — or you were already
        // mid-dive and keep diving with shift.
        double horiz = player.getDeltaMovement().horizontalDistance();
        // Starting a dive needs horizontal speed above 0.6; once diving, shift alone keeps it
        // going.
        if (flying && player.isShiftKeyDown() && (horiz > 0.6 || diving.contains(uuid))) {
            diving.add(uuid);
            Vec3 v = player.getDeltaMovement();
            // Horizontal speed is damped to 85% and vertical speed forced to at least 2.0
            // downward.
            player.setDeltaMovement(v.x * 0.85, Math.min(v.y, -2.0), v.z * 0.85);
        }
        // Only detonate after an actual dive, so crouching on the ground never explodes.
        if (diving.contains(uuid) && player.onGround()) {
            diving.remove(uuid);
            AABB box = player.getBoundingBox().inflate(6.0);
            // Within 6 blocks: push out and up, 8.0 damage.
            for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, box)) {
                if (target == player) continue;
                Vec3 away = target.position().subtract(player.position());
                away = away.lengthSqr() < 0.0001 ? new Vec3(0, 1, 0) : away.normalize();
                target.push(away.x * 2.0, 1.2, away.z * 2.0);
                target.hurtServer(level, level.damageSources().mobAttack(player), 8.0f);
            }
            if (!player.isCreative()) {
                BlockPos center = player.blockPosition();
                // Breaks a 7 by 3 by 7 slab with drops, skipping fluids and hardness of 50 or
                // more.
                for (BlockPos pos : BlockPos.betweenClosed(
                        center.offset(-3, -1, -3), center.offset(3, 1, 3))) {
                    BlockState state = level.getBlockState(pos);
                    float hardness = state.getDestroySpeed(level, pos);
                    if (!state.isAir() && hardness >= 0 && hardness < 50.0f
                            && state.getFluidState().isEmpty()) {
                        level.destroyBlock(pos.immutable(), true, player);
                    }
                }
            }
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.GENERIC_EXPLODE.value(),
                    SoundSource.PLAYERS, 1f, 0.8f);
            level.sendParticles(ParticleTypes.EXPLOSION_EMITTER,
                    player.getX(), player.getY(), player.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
            player.fallDistance = 0;
        }
    }

    /** Enderman stare: the targeted hostile blanks out and stops fighting back. */
    private static void handleEndermanStare(ServerPlayer player, ServerLevel level) {
        // Ray along the view up to 32 blocks, living non-self targets only.
        HitResult hit = ProjectileUtil.getHitResultOnViewVector(player,
                e -> e instanceof LivingEntity && e != player && e.isAlive(), 32.0);
        if (hit instanceof EntityHitResult entityHit
                && entityHit.getEntity() instanceof LivingEntity target) {
            // Any living target glows for 20 ticks; only hostile mobs are frozen.
            target.addEffect(new MobEffectInstance(MobEffects.GLOWING, 20, 0, false, false, true));
            if (target instanceof Mob mob
                    && mob instanceof net.minecraft.world.entity.monster.Enemy) {
                mob.setTarget(null);
                mob.getNavigation().stop();
                // Freeze: strip their momentum and drain their reflexes for a
                // half-second, re-asserted every stare tick.
                mob.setDeltaMovement(mob.getDeltaMovement().multiply(0, 1, 0));
                // Slowness X and Weakness X for 10 ticks, so both lapse half a second after the
                // stare moves on.
                mob.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 10, 9, false, false, false));
                mob.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 10, 9, false, false, false));
            }
        }
    }

    // ---- Shadow Skill ----

    private static void handleShadowVanish(ServerPlayer player, ServerLevel level) {
        UUID uuid = player.getUUID();
        Integer active = shadowVanish.get(uuid);
        if (active != null) {
            reapply(player, MobEffects.INVISIBILITY);
            if (active <= 1) {
                shadowVanish.remove(uuid);
                // The prey id is taken out either way; a missing or dead prey means no strike.
                LivingEntity victim = resolveLiving(level, shadowTarget.remove(uuid));
                if (victim != null && victim.isAlive()) {
                    // Reappear behind the prey.
                    Vec3 behind = victim.position()
                            .subtract(victim.getLookAngle().scale(1.2));
                    // Reappears 1.2 blocks behind where the prey faces, at the prey's Y.
                    player.teleportTo(behind.x, victim.getY(), behind.z);
                    victim.setInvulnerableTime(0); // the strike ignores i-frames
                    // 12.0 damage credited to the player.
                    victim.hurtServer(level, level.damageSources().mobAttack(player), 12.0f);
                    level.playSound(null, player.getX(), player.getY(), player.getZ(),
                            SoundEvents.ENDERMITE_HURT,
                            SoundSource.PLAYERS, 1f, 0.7f);
                }
                // Invisibility is removed and the 600-call cooldown starts even without a strike.
                player.removeEffect(MobEffects.INVISIBILITY);
                shadowCooldown.put(uuid, SHADOW_COOLDOWN);
            } else {
                shadowVanish.put(uuid, active - 1);
            }
            return;
        }
        // Needs health at or below 4.0, no cooldown, and a non-player target within 24 blocks;
        // without a target nothing starts.
        if (player.getHealth() <= SHADOW_THRESHOLD && !shadowCooldown.containsKey(uuid)) {
            LivingEntity nearest = nearestNonPlayer(player, level, 24.0);
            if (nearest != null) {
                shadowVanish.put(uuid, SHADOW_VANISH_TICKS);
                // Stores the entity id, not a reference.
                shadowTarget.put(uuid, nearest.getId());
                reapply(player, MobEffects.INVISIBILITY);
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.ENDERMAN_TELEPORT,
                        SoundSource.PLAYERS, 1f, 1.4f);
            }
        }
    }

    public static boolean isShadowVanished(UUID uuid) {
        return shadowVanish.containsKey(uuid);
    }

    // ---- Evoker ----

    /** Presence passive: villagers flee; raiders and witches stop targeting you. */
    private static void handleEvokerDread(ServerPlayer player, ServerLevel level) {
        // Acts on every 10th tick only.
        if (player.tickCount % 10 != 0) return;
        AABB box = player.getBoundingBox().inflate(12.0);
        for (Mob mob : level.getEntitiesOfClass(
                Mob.class, box)) {
            // Villagers within 12 blocks are pushed away and sped up.
            if (mob instanceof net.minecraft.world.entity.npc.villager.Villager) {
                Vec3 away = mob.position().subtract(player.position());
                away = away.lengthSqr() < 0.0001 ? new Vec3(1, 0, 0) : away.normalize();
                mob.push(away.x * 0.4, 0.1, away.z * 0.4);
                mob.addEffect(new MobEffectInstance(MobEffects.SPEED, 40, 1, true, false, false));
            } else if ((mob instanceof net.minecraft.world.entity.raid.Raider
                    || mob.getType() == EntityTypes.WITCH)
                    && mob.getTarget() == player) {
                mob.setTarget(null);
            }
        }
    }

    private static void handleVexSummon(ServerPlayer player, ServerLevel level) {
        UUID uuid = player.getUUID();
        // On cooldown the crouch count is discarded.
        if (vexCooldown.containsKey(uuid)) {
            vexCrouch.remove(uuid);
            return;
        }
        if (!player.isShiftKeyDown()) {
            vexCrouch.remove(uuid); // interrupting the cast
            return;
        }
        int ticks = vexCrouch.merge(uuid, 1, Integer::sum);
        if (ticks < VEX_CROUCH_TICKS) return;
        vexCrouch.remove(uuid);
        // The 400-tick (20 s) cooldown starts at the summon and counts down in applyBEMobs, worn
        // or not.
        vexCooldown.put(uuid, VEX_COOLDOWN);
        // Prey is the nearest non-player within 24 blocks, or none.
        LivingEntity prey = nearestNonPlayer(player, level, 24.0);
        for (int i = 0; i < 3; i++) {
            net.minecraft.world.entity.monster.Vex vex =
                    EntityTypes.VEX.create(
                            level, net.minecraft.world.entity.EntitySpawnReason.MOB_SUMMONED);
            if (vex == null) continue;
            // Three vexes at X offsets -1, 0 and +1, 1.5 blocks up.
            vex.snapTo(player.getX() + (i - 1), player.getY() + 1.5, player.getZ(), player.getYRot(), 0);
            // Vexes live 1200 ticks and are registered with SummonedAllies for the same span.
            vex.setLimitedLife(20 * 60);
            if (prey != null) vex.setTarget(prey);
            level.addFreshEntity(vex);
            SummonedAllies.register(vex, player, 20 * 60);
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.EVOKER_PREPARE_SUMMON, SoundSource.PLAYERS, 1f, 1f);
    }

    private static LivingEntity nearestNonPlayer(ServerPlayer player, ServerLevel level, double range) {
        LivingEntity best = null;
        // Strictly nearer than range; players are skipped.
        double bestSq = range * range;
        AABB box = player.getBoundingBox().inflate(range);
        for (LivingEntity living : level.getEntitiesOfClass(LivingEntity.class, box)) {
            if (living == player || !living.isAlive() || living instanceof Player) continue;
            double sq = living.distanceToSqr(player);
            if (sq < bestSq) {
                bestSq = sq;
                best = living;
            }
        }
        return best;
    }

    private static LivingEntity resolveLiving(ServerLevel level, Integer id) {
        // A null id or an entity no longer present gives null.
        if (id == null) return null;
        net.minecraft.world.entity.Entity e = level.getEntity(id);
        return e instanceof LivingEntity living ? living : null;
    }

    private static boolean isHot(ServerLevel level, BlockPos pos) {
        // Base temperature of 1.0 or more.
        return level.getBiome(pos).value().getBaseTemperature() >= 1.0f;
    }

    private static void reapply(Player player, Holder<MobEffect> effect) {
        reapply(player, effect, 0);
    }

    /** Short ambient effect, refreshed for as long as the passive holds. */
    private static void reapply(Player player, Holder<MobEffect> effect, int amplifier) {
        // Ambient, no particles, no icon, for 40 ticks, so each call keeps it topped up.
        player.addEffect(new MobEffectInstance(effect, EFFECT_DURATION, amplifier, true, false, false));
    }
}
