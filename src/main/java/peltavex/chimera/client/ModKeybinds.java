/*
 * Reads keyboard input on the client and turns it into server messages and local movement for
 * equipped morph parts. register() creates the key mappings and hooks a block-use callback and an
 * end-of-tick listener. It must run before any tick, because the mapping fields stay null until
 * then. Each tick, onEndTick runs every movement handler against the current equipment in
 * ChimeraClientData, then drains queued key clicks into network sends and local effect triggers.
 * All per-feature state lives in static fields that persist between ticks, such as held-key flags,
 * charges and double-tap timestamps.
 */
package peltavex.chimera.client;

import com.mojang.blaze3d.platform.InputConstants;

import peltavex.chimera.client.net.ClientNetworking;
import peltavex.chimera.client.render.FullSetRenderer;
import peltavex.chimera.client.screen.MorphSelectionScreen;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;
import peltavex.chimera.net.ChimeraNetworking;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Client input. Registers the menu, toggle and four body-part slot keys,
 * sends their actions to the server, and drives local client-only movement
 * for equipped morph parts (camel dash, breeze vault, blaze hover, phantom
 * flight and others).
 */
public final class ModKeybinds {

    /**
     * The slot loop compares its index with BodyPart ordinals and sends it as the action id, so
     * the head, body, arms, legs order here is assumed to match BodyPart's ordinal order.
     */
    private static final int SLOT_COUNT = 4;
    private static final String[] SLOT_NAMES = {"head", "body", "arms", "legs"};
    /**
     * Default key codes, index-aligned with SLOT_NAMES.
     */
    private static final int[] DEFAULT_KEYS = {29, 27, 6, 25};

    /**
     * Filled by register(); each entry is null before that.
     */
    private static final KeyMapping[] SLOTS = new KeyMapping[SLOT_COUNT];
    private static KeyMapping openMenu;

    /**
     * Returns null until register() has run.
     */
    public static KeyMapping getOpenMenu() { return openMenu; }
    private static KeyMapping toggleMorph;
    private static KeyMapping toggleNameTag;

    private static boolean sprintWasDown = false;
    /**
     * Starting at -100 keeps the first press from counting as a double tap: at tick 0, 0 - (-100)
     * = 100, well past the 8-tick window.
     */
    private static int lastSprintTapTick = -100;
    private static boolean breezeSprintWasDown = false;
    private static int breezeLastTapTick = -100;
    private static boolean jumpWasDown = false;
    /**
     * Flipped by the body slot key while the dragon body is worn; onEndTick turns it into
     * noPhysics.
     */
    private static boolean localDragonBreaking = false;
    private static boolean chickenJumpWasDown = false;
    /**
     * Counts air flutters since the player last stood on ground or was in water;
     * handleChickenFlutter caps it at 6.
     */
    private static int chickenFlutters = 0;
    /**
     * Advances once per client tick, even with no player, and is the clock for every double-tap
     * window.
     */
    private static int tick = 0;

    private ModKeybinds() {
    }

