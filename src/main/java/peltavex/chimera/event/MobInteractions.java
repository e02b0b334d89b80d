package peltavex.chimera.event;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import peltavex.chimera.ability.AbilityActions;
import peltavex.chimera.ability.PassiveApplier;
import peltavex.chimera.data.ChimeraData;
import peltavex.chimera.data.ChimeraState;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

/**
 * Use-events that unlock mob interactions once a body part is morphed.
 *
 * All three events carry the interacting player. UseItem doubles as the
 * air-use hook; block and entity interactions get their own.
 */
public final class MobInteractions {

    private MobInteractions() {}

    /**
     * Block, entity and air use each get their own callback. The shared checks let only
     * server-side, main-hand uses through.
     */
    public static void register() {
        UseBlockCallback.EVENT.register(MobInteractions::onUseBlock);
        UseEntityCallback.EVENT.register(MobInteractions::onUseEntity);
        UseItemCallback.EVENT.register(MobInteractions::onUseItem);
    }

    // Transient per-player cooldowns (game time at which each is ready again).
    private static final Map<UUID, Long> witherSkullReady = new HashMap<>();

    // Only the main hand is handled.
    private static InteractionResult onUseItem(Player player, Level world, InteractionHand hand) {
        // Client-side calls and off-hand uses return PASS untouched, so each effect below runs at
        // most once per click.
        if (world.isClientSide() || hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        if (!(player instanceof ServerPlayer sp)) return InteractionResult.PASS;

        ItemStack held = sp.getItemInHand(hand);
        ChimeraData data = ChimeraState.getData(sp);

        // Wither head: right-click fires a wither skull (10 second cooldown).
        // Claiming the interaction (FAIL) keeps the held item from being used.
        if (data.getEquippedMob(BodyPart.HEAD) == Morph.WITHER) {
            long now = world.getGameTime();
            Long ready = witherSkullReady.get(sp.getUUID());
            if (ready == null || now >= ready) {
                // 200 game ticks is 10 seconds at 20 ticks per second. A skull fired at tick 1000
                // makes the next one possible at tick 1200.
                witherSkullReady.put(sp.getUUID(), now + 200L);
                fireWitherSkull(sp, true);
            }
            // FAIL also during cooldown, so the held item stays blocked between shots.
            return InteractionResult.FAIL;
        }

        // Vindicator body without vindicator legs cannot use bows or crossbows.
        if (data.getEquippedMob(BodyPart.BODY) == Morph.VINDICATOR
                && data.getEquippedMob(BodyPart.LEGS) != Morph.VINDICATOR
                && (held.getItem() instanceof BowItem || held.getItem() instanceof CrossbowItem)) {
            sp.level().playSound(null, sp.getX(), sp.getY(), sp.getZ(),
                    SoundEvents.VINDICATOR_AMBIENT, SoundSource.PLAYERS, 0.8f, 0.8f);
            return InteractionResult.FAIL;
        }

        // Witch legs: drink potions instantly for their effects.
        if (data.getEquippedMob(BodyPart.LEGS) == Morph.WITCH
                && held.getItem() instanceof PotionItem) {
            PotionContents contents = held.get(DataComponents.POTION_CONTENTS);
            // Potions with no effects, such as plain water, skip this and are drunk the normal
            // way.
            if (contents != null && contents.hasEffects()) {
                // A scale of 1f keeps each effect's full duration.
                contents.forEachEffect(effect -> sp.addEffect(new MobEffectInstance(effect)), 1f);
                // One potion is consumed before the empty bottle is handed back.
                held.shrink(1);
                sp.getInventory().placeItemBackInInventory(
                        new ItemStack(Items.GLASS_BOTTLE), Prediction.SERVER_ONLY);
                sp.level().playSound(null, sp.getX(), sp.getY(), sp.getZ(),
                        SoundEvents.WITCH_DRINK, SoundSource.PLAYERS, 1f, 1f);
                return InteractionResult.SUCCESS;
            }
        }

        // Zombie villager suit: a golden apple while weakened cures the weakness
        // and grants five minutes of buffs.
        if (data.getFullSetMob() == Morph.ZOMBIE_VILLAGER
                && held.is(Items.GOLDEN_APPLE)
                && sp.hasEffect(MobEffects.WEAKNESS)) {
            // Without weakness the apple skips this branch and is eaten normally.
            held.shrink(1);
            sp.removeEffect(MobEffects.WEAKNESS);
            // 6000 ticks is five minutes at 20 ticks per second. Amplifier 0 is level I.
            int buffTicks = 6000;
            sp.addEffect(new MobEffectInstance(MobEffects.STRENGTH, buffTicks, 0));
            sp.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, buffTicks, 0));
            sp.addEffect(new MobEffectInstance(MobEffects.SPEED, buffTicks, 0));
            sp.addEffect(new MobEffectInstance(MobEffects.HERO_OF_THE_VILLAGE, buffTicks, 0));
            sp.level().playSound(null, sp.getX(), sp.getY(), sp.getZ(),
                    SoundEvents.ZOMBIE_VILLAGER_CURE, SoundSource.PLAYERS, 1f, 1f);
            return InteractionResult.SUCCESS;
        }

