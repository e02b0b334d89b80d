/*
 * Handles main-hand item use on the server and, depending on which morph is equipped on head, body
 * or arms, turns the held item into food, effects, shorn items or an oxidation reset. The checks
 * run in a fixed order and the first branch that returns ends the call, so one use triggers at
 * most one interaction. Two maps keep per-player shear cooldowns across calls. When nothing
 * matches, PASS leaves vanilla item use untouched.
 */
package peltavex.chimera.event;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import peltavex.chimera.ability.CopperOxidation;
import peltavex.chimera.data.ChimeraData;
import peltavex.chimera.data.ChimeraState;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;

import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Item-use interactions granted by equipped morph parts: shearing
 * mushrooms (bogged head) or wool (sheep arms) from oneself, eating
 * mushrooms (bogged body), seeds (chicken head) or torchflowers
 * (sniffer head), and scraping off oxidation (copper golem body).
 */
public final class BoggedInteractions {
    /**
     * Cooldown for bogged shearing in game ticks: 20 * 12 = 240, twelve seconds at 20 ticks per
     * second.
     */
    private static final int SHEAR_COOLDOWN = 20 * 12;
    /**
     * Keyed by player UUID; the value is the game time from which that player may shear mushrooms
     * again.
     */
    private static final Map<UUID, Long> shearReady = new HashMap<>();
    /**
     * Same as shearReady but for sheep-arm wool, which uses its own 400-tick wait.
     */
    private static final Map<UUID, Long> sheepShearReady = new HashMap<>();

    private BoggedInteractions() {
    }

    public static void register() {
        UseItemCallback.EVENT.register(BoggedInteractions::onUseItem);
    }