    public static void register() {
        KeyMapping.Category category = KeyMapping.Category.register(
                Identifier.fromNamespaceAndPath("chimera", "chimera"));
        openMenu = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.chimera.open_menu", InputConstants.Type.KEYBOARD,
                16, category));
        toggleMorph = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.chimera.toggle_morph", InputConstants.Type.KEYBOARD,
                10, category));
        toggleNameTag = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.chimera.toggle_nametag", InputConstants.Type.KEYBOARD,
                17, category));
        for (int i = 0; i < SLOT_COUNT; i++) {
            SLOTS[i] = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                    "key.chimera." + SLOT_NAMES[i], InputConstants.Type.KEYBOARD,
                    DEFAULT_KEYS[i], category));
        }
        ClientTickEvents.END_CLIENT_TICK.register(ModKeybinds::onEndTick);
        // Only starts the local sheep graze effect and always returns PASS, so the normal block
        // interaction still proceeds.
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            if (world.isClientSide()
                    && player == Minecraft.getInstance().player
                    && hand == InteractionHand.MAIN_HAND
                    && player.getMainHandItem().isEmpty()
                    && ChimeraClientData.getFullSetMob() == Morph.SHEEP) {
                // Reached only on the client, for the local player's empty main hand, while the
                // sheep full set is active.
                BlockState state = world.getBlockState(hit.getBlockPos());
                if (state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.SHORT_GRASS)
                        || state.is(Blocks.TALL_GRASS) || state.is(Blocks.FERN)) {
                    FullSetRenderer.triggerLocalSheepGraze();
                }
            }
            return InteractionResult.PASS;
        });
    }

    private static void onEndTick(Minecraft client) {
        // Runs before the player null check, so cooldowns keep counting on ticks with no player.
        ChimeraClientData.tickCooldowns();
        tick++;
        if (client.player == null) return;

        // Local driving of client-only movement
        handleCamelDash(client);
        handlePhantomFlight(client.player);
        handleBlazeHover(client);
        handleEnderTeleport(client);
        handleAxolotlSwim(client);
        handleBreezeMovement(client);
        handleChickenFlutter(client);
        handleGlowSquidDash(client);
        handleMagmaLeap(client);
        handlePandaRoll(client);
        handleRabbitPrime(client);
        handleSlimeBounce(client);
        handleSulfurHop(client);
        // Clears the local balled flag once the armadillo body is gone, so it can't stay set after
        // unequipping.
        if (!equipped(BodyPart.BODY, Morph.ARMADILLO)) {
            ChimeraClientData.setLocalBalled(false);
        }
        boolean dragonBody = equipped(BodyPart.BODY, Morph.ENDER_DRAGON);
        if (!dragonBody) {
            localDragonBreaking = false;
        }
        // Written every tick, so noPhysics returns to false on the first tick after the dragon
        // body is removed or breaking is toggled off.
        client.player.noPhysics = dragonBody && localDragonBreaking;

        // Open the selection menu
        while (openMenu.consumeClick()) {
            client.gui.setScreen(new MorphSelectionScreen());
        }
        while (toggleMorph.consumeClick()) {
            ClientNetworking.sendToggle(ChimeraNetworking.TOGGLE_MORPH);
        }
        while (toggleNameTag.consumeClick()) {
            ClientNetworking.sendToggle(ChimeraNetworking.TOGGLE_NAME_HIDE);
        }

        for (int i = 0; i < SLOT_COUNT; i++) {
            while (SLOTS[i].consumeClick()) {
                // The action is sent first; the local flags and effects below are client-side
                // predictions and aren't read back from the server here.
                ClientNetworking.sendAction(i);
                if (i == BodyPart.BODY.ordinal()
                        && equipped(BodyPart.BODY, Morph.ARMADILLO)) {
                    ChimeraClientData.setLocalBalled(
                            !ChimeraClientData.isLocalBalled());
                }
                if (i == BodyPart.BODY.ordinal()
                        && equipped(BodyPart.BODY, Morph.ENDER_DRAGON)) {
                    localDragonBreaking = !localDragonBreaking;
                }
                // Only one branch of this chain fires per click. Warden and creeper react to any
                // slot key, while the others need the head key.
                Morph fullSet = ChimeraClientData.getFullSetMob();
                if (fullSet == Morph.WARDEN) {
                    FullSetRenderer.triggerLocalSonicBoom();
                } else if (fullSet == Morph.CREEPER) {
                    FullSetRenderer.triggerLocalCreeperCharge();
                } else if (fullSet == Morph.GOAT
                        && i == BodyPart.HEAD.ordinal()) {
                    FullSetRenderer.triggerLocalGoatRam();
                } else if (fullSet == Morph.RAVAGER
                        && i == BodyPart.HEAD.ordinal()) {
                    FullSetRenderer.triggerLocalRavagerRoar();
                } else if (fullSet == Morph.SNIFFER
                        && i == BodyPart.HEAD.ordinal()) {
                    FullSetRenderer.triggerLocalSnifferDig();
                } else if (fullSet == Morph.ZOGLIN
                        && i == BodyPart.HEAD.ordinal()) {
                    FullSetRenderer.triggerLocalZoglinToss();
                } else if (fullSet == Morph.ZOMBIE
                        && i == BodyPart.HEAD.ordinal()) {
                    FullSetRenderer.triggerLocalZombieCall();
                }
                // Unlike the chain above, these depend on a single equipped part rather than the
                // full set.
                if (i == BodyPart.BODY.ordinal()
                        && equipped(BodyPart.BODY, Morph.GHAST)) {
                    FullSetRenderer.triggerLocalGhastCharge();
                }
                if (i == BodyPart.HEAD.ordinal()
                        && equipped(BodyPart.HEAD, Morph.FROG)) {
                    FullSetRenderer.triggerLocalFrogTongue();
                }
            }
        }
    }

    private static boolean equipped(BodyPart slot, Morph mob) {
        // The slot's stored value is passed as the argument to equals, so a slot with no entry
        // just compares unequal.
        return mob.key().equals(ChimeraClientData.getEquipped().get(slot));
    }

    // ===== Camel: charged dash after holding jump =====

    private static float camelCharge = 0f;
    private static boolean camelJumpWasDown = false;
    /**
     * Adding 0.05 per grounded tick reaches the 1.0 cap after 20 ticks.
     */
    private static final float CAMEL_CHARGE_RATE = 0.05f;

    private static void handleCamelDash(Minecraft client) {
        LocalPlayer player = client.player;
        boolean camelLegs = equipped(BodyPart.LEGS, Morph.CAMEL)
                || equipped(BodyPart.LEGS, Morph.CAMEL_HUSK);
        if (!camelLegs) {
            camelCharge = 0f;
            camelJumpWasDown = false;
            ChimeraClientData.setCamelDashCharge(0f);
            return;
        }
        // Unlike the magma and rabbit leaps, the release below doesn't require the player to be on
        // the ground.
        boolean jumpDown = client.options.keyJump.isDown();
        // charge while holding jump on the ground
        if (jumpDown && player.onGround()) {
            camelCharge = Math.min(1f, camelCharge + CAMEL_CHARGE_RATE);
        }
        // One tick of charge (0.05) fails the > 0.05 test, so the jump must be held at least two
        // grounded ticks.
        if (!jumpDown && camelJumpWasDown && camelCharge > 0.05f) {
            // Converts yaw from degrees to radians; -sin and cos give the horizontal facing.
            // Example: yaw 90° gives fx -1 and fz 0. With charge 0.5 and no full set, power is 0.6
            // and the velocity becomes (-0.6, 0.5, 0).
            float yaw = player.getYRot() * ((float) Math.PI / 180f);
            double fx = -Math.sin(yaw);
            double fz = Math.cos(yaw);
            boolean fullSet = ChimeraClientData.getFullSetMob() == Morph.CAMEL
                    || ChimeraClientData.getFullSetMob()
                    == Morph.CAMEL_HUSK;
            double power = (fullSet ? 1.6 : 1.2) * camelCharge;
            // Replaces the whole velocity, including a fixed 0.5 upward component.
            player.setDeltaMovement(fx * power, 0.5, fz * power);
            camelCharge = 0f;
        }
        camelJumpWasDown = jumpDown;
        // The current charge is published every tick, including 0 right after a dash.
        ChimeraClientData.setCamelDashCharge(camelCharge);
    }

    // ===== Magma cube: charged leap =====

    private static float magmaCharge = 0f;
    private static boolean magmaJumpWasDown = false;
    /**
     * At 0.04 per tick, a full charge takes 25 grounded ticks.
     */
    private static final float MAGMA_CHARGE_RATE = 0.04f;

    /**
     * Exposes the stored charge to code outside this class.
     */
    public static float getMagmaCharge() {
        return magmaCharge;
    }

    private static void handleMagmaLeap(Minecraft client) {
        LocalPlayer player = client.player;
        if (!equipped(BodyPart.BODY, Morph.MAGMA_CUBE)) {
            magmaCharge = 0f;
            magmaJumpWasDown = false;
            return;
        }
        boolean jumpDown = client.options.keyJump.isDown();
        if (jumpDown && player.onGround()) {
            magmaCharge = Math.min(1f, magmaCharge + MAGMA_CHARGE_RATE);
        }
        if (!jumpDown && magmaJumpWasDown && magmaCharge > 0.05f
                && player.onGround()) {
            boolean fullSet = ChimeraClientData.getFullSetMob()
                    == Morph.MAGMA_CUBE;
            // The base 0.5 plus the scaled charge: a full charge with the full set gives 1.6, and
            // half a charge without it gives 0.9.
            double power = 0.5 + magmaCharge * (fullSet ? 1.1 : 0.8);
            Vec3 v = player.getDeltaMovement();
            player.setDeltaMovement(v.x, power, v.z);
            player.playSound(SoundEvents.MAGMA_CUBE_JUMP, 1f, 0.9f);
            magmaCharge = 0f;
        }
        // A release made in mid-air launches nothing. Once the player lands with jump neither held
        // nor just released, this clears the leftover charge.
        if (player.onGround() && !jumpDown && !magmaJumpWasDown) {
            magmaCharge = 0f;
        }
        magmaJumpWasDown = jumpDown;
    }

    // ===== Panda: roll dash (double-tap sprint) =====

    private static boolean pandaSprintWasDown = false;
    private static int pandaLastTapTick = -100;

    private static void handlePandaRoll(Minecraft client) {
        LocalPlayer player = client.player;
        if (!equipped(BodyPart.BODY, Morph.PANDA)) {
            pandaSprintWasDown = false;
            return;
        }
        // Wearing panda legs without the full panda set disables the roll.
        boolean fullSet = ChimeraClientData.getFullSetMob() == Morph.PANDA;
        if (equipped(BodyPart.LEGS, Morph.PANDA) && !fullSet) {
            pandaSprintWasDown = false;
            return;
        }
        boolean sprintDown = client.options.keySprint.isDown();
        // Both taps of the pair must start on the ground, and the second must come within 8 ticks
        // of the first.
        if (sprintDown && !pandaSprintWasDown && player.onGround()) {
            if (tick - pandaLastTapTick <= 8) {
                // Flattens the look vector to the horizontal plane so the vertical part is always
                // the fixed 0.3.
                Vec3 look = player.getLookAngle()
                        .multiply(1, 0, 1).normalize();
                double power = fullSet ? 1.7 : 1.3;
                player.setDeltaMovement(look.x * power, 0.3, look.z * power);
                player.playSound(SoundEvents.PANDA_STEP, 1f, 0.8f);
                FullSetRenderer.triggerLocalPandaRoll();
                // Resetting to -100 makes a third quick tap start a new pair instead of chaining
                // another roll.
                pandaLastTapTick = -100;
            } else {
                pandaLastTapTick = tick;
            }
        }
        pandaSprintWasDown = sprintDown;
    }

    // ===== Enderman: double-tap sprint to teleport =====

    private static void handleEnderTeleport(Minecraft client) {
        // The sprint key is tracked whatever is equipped, so a tap made before equipping the
        // enderman legs can still pair with one after. Panda and breeze watch the same key with
        // their own flags, so one tap can count for several morphs.
        boolean down = client.options.keySprint.isDown();
        if (down && !sprintWasDown) {
            if (equipped(BodyPart.LEGS, Morph.ENDERMAN)
                    && tick - lastSprintTapTick <= 8) {
                // The teleport itself is requested from the server as a legs action; nothing moves
                // locally.
                ClientNetworking.sendAction(BodyPart.LEGS.ordinal());
                lastSprintTapTick = -100;
            } else {
                lastSprintTapTick = tick;
            }
        }
        sprintWasDown = down;
    }

    // ===== Rabbit: charged spring jump =====

    private static float rabbitCharge = 0f;
    private static boolean rabbitJumpWasDown = false;
    private static final float RABBIT_CHARGE_RATE = 0.05f;

    public static float getRabbitCharge() {
        return rabbitCharge;
    }

    private static void handleRabbitPrime(Minecraft client) {
        LocalPlayer player = client.player;
        // Only the full rabbit set enables this, not a single part.
        if (ChimeraClientData.getFullSetMob() != Morph.RABBIT) {
            rabbitCharge = 0f;
            rabbitJumpWasDown = false;
            return;
        }
        boolean jumpDown = client.options.keyJump.isDown();
        if (jumpDown && player.onGround()) {
            rabbitCharge = Math.min(1f, rabbitCharge + RABBIT_CHARGE_RATE);
        }
        if (!jumpDown && rabbitJumpWasDown && rabbitCharge > 0.05f
                && player.onGround()) {
            // A full charge gives 0.42 + 0.78 = 1.2 upward; a charge of 0.1 gives about 0.5.
            double power = 0.42 + rabbitCharge * 0.78;
            Vec3 v = player.getDeltaMovement();
            player.setDeltaMovement(v.x, power, v.z);
            rabbitCharge = 0f;
        }
        if (player.onGround() && !jumpDown && !rabbitJumpWasDown) {
            rabbitCharge = 0f;
        }
        rabbitJumpWasDown = jumpDown;
    }

    // ===== Slime: sprint bunny-hop =====

    private static int slimeBounces = 0;

    private static void handleSlimeBounce(Minecraft client) {
        LocalPlayer player = client.player;
        if (!equipped(BodyPart.BODY, Morph.SLIME)) {
            slimeBounces = 0;
            return;
        }
        if (!player.isSprinting() || player.isInWater()) {
            slimeBounces = 0;
            return;
        }
        // Each grounded tick while sprinting relaunches the player at once, so the bounce chains
        // without any jump input.
        if (player.onGround()) {
            Vec3 look = player.getLookAngle()
                    .multiply(1, 0, 1).normalize();
            // Adds 0.1 per bounce, capped at 1.5 after 5 bounces. Example: after 3 bounces,
            // kinetic is 1.3 and horizontal speed is 0.55 × 1.3 = 0.715.
            double kinetic = 1.0 + Math.min(0.5, slimeBounces * 0.1);
            player.setDeltaMovement(look.x * 0.55 * kinetic, 0.5,
                    look.z * 0.55 * kinetic);
            player.playSound(SoundEvents.SLIME_JUMP, 0.8f, 1.0f);
            slimeBounces++;
        }
    }

    // ===== Sulfur cube: attack while loaded hops the player forward =====

    private static boolean sulfurAttackWasDown = false;

    private static void handleSulfurHop(Minecraft client) {
        LocalPlayer player = client.player;
        // Loaded means the sulfur cube full set plus the POSE_SULFUR bit in the local player's own
        // pose flags.
        boolean loaded = ChimeraClientData.getFullSetMob() == Morph.SULFUR_CUBE
                && (ChimeraClientData.getPose(player.getUUID())
                & ChimeraNetworking.POSE_SULFUR) != 0;
        if (!loaded) {
            sulfurAttackWasDown = false;
            return;
        }
        boolean attackDown = client.options.keyAttack.isDown();
        if (attackDown && !sulfurAttackWasDown && player.onGround()) {
            Vec3 look = player.getLookAngle()
                    .multiply(1, 0, 1);
            // A squared length under 1.0e-4 means a horizontal length under 0.01, as when looking
            // straight up or down. The hop then falls back to the +z direction instead of
            // normalizing a near-zero vector.
            if (look.lengthSqr() < 1.0e-4) {
                look = new Vec3(0, 0, 1);
            } else {
                look = look.normalize();
            }
            player.setDeltaMovement(look.x * 0.8, 0.4, look.z * 0.8);
            player.playSound(SoundEvents.SLIME_JUMP, 1f, 0.6f);
        }
        sulfurAttackWasDown = attackDown;
    }

    // ===== Axolotl / salmon: upward swim boost =====

    private static void handleAxolotlSwim(Minecraft client) {
        LocalPlayer player = client.player;
        boolean tail = equipped(BodyPart.LEGS, Morph.AXOLOTL)
                || equipped(BodyPart.LEGS, Morph.SALMON);
        if (!tail || !player.isInWater()) return;
        // holding jump in water pushes the player upward
        if (client.options.keyJump.isDown()) {
            Vec3 v = player.getDeltaMovement();
            // Each held tick adds 0.08, capped at 0.3. Example: vy -0.1 becomes -0.02, then 0.06.
            // A speed already above 0.3 is pulled down to 0.3.
            double vy = Math.min(0.3, v.y + 0.08);
            player.setDeltaMovement(v.x, vy, v.z);
        }
    }

    // ===== Breeze: double-tap sprint in air to vault =====

    private static void handleBreezeMovement(Minecraft client) {
        LocalPlayer player = client.player;
        boolean sprintDown = client.options.keySprint.isDown();
        // Only presses made in the air with the breeze full set start or complete a pair. The edge
        // flag is still updated every tick.
        if (sprintDown && !breezeSprintWasDown
                && ChimeraClientData.getFullSetMob() == Morph.BREEZE
                && !player.onGround()) {
            if (tick - breezeLastTapTick <= 8) {
                Vec3 look = player.getLookAngle();
                Vec3 v = player.getDeltaMovement();
                // Adds the vault to the current velocity rather than replacing it, and keeps at
                // least 0.1 upward.
                player.setDeltaMovement(v.x + look.x * 1.3,
                        Math.max(v.y, 0.1), v.z + look.z * 1.3);
                breezeLastTapTick = -100;
            } else {
                breezeLastTapTick = tick;
            }
        }
        breezeSprintWasDown = sprintDown;
    }

    // ===== Chicken: flap to flutter-extend air jumps =====

    private static void handleChickenFlutter(Minecraft client) {
        LocalPlayer player = client.player;
        // Returning early here also skips the edge-flag update, so chickenJumpWasDown keeps its
        // last value while the chicken body isn't worn.
        if (!equipped(BodyPart.BODY, Morph.CHICKEN)) return;
        if (player.onGround() || player.isInWater()) {
            chickenFlutters = 0;
        }
        boolean jumpDown = client.options.keyJump.isDown();
        // already have one free vanilla jump on the ground; give
        // extra flutters in the air
        if (jumpDown && !chickenJumpWasDown && !player.onGround()
                && chickenFlutters < 6) {
            Vec3 v = player.getDeltaMovement();
            // Any downward speed is dropped before the 0.28 boost, so every flutter gives at least
            // 0.28 upward.
            player.setDeltaMovement(v.x,
                    Math.max(v.y, 0) + 0.28, v.z);
            player.fallDistance = 0.0;
            chickenFlutters++;
        }
        chickenJumpWasDown = jumpDown;
    }

    // ===== Glow squid: double-tap jump underwater to dash =====

    private static boolean squidJumpWasDown = false;
    private static int squidLastTapTick = -100;

    private static void handleGlowSquidDash(Minecraft client) {
        LocalPlayer player = client.player;
        boolean tentacles = equipped(BodyPart.LEGS, Morph.GLOW_SQUID)
                || equipped(BodyPart.LEGS, Morph.SQUID);
        // Leaving the water clears the edge flag but not squidLastTapTick.
        if (!tentacles || !player.isInWater()) {
            squidJumpWasDown = false;
            return;
        }
        boolean jumpDown = client.options.keyJump.isDown();
        if (jumpDown && !squidJumpWasDown) {
            if (tick - squidLastTapTick <= 8) {
                // Dash along the look direction, leaving a trail of glow particles.
                Vec3 look = player.getLookAngle();
                player.setDeltaMovement(look.scale(1.8));
                for (int i = 0; i < 16; i++) {
                    // Particles sit at mid-height, stepping back along the look at 0.4 intervals.
                    // With i up to 15, the trail reaches 6.0 blocks behind, and each point is
                    // jittered by up to ±0.2 on every axis.
                    Vec3 p = player.position()
                            .add(0, player.getBbHeight() * 0.5, 0)
                            .subtract(look.scale(i * 0.4))
                            .add((Math.random() - 0.5) * 0.4,
                                    (Math.random() - 0.5) * 0.4,
                                    (Math.random() - 0.5) * 0.4);
                    client.level.addParticle(ParticleTypes.GLOW,
                            p.x, p.y, p.z, 0, 0, 0);
                }
                squidLastTapTick = -100;
            } else {
                squidLastTapTick = tick;
            }
        }
        squidJumpWasDown = jumpDown;
    }

    // ===== Blaze: hold jump in air to hover/ascend =====

    private static void handleBlazeHover(Minecraft client) {
        LocalPlayer player = client.player;
        if (!equipped(BodyPart.LEGS, Morph.BLAZE)) return;
        if (player.onGround() || player.isInWater()) return;
        if (client.options.keyJump.isDown()) {
            Vec3 v = player.getDeltaMovement();
            // Each held tick adds 0.09, capped at 0.42, and damps horizontal speed by 0.91.
            // Example: vy -0.3 becomes -0.21. Fall distance is cleared each held tick.
            double vy = Math.min(0.42, v.y + 0.09);
            player.setDeltaMovement(v.x * 0.91, vy, v.z * 0.91);
            player.fallDistance = 0.0;
        }
    }

    // ===== Phantom: powered glide =====

    private static void handlePhantomFlight(LocalPlayer player) {
        if (!equipped(BodyPart.ARMS, Morph.PHANTOM)) return;
        // Start gliding whenever airborne and out of water.
        if (!player.onGround() && !player.isInWater() && !player.isFallFlying()) {
            player.startFallFlying();
        }
        if (!player.isFallFlying()) return;
        Vec3 v = player.getDeltaMovement();
        Vec3 look = player.getLookAngle();
        double accel = player.isSprinting() ? 0.10 : 0.06;
        v = v.add(look.scale(accel));
        // Falling speed is cut by 0.8 before the shared 0.96 damping, so a descent keeps 0.768 of
        // its vertical speed while a climb keeps 0.96.
        double vy = v.y < 0 ? v.y * 0.80 : v.y;
        v = new Vec3(v.x * 0.92, vy * 0.96, v.z * 0.92);
        double max = player.isSprinting() ? 2.0 : 1.2;
        double speed = v.length();
        // Scales the whole vector rather than clipping one axis, so direction is kept. Example:
        // speed 2.5 while not sprinting is scaled by 1.2 / 2.5 = 0.48.
        if (speed > max) v = v.scale(max / speed);
        player.setDeltaMovement(v);
    }
}