        // Panda head: eating bamboo fills the hunger bar completely and yields
        // a slime ball.
        if (data.getEquippedMob(BodyPart.HEAD) == Morph.PANDA && held.is(Items.BAMBOO)) {
            held.shrink(1);
            // Adding 20 food maxes the hunger bar. Saturation is then set to 20 directly, which
            // the food level now allows.
            sp.getFoodData().eat(20, 1.0f);
            sp.getFoodData().setSaturation(20.0f);
            sp.getInventory().placeItemBackInInventory(
                    new ItemStack(Items.SLIME_BALL), Prediction.SERVER_ONLY);
            sp.level().playSound(null, sp.getX(), sp.getY(), sp.getZ(),
                    SoundEvents.PANDA_EAT, SoundSource.PLAYERS, 1f, 1f);
            return InteractionResult.SUCCESS;
        }

        // Mooshroom suit: a bowl is turned into mushroom stew.
        if (data.getFullSetMob() == Morph.MOOSHROOM && held.is(Items.BOWL)) {
            held.shrink(1);
            sp.getInventory().placeItemBackInInventory(
                    new ItemStack(Items.MUSHROOM_STEW), Prediction.SERVER_ONLY);
            sp.level().playSound(null, sp.getX(), sp.getY(), sp.getZ(),
                    SoundEvents.MOOSHROOM_MILK, SoundSource.PLAYERS, 1f, 1f);
            return InteractionResult.SUCCESS;
        }

        // Horse head: eating hay, apples or sugar fills the hunger bar and
        // gives a short speed boost.
        if (data.getEquippedMob(BodyPart.HEAD) != Morph.HORSE) return InteractionResult.PASS;

        boolean snack = held.is(Items.HAY_BLOCK) || held.is(Items.APPLE) || held.is(Items.SUGAR);
        if (!snack) return InteractionResult.PASS;