    /**
     * Client calls and off-hand calls return PASS, so each use is decided once, on the server,
     * from the main-hand stack.
     */
    private static InteractionResult onUseItem(Player player, Level world, InteractionHand hand) {
        if (world.isClientSide() || hand != InteractionHand.MAIN_HAND || !(player instanceof ServerPlayer sp)) {
            return InteractionResult.PASS;
        }
        ServerLevel level = sp.level();
        ItemStack held = sp.getMainHandItem();
        ChimeraData data = ChimeraState.getData(sp);
        // A player on cooldown gets PASS here at once, so a player with both bogged head and sheep
        // arms cannot reach the wool branch while this cooldown runs.
        if (data.getEquippedMob(BodyPart.HEAD) == Morph.BOGGED && sp.isShiftKeyDown() && held.is(Items.SHEARS)) {
            long now = level.getGameTime();
            Long ready = shearReady.get(sp.getUUID());
            if (ready != null && now < ready) {
                return InteractionResult.PASS;
            }
            // Example: shearing at game time 1000 stores 1240; a use at 1239 passes, one at 1240
            // shears again.
            shearReady.put(sp.getUUID(), now + SHEAR_COOLDOWN);
            // nextInt(2) yields 0 or 1, so one or two items are given.
            int count = 1 + sp.getRandom().nextInt(2);
            Item mushroom = sp.getRandom().nextBoolean() ? Items.RED_MUSHROOM : Items.BROWN_MUSHROOM;
            sp.getInventory().placeItemBackInInventory(new ItemStack(mushroom, count), Prediction.SERVER_ONLY);
            level.playSound(null, sp.getX(), sp.getY(), sp.getZ(),
                    SoundEvents.SHEEP_SHEAR, SoundSource.PLAYERS, 1.0F, 1.2F);
            return InteractionResult.SUCCESS;
        }
        // Eating needs an empty hunger bar slot; with full hunger the mushroom is kept and later
        // branches are tried.
        if (data.getEquippedMob(BodyPart.BODY) == Morph.BOGGED
                && (held.is(Items.BROWN_MUSHROOM) || held.is(Items.RED_MUSHROOM))
                && sp.getFoodData().needsFood()) {
            held.shrink(1);
            sp.getFoodData().eat(6, 1.2F);
            level.playSound(null, sp.getX(), sp.getY(), sp.getZ(),
                    SoundEvents.GENERIC_EAT.value(), SoundSource.PLAYERS, 1.0F, 1.0F);
            return InteractionResult.SUCCESS;
        }
        if (data.getEquippedMob(BodyPart.HEAD) == Morph.CHICKEN && isSeed(held) && sp.getFoodData().needsFood()) {
            held.shrink(1);
            sp.getFoodData().eat(1, 0.3F);
            sp.addEffect(new MobEffectInstance(MobEffects.SPEED, 40, 0));
            level.playSound(null, sp.getX(), sp.getY(), sp.getZ(),
                    SoundEvents.GENERIC_EAT.value(), SoundSource.PLAYERS, 1.0F, 1.4F);
            return InteractionResult.SUCCESS;
        }
        // Unlike the bogged branch, a sheep shear on cooldown falls through to the branches below
        // instead of returning.
        if (data.getEquippedMob(BodyPart.ARMS) == Morph.SHEEP && sp.isShiftKeyDown()
                && held.is(Items.SHEARS)) {
            long now = level.getGameTime();
            Long ready = sheepShearReady.get(sp.getUUID());
            if (ready == null || now >= ready) {
                sheepShearReady.put(sp.getUUID(), now + 400);
                int count = 1 + sp.getRandom().nextInt(2);
                sp.getInventory().placeItemBackInInventory(new ItemStack(Items.WOOL.white(), count),
                        Prediction.SERVER_ONLY);
                level.playSound(null, sp.getX(), sp.getY(), sp.getZ(),
                        SoundEvents.SHEEP_SHEAR, SoundSource.PLAYERS, 1.0F, 1.0F);
                return InteractionResult.SUCCESS;
            }
        }
        // No hunger check here, so the flower is eaten even at full hunger.
        if (data.getEquippedMob(BodyPart.HEAD) == Morph.SNIFFER
                && (held.is(Items.TORCHFLOWER) || held.is(Items.TORCHFLOWER_SEEDS))) {
            held.shrink(1);
            sp.getFoodData().eat(4, 1.2F);
            sp.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 1));
            sp.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 20 * 120, 0));
            level.playSound(null, sp.getX(), sp.getY(), sp.getZ(),
                    SoundEvents.GENERIC_EAT.value(), SoundSource.PLAYERS, 1.0F, 0.9F);
            return InteractionResult.SUCCESS;
        }
        // The reset call sits last in the condition, so it runs only when the other checks hold;
        // if it returns false the use ends in PASS.
        if (data.getEquippedMob(BodyPart.BODY) == Morph.COPPER_GOLEM && sp.isShiftKeyDown()
                && (held.is(ItemTags.AXES) || held.is(Items.HONEYCOMB))
                && CopperOxidation.reset(sp.getUUID())) {
            // Only the axe with a full copper golem set hurts others: every living entity in the
            // player's box grown by four blocks, except the player, takes 4 magic damage.
            if (data.getFullSetMob() == Morph.COPPER_GOLEM && held.is(ItemTags.AXES)) {
                for (LivingEntity foe : level.getEntitiesOfClass(LivingEntity.class, sp.getBoundingBox().inflate(4.0))) {
                    if (foe != sp) {
                        foe.hurtServer(level, level.damageSources().magic(), 4.0F);
                    }
                }
            }
            level.playSound(null, sp.getX(), sp.getY(), sp.getZ(),
                    SoundEvents.AXE_SCRAPE,
                    SoundSource.PLAYERS, 1.0F, 1.0F);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    /**
     * Torchflower seeds are not in this list; the sniffer branch handles them.
     */
    private static boolean isSeed(ItemStack stack) {
        return stack.is(Items.WHEAT_SEEDS) || stack.is(Items.MELON_SEEDS)
                || stack.is(Items.PUMPKIN_SEEDS) || stack.is(Items.BEETROOT_SEEDS);
    }
}