        held.shrink(1);
        sp.getFoodData().eat(20, 1.0f);
        sp.getFoodData().setSaturation(20.0f);
        // 100 ticks is five seconds. Amplifier 1 is Speed II, shown with particles and an icon.
        sp.addEffect(new MobEffectInstance(MobEffects.SPEED,
                100,
                1, false, true, true));
        sp.level().playSound(null, sp.getX(), sp.getY(), sp.getZ(),
                SoundEvents.HORSE_EAT, SoundSource.PLAYERS, 1f, 1f);
        return InteractionResult.SUCCESS;
    }

    // Transient per-player cooldowns (game time at which each is ready again).
    private static final Map<UUID, Long> mooshroomReady = new HashMap<>();

    /**
     * Each branch needs a different head, so at most one of them can match a click.
     */
    private static InteractionResult onUseBlock(Player player, Level world, InteractionHand hand, BlockHitResult hit) {
        if (world.isClientSide() || hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        // Each branch changes the clicked block, which players that may not build cannot.
        if (!(player instanceof ServerPlayer sp) || !sp.mayBuild()) return InteractionResult.PASS;

        // Mooshroom head + bare hands: turn the clicked grass block into
        // mycelium and get a mushroom. Limited by a cooldown, not an item cost.
        if (ChimeraState.getData(sp).getEquippedMob(BodyPart.HEAD) == Morph.MOOSHROOM
                && sp.getMainHandItem().isEmpty()
                && world.getBlockState(hit.getBlockPos()).is(Blocks.GRASS_BLOCK)) {
            long now = world.getGameTime();
            Long ready = mooshroomReady.get(sp.getUUID());
            // During cooldown the click passes on to normal handling. The cooldown is stored
            // before the block changes.
            if (ready != null && now < ready) return InteractionResult.PASS;
            mooshroomReady.put(sp.getUUID(), now + 200L);

            world.setBlockAndUpdate(hit.getBlockPos(), Blocks.MYCELIUM.defaultBlockState());

            // Red and brown mushrooms are equally likely.
            Item mushroom = sp.getRandom().nextBoolean()
                    ? Items.RED_MUSHROOM : Items.BROWN_MUSHROOM;
            sp.getInventory().placeItemBackInInventory(
                    new ItemStack(mushroom), Prediction.SERVER_ONLY);
            sp.level().playSound(null, hit.getBlockPos(), SoundEvents.MOOSHROOM_CONVERT,
                    SoundSource.PLAYERS, 1f, 1f);
            return InteractionResult.SUCCESS;
        }

        // Sheep head + empty hand: graze the block you aimed at. Short grass,
        // tall grass and ferns are removed; a grass block reverts to dirt.
        if (ChimeraState.getData(sp).getEquippedMob(BodyPart.HEAD) == Morph.SHEEP
                && sp.getMainHandItem().isEmpty()) {
            BlockState grazed = world.getBlockState(hit.getBlockPos());
            boolean grassPlant = grazed.is(Blocks.SHORT_GRASS) || grazed.is(Blocks.TALL_GRASS)
                    || grazed.is(Blocks.FERN);
            // Any other block falls through and ends as PASS.
            if (grassPlant || grazed.is(Blocks.GRASS_BLOCK)) {
                if (grassPlant) {
                    world.removeBlock(hit.getBlockPos(), false);
                } else {
                    world.setBlockAndUpdate(hit.getBlockPos(), Blocks.DIRT.defaultBlockState());
                }
                // eat(2, 1.0f) adds 2 hunger points and 2 × 1.0 × 2 = 4 saturation, capped at the
                // food level.
                sp.getFoodData().eat(2, 1.0f);
                PassiveApplier.restoreWool(sp);
                sp.level().playSound(null, hit.getBlockPos(),
                        SoundEvents.GENERIC_EAT.value(), SoundSource.PLAYERS, 1f, 1f);
                return InteractionResult.SUCCESS;
            }
        }

        // Cow head + empty hand: eat the clicked grass block, leaving dirt.
        if (ChimeraState.getData(sp).getEquippedMob(BodyPart.HEAD) == Morph.COW
                && sp.getMainHandItem().isEmpty()) {
            BlockState state = world.getBlockState(hit.getBlockPos());
            // Clicking anything but a grass block with a cow head leaves the click to normal
            // handling.
            if (!state.is(Blocks.GRASS_BLOCK)) return InteractionResult.PASS;
            world.setBlockAndUpdate(hit.getBlockPos(), Blocks.DIRT.defaultBlockState());

            // eat(2, 0.3f) adds 2 hunger points and 2 × 0.3 × 2 = 1.2 saturation.
            sp.getFoodData().eat(2, 0.3f);
            sp.level().playSound(null, hit.getBlockPos(), SoundEvents.GENERIC_EAT.value(),
                    SoundSource.PLAYERS, 1f, 0.8f);
            return InteractionResult.SUCCESS;
        }

        return InteractionResult.PASS;
    }

    /**
     * The villager check runs before the target must be a player, so it covers any villager.
     */
    private static InteractionResult onUseEntity(Player player, Level world, InteractionHand hand,
                                                 Entity target, EntityHitResult hit) {
        if (world.isClientSide() || hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        if (!(player instanceof ServerPlayer rider)) return InteractionResult.PASS;

        // Pillager body: villagers will not trade with you. Checked ahead of
        // mounting so the denial wins over passenger handling.
        if (target instanceof Villager
                && ChimeraState.getData(rider).getEquippedMob(BodyPart.BODY) == Morph.PILLAGER) {
            world.playSound(null, target.getX(), target.getY(), target.getZ(),
                    SoundEvents.VILLAGER_NO, SoundSource.PLAYERS, 1f, 1f);
            // FAIL stops the villager's own interaction, so trading never opens.
            return InteractionResult.FAIL;
        }

        if (!(target instanceof ServerPlayer mount)) return InteractionResult.PASS;
        // A player cannot ride themselves, and a rider who is already a passenger is not moved.
        if (rider == mount || rider.isPassenger()) return InteractionResult.PASS;

        // Rideability depends on the mount's morph, not the rider's.
        Morph body = ChimeraState.getData(mount).getEquippedMob(BodyPart.BODY);
        Morph mountSet = ChimeraState.getData(mount).getFullSetMob();
        boolean rideable = body == Morph.CAMEL
                || body == Morph.CAMEL_HUSK
                || body == Morph.HAPPY_GHAST
                // Horses only count as a full set.
                || mountSet == Morph.HORSE
                || mountSet == Morph.SKELETON_HORSE
                || mountSet == Morph.ZOMBIE_HORSE;
        if (!rideable) return InteractionResult.PASS;

        // If mounting fails, the click passes on to normal handling.
        return rider.startRiding(mount, false, true) ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }

    /**
     * Launch a wither skull in the player's look direction.
     */
    private static void fireWitherSkull(ServerPlayer player, boolean dangerous) {
        AbilityActions.fireWitherSkull(player, player.level(), dangerous);
    }
}
