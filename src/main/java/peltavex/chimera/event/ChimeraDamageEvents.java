package peltavex.chimera.event;

import java.util.List;

import peltavex.chimera.ability.AbilityActions;
import peltavex.chimera.ability.CopperOxidation;
import peltavex.chimera.ability.CreakingHeart;
import peltavex.chimera.ability.EndermiteDecay;
import peltavex.chimera.ability.PassiveApplier;
import peltavex.chimera.ability.SpectralBees;
import peltavex.chimera.ability.SummonedAllies;
import peltavex.chimera.data.ChimeraData;
import peltavex.chimera.data.ChimeraState;
import peltavex.chimera.duck.ChimeraEntityAccess;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;
import peltavex.chimera.net.ChimeraNetworking;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ConversionParams;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.monster.skeleton.AbstractSkeleton;
import net.minecraft.world.entity.monster.zombie.ZombifiedPiglin;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.projectile.hurtingprojectile.windcharge.AbstractWindCharge;
import net.minecraft.world.entity.projectile.throwableitemprojectile.AbstractThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;

/**
 * Damage-related morph abilities: incoming damage, melee hits, kills and
 * projectile spawns, registered as Fabric events.
 */
public final class ChimeraDamageEvents {
    /** The four armour pieces, in slot order (head, chest, legs, feet). */
    private static final EquipmentSlot[] ARMOR_SLOTS = new EquipmentSlot[]{
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    private ChimeraDamageEvents() {
    }

    /**
     * This registers four handlers: incoming damage, player melee hits, deaths and entity spawns.
     * Each call adds them again, so call it once.
     */
    public static void register() {
        // Return false to cancel the whole hit, or true to let it go on. This runs for every
        // living entity, not only players. The checks run in order and the first one that returns
        // false decides the hit, so later abilities never see a cancelled hit. Moving a block
        // changes which of two overlapping abilities wins.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            // full-set BOGGED: arrows fired by the player add a magic hit of a quarter of the damage
            if (entity instanceof LivingEntity victim && entity.level() instanceof ServerLevel vlevel) {
                if (source.getDirectEntity() instanceof AbstractArrow arrow
                        && arrow.getOwner() instanceof ServerPlayer shooter
                        && shooter != victim
                        && ChimeraState.getData(shooter).getFullSetMob() == Morph.BOGGED) {
                    // This clears hurt cooldown so the extra hit is not swallowed by cooldown left
                    // from an earlier hit.
                    victim.setInvulnerableTime(0);
                    // The nested hit uses a magic source, which has no direct entity. When it
                    // re-enters this handler, the arrow checks do not match again, so it cannot
                    // recurse.
                    victim.hurtServer(vlevel, vlevel.damageSources().magic(), amount * 0.25f);
                    // The arrow's own hit lands after this handler, so its cooldown is cleared again.
                    victim.setInvulnerableTime(0);
                }
            }
            // full-set STRAY: arrows add a magic hit of half the damage against slowed or frozen targets
            if (entity instanceof LivingEntity chilled && entity.level() instanceof ServerLevel clevel) {
                if (source.getDirectEntity() instanceof AbstractArrow bolt
                        && bolt.getOwner() instanceof ServerPlayer marksman
                        && marksman != chilled
                        && ChimeraState.getData(marksman).getFullSetMob() == Morph.STRAY
                        && (chilled.hasEffect(MobEffects.SLOWNESS) || chilled.getTicksFrozen() > 0)) {
                    // This clears hurt cooldown before and after the bonus for the same reasons as the
                    // BOGGED bonus. The nested magic hit cannot re-trigger this check because it has
                    // no direct entity.
                    chilled.setInvulnerableTime(0);
                    chilled.hurtServer(clevel, clevel.damageSources().magic(), amount * 0.5f);
                    chilled.setInvulnerableTime(0);
                }
            }
            // Everything below applies only when a player is the one being hurt. Other entities
            // are always allowed their damage.
            if (!(entity instanceof ServerPlayer player)) {
                return true;
            }
            ServerLevel level = player.level();
            ChimeraData data = ChimeraState.getData(player);
            Morph body = data.getEquippedMob(BodyPart.BODY);
            Morph legs = data.getEquippedMob(BodyPart.LEGS);
            Morph fullSet = data.getFullSetMob();

            // full-set ENDERMITE: no damage while shadow-vanished
            if (fullSet == Morph.ENDERMITE && PassiveApplier.isShadowVanished(player.getUUID())) {
                return false;
            }
            // full-set ENDER_DRAGON: immune to the void and to suffocation
            if (fullSet == Morph.ENDER_DRAGON
                    && (source.is(DamageTypes.FELL_OUT_OF_WORLD) || source.is(DamageTypes.IN_WALL))) {
                return false;
            }
            // ENDER_DRAGON legs: projectiles can't hit a perched player
            if (legs == Morph.ENDER_DRAGON && PassiveApplier.isPerched(player.getUUID())
                    && source.is(DamageTypeTags.IS_PROJECTILE)) {
                return false;
            }
            // full-set ELDER_GUARDIAN: a hit from a living attacker readies a fast charge
            if (fullSet == Morph.ELDER_GUARDIAN && source.getEntity() instanceof LivingEntity) {
                PassiveApplier.setGuardianFastCharge(player);
            }
            // ELDER_GUARDIAN body: melee attackers take 3 thorns damage
            if (body == Morph.ELDER_GUARDIAN) {
                if (source.getDirectEntity() instanceof LivingEntity attacker && attacker != player
                        && !source.is(DamageTypeTags.IS_PROJECTILE) && !source.is(DamageTypes.THORNS)) {
                    attacker.hurtServer(level, level.damageSources().thorns(player), 3.0f);
                }
            }
            // ENDER_DRAGON body (not full set): landing outside of flight costs extra health
            if (body == Morph.ENDER_DRAGON && fullSet != Morph.ENDER_DRAGON
                    && source.is(DamageTypeTags.IS_FALL)
                    && !PassiveApplier.isDragonFlying(player.getUUID())) {
                // capped at 3 hearts and never lethal

                float kinetic = Math.min(player.getHealth() - 1.0f, 6.0f);
                if (kinetic > 0.0f) {
                    player.setHealth(player.getHealth() - kinetic);
                    level.sendParticles(ParticleTypes.EXPLOSION,
                            player.getX(), player.getY(), player.getZ(), 3, 0.3, 0.1, 0.3, 0.0);
                }
            }
            // EVOKER body: a totem anywhere in the inventory saves from a lethal hit; the full set also calls a raid
            if (body == Morph.EVOKER && amount >= player.getHealth()
                    && popPocketTotem(player, level)) {
                if (fullSet == Morph.EVOKER) {
                    summonProtectiveRaid(player, level);
                }
                return false;
            }
            // BREEZE head: no suffocation or drowning damage
            if (data.getEquippedMob(BodyPart.HEAD) == Morph.BREEZE
                    && (source.is(DamageTypes.IN_WALL) || source.is(DamageTypes.DROWN))) {
                return false;
            }
            // BREEZE body: half of the projectiles are turned back, unless iron, diamond or netherite armour is worn
            if (body == Morph.BREEZE && source.is(DamageTypeTags.IS_PROJECTILE)
                    && !wearsHeavyArmor(player)
                    && player.getRandom().nextFloat() < 0.5f) {
                // Some projectile damage has no direct entity. In that case only the sound plays,
                // and the hit is still cancelled.
                if (source.getDirectEntity() != null) {
                    source.getDirectEntity().setDeltaMovement(source.getDirectEntity().getDeltaMovement().scale(-0.6));
                }
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.BREEZE_DEFLECT, SoundSource.PLAYERS, 1.0f, 1.0f);
                return false;
            }
            // never hurt by own wind charge
            if (fullSet == Morph.BREEZE && source.getDirectEntity() instanceof AbstractWindCharge wc
                    && wc.getOwner() == player) {
                return false;
            }
            // full-set CREAKING: immune to everything but the void; hits flash the creaking heart
            Morph head = data.getEquippedMob(BodyPart.HEAD);
            if (fullSet == Morph.CREAKING && !source.is(DamageTypes.FELL_OUT_OF_WORLD)) {
                // Only hits from an entity or a projectile flash the heart. Environmental damage
                // is cancelled silently.
                if (source.getEntity() != null || source.is(DamageTypeTags.IS_PROJECTILE)) {
                    flashCreakingHeart(player);
                }
                return false;
            }
            // CREAKING head: immune to projectiles
            if (head == Morph.CREAKING && source.is(DamageTypeTags.IS_PROJECTILE)) {
                return false;
            }
            // CREAKING body: halves damage that armour can stop, except fire and explosions
            if (body == Morph.CREAKING && !source.is(DamageTypeTags.BYPASSES_ARMOR)
                    && !source.is(DamageTypeTags.IS_FIRE) && !source.is(DamageTypeTags.IS_EXPLOSION)) {
                // Damage is taken by setting health directly, which skips armour and other
                // reductions. If the halved hit would leave 0 or less, nothing happens here and
                // the full hit goes through normally. Example: health 6 and amount 10 gives 1, so
                // the hit is cancelled; health 4 and amount 10 gives -1, so the normal hit
                // follows.
                float reduced = player.getHealth() - amount * 0.5f;
                if (reduced > 0.0f) {
                    player.setHealth(reduced);
                    flashCreakingHeart(player);
                    return false;
                }
            }
            // COPPER_GOLEM head: lightning fully heals; the full set also resets oxidation and overclocks
            if (head == Morph.COPPER_GOLEM && source.is(DamageTypeTags.IS_LIGHTNING)) {
                player.setHealth(player.getMaxHealth());

                if (fullSet == Morph.COPPER_GOLEM) {
                    CopperOxidation.reset(player.getUUID());
                    PassiveApplier.setOverclocked(player);
                }
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1.0f, 1.4f);
                return false;
            }

            // no Fall damage
            if (legs == Morph.CAT && source.is(DamageTypeTags.IS_FALL)) {
                return false;
            }
            // BLAZE body: immune to fire
            if (body == Morph.BLAZE && source.is(DamageTypeTags.IS_FIRE)) {
                // This puts out the fire so burning does not keep trying to deal damage.
                player.setRemainingFireTicks(0);
                return false;
            }
            // full-set CREEPER: lightning charges the player instead of hurting
            if (fullSet == Morph.CREEPER && source.is(DamageTypeTags.IS_LIGHTNING)) {
                PassiveApplier.setCharged(player);
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.CREEPER_PRIMED, SoundSource.PLAYERS, 1.2f, 0.6f);
                return false;
            }
            // full-set CREEPER: own explosions deal three quarters and never kill
            if (fullSet == Morph.CREEPER && source.is(DamageTypeTags.IS_EXPLOSION)
                    && source.getEntity() == player) {
                float reduced = amount * 0.75f;
                // Example: health 5 and amount 8 takes 6, which would leave -1, so health is
                // clamped to 1.
                float newHealth = Math.max(1.0f, player.getHealth() - reduced);
                player.setHealth(newHealth);
                return false;
            }
            // full-set ENDERMAN: projectiles are dodged with a sideways blink
            if (fullSet == Morph.ENDERMAN && source.is(DamageTypeTags.IS_PROJECTILE)) {
                riftStep(player, level);

                return false;
            }
            // ARMADILLO body: while balled, projectiles and falls deal a fifth
            if (body == Morph.ARMADILLO && PassiveApplier.isBalled(player)
                    && (source.is(DamageTypeTags.IS_PROJECTILE) || source.is(DamageTypeTags.IS_FALL))) {
                float newHealth = player.getHealth() - amount * 0.2f;
                if (newHealth > 0.0f) {
                    player.setHealth(newHealth);
                    return false;
                }
            }
            // full-set ILLUSIONER: a mirror image absorbs the hit
            if (fullSet == Morph.ILLUSIONER && (source.getEntity() != null || source.is(DamageTypeTags.IS_PROJECTILE))
                    && PassiveApplier.absorbWithMirror(player)) {

                return false;
            }
            // ILLUSIONER body: 20% chance to dodge a melee hit
            if (body == Morph.ILLUSIONER && source.getDirectEntity() instanceof LivingEntity
                    && !source.is(DamageTypeTags.IS_PROJECTILE)
                    && player.getRandom().nextFloat() < 0.2f) {
                level.sendParticles(ParticleTypes.WITCH, player.getX(), player.getY() + 1.0, player.getZ(),
                        8, 0.4, 0.6, 0.4, 0.0);
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.ILLUSIONER_MIRROR_MOVE, SoundSource.PLAYERS, 0.8f, 1.4f);
                return false;
            }
            // full-set ILLUSIONER: a living attacker conjures mirror images when none are left
            if (fullSet == Morph.ILLUSIONER && source.getEntity() instanceof LivingEntity
                    && !PassiveApplier.hasMirrors(player.getUUID())) {
                PassiveApplier.triggerMirrors(player);
            }
            // CREEPER body: fire and lightning light the fuse
            if (body == Morph.CREEPER
                    && (source.is(DamageTypeTags.IS_FIRE) || source.is(DamageTypeTags.IS_LIGHTNING))) {
                PassiveApplier.igniteFuse(player);
            }
            // MAGMA_CUBE body: immune to fire
            if (body == Morph.MAGMA_CUBE && source.is(DamageTypeTags.IS_FIRE)) {
                player.setRemainingFireTicks(0);
                return false;
            }
            // PARCHED head: immune to fire as well
            if (head == Morph.PARCHED && source.is(DamageTypeTags.IS_FIRE)) {
                player.setRemainingFireTicks(0);
                return false;
            }
            // NAUTILUS body: turns projectiles back while in water
            if (body == Morph.NAUTILUS && player.isInWater()
                    && source.is(DamageTypeTags.IS_PROJECTILE)) {
                if (source.getDirectEntity() != null) {
                    source.getDirectEntity().setDeltaMovement(
                            source.getDirectEntity().getDeltaMovement().scale(-0.6));
                }
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.SHIELD_BLOCK.value(), SoundSource.PLAYERS, 1.0f, 1.2f);
                return false;
            }
            // NAUTILUS body (not full set): melee and fall damage hit twice out of water
            if (body == Morph.NAUTILUS && fullSet != Morph.NAUTILUS && !player.isInWater()
                    && (source.getDirectEntity() instanceof LivingEntity || source.is(DamageTypeTags.IS_FALL))) {
                // The hit is not cancelled, so this lowers health once and then the normal damage
                // applies on top. Example: health 20 and amount 4 gives 16 here, then the regular
                // 4 (less armour) is taken as well.
                float newHealth = player.getHealth() - amount;
                if (newHealth > 0.0f) {
                    player.setHealth(newHealth);
                }
            }
            // PARROT body (not full set): hits knock the player out of the air and slow them
            if (body == Morph.PARROT && fullSet != Morph.PARROT && !player.onGround()
                    && (source.getDirectEntity() != null || source.is(DamageTypeTags.IS_PROJECTILE))) {
                // onUpdateAbilities sends the changed flying state to the client.
                player.getAbilities().flying = false;
                player.onUpdateAbilities();
                player.setDeltaMovement(player.getDeltaMovement().x * 0.2, -1.0,
                        player.getDeltaMovement().z * 0.2);
                // The effect lasts 100 ticks at amplifier 1, which is Slowness II for 5 s.
                player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100, 1, false, true, true));
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.PARROT_HURT, SoundSource.PLAYERS, 1.0f, 0.8f);
            }
            // PIGLIN_BRUTE body without its legs: hits break blocking and put the offhand item on cooldown
            if (body == Morph.PIGLIN_BRUTE && legs != Morph.PIGLIN_BRUTE
                    && source.getEntity() != null) {
                ItemStack offhand = player.getOffhandItem();
                if (player.isBlocking()) {
                    player.stopUsingItem();
                }
                if (!offhand.isEmpty()) {
                    // The cooldown is 100 ticks on the offhand item. An empty offhand gets none.
                    player.getCooldowns().addCooldown(offhand, 100);
                }
            }
            // PUFFERFISH body: hits make the player inflate
            if (body == Morph.PUFFERFISH && (source.getEntity() != null || source.is(DamageTypeTags.IS_PROJECTILE))) {
                PassiveApplier.triggerPufferInflate(player);
            }
            // RABBIT legs: no fall damage from up to 11 blocks
            if (legs == Morph.RABBIT && source.is(DamageTypeTags.IS_FALL)
                    && player.fallDistance <= 11.0) {
                return false;
            }
            // full-set SHEEP: spending wool halves a hit
            if (fullSet == Morph.SHEEP && PassiveApplier.consumeWool(player)) {
                float remaining = player.getHealth() - amount * 0.5f;
                if (remaining > 0.0f) {
                    player.setHealth(remaining);
                    level.playSound(null, player.getX(), player.getY(), player.getZ(),
                            SoundEvents.SHEEP_HURT, SoundSource.PLAYERS, 1.0f, 1.2f);
                    return false;
                }
            }
            // SHULKER body: a closed shell takes no damage from projectiles
            if (body == Morph.SHULKER && PassiveApplier.isShellClosed(player.getUUID())
                    && source.is(DamageTypeTags.IS_PROJECTILE)) {
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.SHULKER_HURT_CLOSED, SoundSource.PLAYERS, 1.0f, 1.0f);
                return false;
            }
            // full-set SILVERFISH: 50% chance to call two silverfish on a living attacker
            if (fullSet == Morph.SILVERFISH) {
                if (source.getEntity() instanceof LivingEntity aggressor
                        && player.getRandom().nextFloat() < 0.5f) {
                    PassiveApplier.summonSilverfishAllies(player, level, 2, aggressor);
                }
            }
            // SILVERFISH body (not full set): hits root the player briefly
            if (body == Morph.SILVERFISH && fullSet != Morph.SILVERFISH
                    && source.getEntity() != null) {
                player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 9, false, true, true));
                player.addEffect(new MobEffectInstance(MobEffects.JUMP_BOOST, 60, 128, false, false, false));
            }
            // SKELETON or STRAY body: smite weapons deal a fifth extra
            if (body == Morph.SKELETON || body == Morph.STRAY) {
                if (source.getDirectEntity() instanceof LivingEntity smiter && smiter != player
                        && smiteLevel(smiter) > 0) {
                    // The hit is not cancelled, so this 20 % is taken on top of the normal damage.
                    // Example: amount 10 removes 2 here before the regular 10.
                    float newHealth = player.getHealth() - amount * 0.2f;
                    if (newHealth > 0.0f) {
                        player.setHealth(newHealth);
                    }
                }
            }
            // full-set SLIME: no fall damage
            if (fullSet == Morph.SLIME && source.is(DamageTypeTags.IS_FALL)) {
                return false;
            }
            // SLIME body: halves melee and fall damage, except fire and explosions
            if (body == Morph.SLIME
                    && (source.getDirectEntity() instanceof LivingEntity || source.is(DamageTypeTags.IS_FALL))
                    && !source.is(DamageTypeTags.IS_FIRE) && !source.is(DamageTypeTags.IS_EXPLOSION)) {
                float squished = player.getHealth() - amount * 0.5f;
                if (squished > 0.0f) {
                    player.setHealth(squished);
                    return false;
                }
            }
            // SLIME body (not full set): fire and explosions deal half again
            if (body == Morph.SLIME && fullSet != Morph.SLIME
                    && (source.is(DamageTypeTags.IS_FIRE) || source.is(DamageTypeTags.IS_EXPLOSION))) {
                // The hit is not cancelled, so fire or an explosion costs half of amount here plus
                // the full normal damage. Example: amount 6 costs 3 now and 6 more afterwards.
                float seared = player.getHealth() - amount * 0.5f;
                if (seared > 0.0f) {
                    player.setHealth(seared);
                }
            }
            // STRIDER body: immune to fire
            if (body == Morph.STRIDER && source.is(DamageTypeTags.IS_FIRE)) {
                player.setRemainingFireTicks(0);
                return false;
            }
            // SULFUR_CUBE body: halves damage while sulfur is stored
            if (body == Morph.SULFUR_CUBE && PassiveApplier.sulfurStored(player.getUUID()) != null) {
                float packed = player.getHealth() - amount * 0.5f;
                if (packed > 0.0f) {
                    player.setHealth(packed);
                    return false;
                }
            }
            // full-set VILLAGER: nearby iron golems target a non-player attacker
            if (fullSet == Morph.VILLAGER) {
                if (source.getEntity() instanceof LivingEntity aggressor
                        && aggressor != player && !(aggressor instanceof Player)) {
                    // The box reaches 24 blocks past the player's bounding box on every axis.
                    for (IronGolem golem : level.getEntitiesOfClass(IronGolem.class,
                            player.getBoundingBox().inflate(24.0))) {
                        if (golem.isAlive()) {
                            golem.setTarget(aggressor);
                        }
                    }
                }
            }
            // WITCH body: damage witches resist deals 70%
            if (body == Morph.WITCH && source.is(DamageTypeTags.WITCH_RESISTANT_TO)) {
                // without the full set, the player's own brews deal a fifth extra instead
                if (source.getEntity() == player && fullSet != Morph.WITCH) {
                    // The player's own brew is not cancelled, so the player takes a fifth extra
                    // plus the full normal hit. Other resisted damage is set to 70 % and
                    // cancelled; if that 70 % would be lethal, the full hit goes through instead.
                    float unstable = player.getHealth() - amount * 0.2f;
                    if (unstable > 0.0f) {
                        player.setHealth(unstable);
                    }
                } else {
                    float warded = player.getHealth() - amount * 0.7f;
                    if (warded > 0.0f) {
                        player.setHealth(warded);
                        return false;
                    }
                }
            }
            // full-set WITHER: immune to projectiles below half health
            if (fullSet == Morph.WITHER && source.is(DamageTypeTags.IS_PROJECTILE)
                    && player.getHealth() < player.getMaxHealth() * 0.5f) {
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.WITHER_HURT, SoundSource.PLAYERS, 0.6f, 1.4f);
                return false;
            }
            // WOLF body without its legs: hits break blocking and put the offhand item on cooldown
            if (body == Morph.WOLF && legs != Morph.WOLF
                    && source.getEntity() != null) {
                ItemStack offhand = player.getOffhandItem();
                if (player.isBlocking()) {
                    player.stopUsingItem();
                }
                if (!offhand.isEmpty()) {
                    // The cooldown is 60 ticks on the offhand item. An empty offhand gets none.
                    player.getCooldowns().addCooldown(offhand, 60);
                }
            }
            // ZOMBIE_NAUTILUS arms: blocking turns projectiles back
            if (data.getEquippedMob(BodyPart.ARMS) == Morph.ZOMBIE_NAUTILUS
                    && player.isBlocking() && source.is(DamageTypeTags.IS_PROJECTILE)) {
                if (source.getDirectEntity() != null) {

                    source.getDirectEntity().setDeltaMovement(
                            source.getDirectEntity().getDeltaMovement().scale(-0.6));
                }
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.SHIELD_BLOCK.value(), SoundSource.PLAYERS, 1.0f, 1.1f);
                return false;
            }
            // ZOMBIFIED_PIGLIN legs: immune to hot floors
            if (legs == Morph.ZOMBIFIED_PIGLIN && source.is(DamageTypes.HOT_FLOOR)) {
                return false;
            }
            return true;
        });

        // melee hits dealt by the player
        AttackEntityCallback.EVENT.register((player, world, hand, target, hitResult) -> {
            // This callback fires on both logical sides. Only the server applies the abilities,
            // and PASS lets the vanilla attack go ahead.
            if (world.isClientSide() || !(player instanceof ServerPlayer attacker)) {
                return InteractionResult.PASS;
            }
            // a balled ARMADILLO can't attack
            ChimeraEntityAccess access = (ChimeraEntityAccess) attacker;
            if (access.chimera$hasPart("armadillo:body") && PassiveApplier.isBalled(attacker)) {
                // FAIL cancels the attack itself, so the target takes no vanilla damage.
                return InteractionResult.FAIL;
            }
            // ZOGLIN body without its legs: 20% chance the hit lands on a random nearby entity instead
            if (access.chimera$hasPart("zoglin:body") && !access.chimera$hasPart("zoglin:legs")
                    && target instanceof LivingEntity && attacker.getRandom().nextFloat() < 0.2f) {
                // The search box reaches 4 blocks past the attacker's box. It excludes the
                // attacker and the original target, so the misfire always hits someone else.
                List<LivingEntity> others = attacker.level().getEntitiesOfClass(LivingEntity.class,
                        attacker.getBoundingBox().inflate(4.0),
                        e -> e != attacker && e != target && e.isAlive());
                if (!others.isEmpty()) {
                    LivingEntity misfire = others.get(attacker.getRandom().nextInt(others.size()));
                    // The attribute value includes the held weapon's modifiers, so the misfire
                    // hits as hard as a normal swing.
                    float dmg = (float) attacker.getAttributeValue(Attributes.ATTACK_DAMAGE);
                    misfire.hurtServer(attacker.level(), world.damageSources().mobAttack(attacker), dmg);
                    attacker.level().playSound(null, misfire.getX(), misfire.getY(), misfire.getZ(),
                            SoundEvents.ZOGLIN_ANGRY, SoundSource.PLAYERS, 0.9f, 1.0f);
                    // The original target is spared only when a misfire happened. With nobody
                    // nearby, the normal hit goes ahead.
                    return InteractionResult.FAIL;
                }
            }
            // WARDEN arms: hitting a blocking player disables the shield for 5 s
            if (access.chimera$hasPart("warden:arms") && target instanceof Player defender
                    && defender.isBlocking()) {
                // The item in use has to be read before stopUsingItem, because stopping use clears
                // it, and the cooldown would then go on an empty stack.
                ItemStack shield = defender.getUseItem();
                defender.stopUsingItem();
                defender.getCooldowns().addCooldown(shield, 100);
                world.playSound(null, defender.getX(), defender.getY(), defender.getZ(),
                        SoundEvents.SHIELD_BREAK, SoundSource.PLAYERS, 1.0f, 0.8f);
            }
            if (access.chimera$hasPart("cave_spider:head") && target instanceof LivingEntity poisoned) {
                poisoned.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 0, true, true, true));
            }
            // Hunger that this hit's own parts inflict does not make the target count as hungry.
            boolean wasHungry = target instanceof LivingEntity hungry && hungry.hasEffect(MobEffects.HUNGER);
            // CAMEL_HUSK legs: hits inflict hunger
            if (access.chimera$hasPart("camel_husk:legs") && target instanceof LivingEntity starved) {
                starved.addEffect(new MobEffectInstance(MobEffects.HUNGER, 120, 1, true, true, true));
            }
            // full-set CAMEL_HUSK: hitting a hungry target refills food and grants strength
            if (ChimeraState.getData(attacker).getFullSetMob() == Morph.CAMEL_HUSK
                    && target instanceof LivingEntity drained && wasHungry) {
                if (drained instanceof Player victim) {
                    // A player victim loses all saturation. Other victims only feed the attacker.
                    victim.getFoodData().setSaturation(0);
                }
                attacker.getFoodData().eat(20, 1.0f);
                attacker.getFoodData().setSaturation(20.0f);
                attacker.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 160, 0, true, true, true));
                attacker.level().playSound(null, attacker.getX(), attacker.getY(), attacker.getZ(),
                        SoundEvents.GENERIC_EAT.value(), SoundSource.PLAYERS, 1.0f, 0.7f);
            }
            // full-set CAT: empty-hand hits inflict wither
            if (ChimeraState.getData(attacker).getFullSetMob() == Morph.CAT
                    && attacker.getMainHandItem().isEmpty() && target instanceof LivingEntity bleeder) {
                bleeder.addEffect(new MobEffectInstance(MobEffects.WITHER, 60, 1, false, true, true));
                attacker.level().sendParticles(ParticleTypes.DAMAGE_INDICATOR,
                        bleeder.getX(), bleeder.getY() + bleeder.getBbHeight() * 0.5, bleeder.getZ(),
                        5, 0.2, 0.2, 0.2, 0.0);
            }
            // FOX bites: empty-hand attacks use the fire aspect and knockback of the mouth-held item
            if (access.chimera$hasPart("fox:head") && attacker.getMainHandItem().isEmpty()
                    && target instanceof LivingEntity bitten) {
                ItemStack mouth = ChimeraState.getData(attacker).getFoxMouth();
                if (!mouth.isEmpty()) {
                    applyMouthEnchants(attacker, mouth, bitten);
                }
            }
            // COPPER_GOLEM arms: hits shove the target away
            if (access.chimera$hasPart("copper_golem:arms") && target instanceof LivingEntity punched) {
                Vec3 dir = punched.position().subtract(attacker.position());
                // When both stand at almost the same point, the offset has no usable direction, so
                // the look vector is used instead.
                dir = dir.lengthSqr() < 1.0e-4 ? attacker.getLookAngle() : dir.normalize();
                punched.push(dir.x * 1.6, 0.4, dir.z * 1.6);
            }
            // CREAKING arms: hits shove the target hard
            if (access.chimera$hasPart("creaking:arms") && target instanceof LivingEntity swatted) {
                Vec3 dir = swatted.position().subtract(attacker.position());
                dir = dir.lengthSqr() < 1.0e-4 ? attacker.getLookAngle() : dir.normalize();
                swatted.push(dir.x * 2.4, 0.6, dir.z * 2.4);
            }
            // ENDERMITE head: hits apply decay and wither; players also get hunger
            if (access.chimera$hasPart("endermite:head") && target instanceof LivingEntity decayed) {
                EndermiteDecay.apply(decayed, 160);
                decayed.addEffect(new MobEffectInstance(MobEffects.WITHER, 160, 0, false, true, true));
                if (decayed instanceof Player p) {
                    p.addEffect(new MobEffectInstance(MobEffects.HUNGER, 160, 1, false, true, true));
                }
                attacker.level().playSound(null, decayed.getX(), decayed.getY(), decayed.getZ(),
                        SoundEvents.ENDERMITE_AMBIENT, SoundSource.PLAYERS, 0.8f, 0.6f);
            }
            // HOGLIN head: hits toss the target up and deal 3 extra
            if (access.chimera$hasPart("hoglin:head") && target instanceof LivingEntity flung) {
                flung.push(0.0, 1.1, 0.0);
                flung.hurtServer(attacker.level(), world.damageSources().mobAttack(attacker), 3.0f);
                // The vanilla hit lands after this callback, so its cooldown is cleared again.
                flung.setInvulnerableTime(0);
                attacker.level().playSound(null, flung.getX(), flung.getY(), flung.getZ(),
                        SoundEvents.HOGLIN_ATTACK, SoundSource.PLAYERS, 1.0f, 1.0f);
            }
            // IRON_GOLEM arms: hits launch the target upward
            if (access.chimera$hasPart("iron_golem:arms") && target instanceof LivingEntity smashed) {
                smashed.push(0.0, 0.9, 0.0);
                attacker.level().playSound(null, smashed.getX(), smashed.getY(), smashed.getZ(),
                        SoundEvents.IRON_GOLEM_ATTACK, SoundSource.PLAYERS, 1.0f, 1.0f);
            }
            // HUSK arms: hits inflict hunger
            if (access.chimera$hasPart("husk:arms") && target instanceof LivingEntity famished) {
                famished.addEffect(new MobEffectInstance(MobEffects.HUNGER, 200, 0, true, true, true));
            }
            // HUSK head: hitting a hungry target refills food and grants strength
            if (access.chimera$hasPart("husk:head") && target instanceof LivingEntity sapped && wasHungry) {
                if (sapped instanceof Player victim) {
                    victim.getFoodData().setSaturation(0);
                }
                attacker.getFoodData().eat(20, 1.0f);
                attacker.getFoodData().setSaturation(20.0f);
                attacker.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 100, 0, true, true, true));
                attacker.level().playSound(null, attacker.getX(), attacker.getY(), attacker.getZ(),
                        SoundEvents.GENERIC_EAT.value(), SoundSource.PLAYERS, 1.0f, 0.6f);
            }
            // LLAMA arms: empty-hand hits push the target back
            if (access.chimera$hasPart("llama:arms") && attacker.getMainHandItem().isEmpty()
                    && target instanceof LivingEntity shoved) {
                Vec3 dir = shoved.position().subtract(attacker.position());
                dir = dir.lengthSqr() < 1.0e-4 ? attacker.getLookAngle() : dir.normalize();
                shoved.push(dir.x * 0.6, 0.15, dir.z * 0.6);
            }
            // MAGMA_CUBE arms: hits set on fire; frozen targets take half again
            if (access.chimera$hasPart("magma_cube:arms") && target instanceof LivingEntity scorched) {
                scorched.setRemainingFireTicks(100);
                if (scorched.getTicksFrozen() > 0) {
                    float bonus = (float) (attacker.getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.5);
                    scorched.hurtServer(attacker.level(), world.damageSources().mobAttack(attacker), bonus);
                    // This callback runs before the vanilla hit lands, so clearing cooldown after
                    // the bonus lets the main attack still apply.
                    scorched.setInvulnerableTime(0);
                }
            }
            // MOOSHROOM body: 15% chance for empty-hand hits to slow the target
            if (access.chimera$hasPart("mooshroom:body") && attacker.getMainHandItem().isEmpty()
                    && target instanceof LivingEntity sprouted
                    && attacker.getRandom().nextFloat() < 0.15f) {
                sprouted.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100, 1, false, true, true));
                attacker.level().sendParticles(ParticleTypes.MYCELIUM,
                        sprouted.getX(), sprouted.getY() + sprouted.getBbHeight() * 0.5, sprouted.getZ(),
                        16, 0.3, 0.4, 0.3, 0.0);
                attacker.level().playSound(null, sprouted.getX(), sprouted.getY(), sprouted.getZ(),
                        SoundEvents.MOOSHROOM_CONVERT, SoundSource.PLAYERS, 0.8f, 1.2f);
            }
            // OCELOT legs: empty-hand hits deal 4 extra to phantoms
            if (access.chimera$hasPart("ocelot:legs") && attacker.getMainHandItem().isEmpty()
                    && target instanceof LivingEntity clawed
                    && clawed.getType() == EntityTypes.PHANTOM) {
                // Cooldown is cleared before the bonus, so a recent hit on the phantom does not
                // absorb it, and after it, so the vanilla punch still lands.
                clawed.setInvulnerableTime(0);
                clawed.hurtServer(attacker.level(), world.damageSources().mobAttack(attacker), 4.0f);
                clawed.setInvulnerableTime(0);
            }
            // PANDA arms: a forward sweep pushes everything in front; others than the target take 2
            if (access.chimera$hasPart("panda:arms") && target instanceof LivingEntity) {
                // The look is flattened to the horizontal plane so that pitch does not narrow the
                // sweep.
                Vec3 look = attacker.getLookAngle().multiply(1, 0, 1).normalize();
                for (LivingEntity swept : attacker.level().getEntitiesOfClass(LivingEntity.class,
                        attacker.getBoundingBox().inflate(3.0))) {
                    if (swept == attacker) {
                        continue;
                    }
                    Vec3 to = swept.position().subtract(attacker.position());
                    // A dot product below 0.4 means more than about 66 degrees off the look
                    // direction, so that entity is skipped. Entities at the attacker's own
                    // position are always included.
                    if (to.lengthSqr() > 1.0e-4 && to.normalize().dot(look) < 0.4) {
                        continue;
                    }
                    // Entities at the attacker's own position are pushed along the look direction.
                    Vec3 dir = to.lengthSqr() < 1.0e-4 ? look : to.normalize();
                    swept.push(dir.x * 1.8, 0.4, dir.z * 1.8);
                    // The target only gets the push here, because its damage comes from the
                    // vanilla hit.
                    if (swept != target) {
                        swept.hurtServer(attacker.level(), world.damageSources().mobAttack(attacker), 2.0f);
                    }
                }
            }
            // full-set PARCHED: in hot, dry weather a hit brings hunger and slowness to non-players around the target
            if (ChimeraState.getData(attacker).getFullSetMob() == Morph.PARCHED
                    && target instanceof LivingEntity
                    && attacker.level().getBiome(attacker.blockPosition()).value().getBaseTemperature() >= 1.0f
                    && !attacker.level().isRaining()) {
                for (LivingEntity seared : attacker.level().getEntitiesOfClass(LivingEntity.class,
                        target.getBoundingBox().inflate(5.0))) {
                    if (seared == attacker || seared instanceof Player) {
                        continue;
                    }
                    seared.addEffect(new MobEffectInstance(MobEffects.HUNGER, 200, 1, false, true, true));
                    seared.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 200, 1, false, true, true));
                }
                attacker.level().sendParticles(ParticleTypes.FLAME,
                        target.getX(), target.getY() + target.getBbHeight() * 0.5, target.getZ(),
                        30, 2.0, 0.8, 2.0, 0.02);
                attacker.level().playSound(null, target.getX(), target.getY(), target.getZ(),
                        SoundEvents.FIRECHARGE_USE, SoundSource.PLAYERS, 0.8f, 0.7f);
            }
            // PIGLIN_BRUTE head: hits make the target glow for 5 s
            if (access.chimera$hasPart("piglin_brute:head") && target instanceof LivingEntity tracked) {
                tracked.addEffect(new MobEffectInstance(MobEffects.GLOWING, 100, 0, false, false, true));
            }
            // full-set PIGLIN_BRUTE: axe hits cleave up to 3 nearby non-players for half the attack damage
            if (ChimeraState.getData(attacker).getFullSetMob() == Morph.PIGLIN_BRUTE
                    && attacker.getMainHandItem().is(ItemTags.AXES)
                    && target instanceof LivingEntity) {
                // Example: attack damage 9 cleaves for 4.5 each.
                float cleave = (float) (attacker.getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.5);
                int struck = 0;
                for (LivingEntity cleft : attacker.level().getEntitiesOfClass(LivingEntity.class,
                        attacker.getBoundingBox().inflate(3.0))) {
                    if (cleft == attacker || cleft == target || cleft instanceof Player) {
                        continue;
                    }
                    // The counter stops the loop after three hits. The attacker, the target and
                    // players are skipped without counting.
                    if (struck >= 3) {
                        break;
                    }
                    cleft.hurtServer(attacker.level(), world.damageSources().mobAttack(attacker), cleave);
                    struck++;
                }
            }
            // POLAR_BEAR arms: hits slow the target
            if (access.chimera$hasPart("polar_bear:arms") && target instanceof LivingEntity mauled) {
                mauled.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 1, false, true, true));
                attacker.level().playSound(null, mauled.getX(), mauled.getY(), mauled.getZ(),
                        SoundEvents.POLAR_BEAR_WARNING, SoundSource.PLAYERS, 0.9f, 1.0f);
            }
            // PUFFERFISH body: empty-hand hits poison the target
            if (access.chimera$hasPart("pufferfish:body") && attacker.getMainHandItem().isEmpty()
                    && target instanceof LivingEntity envenomed) {
                envenomed.addEffect(new MobEffectInstance(MobEffects.POISON, 80, 2, false, true, true));
                attacker.level().playSound(null, envenomed.getX(), envenomed.getY(), envenomed.getZ(),
                        SoundEvents.PUFFER_FISH_STING, SoundSource.PLAYERS, 0.9f, 1.0f);
            }
            // SALMON arms: half again against targets in water or rain
            if (access.chimera$hasPart("salmon:arms") && target instanceof LivingEntity soaked
                    && soaked.isInWaterOrRain()) {
                float bonus = (float) (attacker.getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.5);
                soaked.hurtServer(attacker.level(), world.damageSources().mobAttack(attacker), bonus);
                // This clears the cooldown left by the bonus so the vanilla hit that follows is
                // not blocked.
                soaked.setInvulnerableTime(0);
            }
            // AXOLOTL arms: half again against guardians and drowned
            if (access.chimera$hasPart("axolotl:arms") && target instanceof LivingEntity living
                    && isAquaticFoe(living)) {
                float bonus = (float) (attacker.getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.5);
                living.hurtServer(attacker.level(), world.damageSources().mobAttack(attacker), bonus);
                // This clears the cooldown left by the bonus so the vanilla hit that follows is
                // not blocked.
                living.setInvulnerableTime(0);
            }
            // WITHER_SKELETON arms: hits inflict wither
            if (access.chimera$hasPart("wither_skeleton:arms") && target instanceof LivingEntity withered) {
                withered.addEffect(new MobEffectInstance(MobEffects.WITHER, 120, 0, true, true, true));
            }
            // WOLF arms: 30% extra against sheep, rabbits and skeletons
            if (access.chimera$hasPart("wolf:arms") && target instanceof LivingEntity prey
                    && (prey.getType() == EntityTypes.SHEEP
                    || prey.getType() == EntityTypes.RABBIT
                    || prey instanceof AbstractSkeleton)) {
                float bonus = (float) (attacker.getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.3);
                prey.hurtServer(attacker.level(), world.damageSources().mobAttack(attacker), bonus);
                // This clears the cooldown left by the bonus so the vanilla hit that follows is
                // not blocked.
                prey.setInvulnerableTime(0);
            }
            // ZOMBIE arms: hits push the target; at low health 10% chance to call a zombie
            if (access.chimera$hasPart("zombie:arms") && target instanceof LivingEntity shambled) {
                Vec3 dir = shambled.position().subtract(attacker.position());
                dir = dir.lengthSqr() < 1.0e-4 ? attacker.getLookAngle() : dir.normalize();
                shambled.push(dir.x * 0.5, 0.12, dir.z * 0.5);

                if (attacker.getHealth() < 8.0f && attacker.getRandom().nextFloat() < 0.1f
                        && attacker.level() instanceof ServerLevel zlevel) {
                    AbilityActions.summonZombieAllies(attacker, zlevel, 1, shambled);
                }
            }
            // ZOMBIE_HORSE arms: hits while falling deal half again
            if (access.chimera$hasPart("zombie_horse:arms") && target instanceof LivingEntity trampled
                    && (attacker.fallDistance > 0.5 || attacker.getDeltaMovement().y < -0.1)) {
                float bonus = (float) (attacker.getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.5);
                trampled.hurtServer(attacker.level(), world.damageSources().mobAttack(attacker), bonus);
                // This clears the cooldown left by the bonus so the vanilla hit that follows is
                // not blocked.
                trampled.setInvulnerableTime(0);
            }
            // ZOMBIE_NAUTILUS arms: hits weaken and slow for 5 s
            if (access.chimera$hasPart("zombie_nautilus:arms") && target instanceof LivingEntity rotted) {
                rotted.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 0, true, true, true));
                rotted.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100, 0, true, true, true));
            }
            // ZOMBIE_VILLAGER arms: hitting a villager converts it, except on peaceful
            if (access.chimera$hasPart("zombie_villager:arms") && target instanceof Villager villager
                    && attacker.level() instanceof ServerLevel vlevel
                    && vlevel.getDifficulty() != Difficulty.PEACEFUL) {
                villager.convertTo(EntityTypes.ZOMBIE_VILLAGER,
                        ConversionParams.single(villager, true, true),
                        zombie -> zombie.setVillagerData(villager.getVillagerData()));
                vlevel.playSound(null, villager.getX(), villager.getY(), villager.getZ(),
                        SoundEvents.ZOMBIE_VILLAGER_CONVERTED,
                        SoundSource.PLAYERS, 1.0f, 1.0f);
            }
            // whether the main hand holds a golden item
            boolean goldenHand = net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(
                            attacker.getMainHandItem().getItem())
                    .getPath().startsWith("golden_");
            if (access.chimera$hasPart("zombified_piglin:arms") && goldenHand
                    && target instanceof LivingEntity torched) {
                torched.setRemainingFireTicks(60);
            }
            // ZOMBIFIED_PIGLIN body without its legs: golden items take extra wear
            if (access.chimera$hasPart("zombified_piglin:body")
                    && !access.chimera$hasPart("zombified_piglin:legs")
                    && goldenHand && attacker.getMainHandItem().isDamageableItem()) {
                attacker.getMainHandItem().hurtAndBreak(1, attacker, EquipmentSlot.MAINHAND);
            }
            // full-set ZOMBIFIED_PIGLIN: nearby zombified piglins join in against a non-player target
            if (ChimeraState.getData(attacker).getFullSetMob() == Morph.ZOMBIFIED_PIGLIN
                    && target instanceof LivingEntity swarmTarget && !(target instanceof Player)) {
                for (ZombifiedPiglin kin : attacker.level().getEntitiesOfClass(ZombifiedPiglin.class,
                        attacker.getBoundingBox().inflate(30.0))) {
                    if (kin.isAlive() && kin != target) {
                        kin.setTarget(swarmTarget);
                    }
                }
            }
            if (access.chimera$hasPart("bee:arms") && target instanceof LivingEntity stung) {
                boolean wasPoisoned = stung.hasEffect(MobEffects.POISON);
                stung.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 1, true, true, true));
                stingFx(attacker.level(), stung);
                // full-set BEE: stinging already poisoned prey summons spectral bees
                if (ChimeraState.getData(attacker).getFullSetMob() == Morph.BEE && wasPoisoned) {
                    SpectralBees.summon(attacker, stung);
                }
                // without the BEE body, 10% chance the sting hurts the player
                if (!access.chimera$hasPart("bee:body") && attacker.getRandom().nextFloat() < 0.1f) {
                    // The damage is a flat 6 from a generic kill source and is not scaled by the
                    // weapon.
                    attacker.hurtServer(attacker.level(), world.damageSources().genericKill(), 6.0f);
                    attacker.level().playSound(null, attacker.getX(), attacker.getY(), attacker.getZ(),
                            SoundEvents.BEE_HURT, SoundSource.PLAYERS, 1.0f, 0.8f);
                }
            }
            return InteractionResult.PASS;
        });

        // full-set AXOLOTL: kills while in water grant regeneration
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            // This fires after the entity has died. The killer must be in water at that moment.
            if (source.getEntity() instanceof ServerPlayer killer
                    && killer.isInWater()
                    && ChimeraState.getData(killer).getFullSetMob() == Morph.AXOLOTL) {
                killer.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 2, true, true, true));
            }
            // full-set EVOKER: dying calls a protective raid
            if (entity instanceof ServerPlayer fallen
                    && ChimeraState.getData(fallen).getFullSetMob() == Morph.EVOKER) {
                summonProtectiveRaid(fallen, fallen.level());
            }
            // full-set WITHER_SKELETON: kills leave a cloud of wither and blindness
            if (source.getEntity() instanceof ServerPlayer reaper
                    && ChimeraState.getData(reaper).getFullSetMob() == Morph.WITHER_SKELETON) {

                ServerLevel wlevel = reaper.level();
                net.minecraft.world.entity.AreaEffectCloud cloud =
                        new net.minecraft.world.entity.AreaEffectCloud(wlevel, entity.getX(), entity.getY(), entity.getZ());
                cloud.setOwner(reaper);
                cloud.setRadius(3.0f);
                cloud.setDuration(100);
                // The cloud's radius shrinks by 0.3 each time it applies its effects to an entity.
                cloud.setRadiusOnUse(-0.3f);
                cloud.setPotionContents(PotionContents.EMPTY
                        .withEffectAdded(new MobEffectInstance(MobEffects.WITHER, 100, 0))
                        .withEffectAdded(new MobEffectInstance(MobEffects.BLINDNESS, 100, 0)));
                wlevel.addFreshEntity(cloud);
                wlevel.playSound(null, entity.getX(), entity.getY(), entity.getZ(),
                        SoundEvents.WITHER_SKELETON_DEATH, SoundSource.PLAYERS, 0.7f, 0.8f);
            }
        });
        // WITCH arms: thrown potions fly faster
        ServerEntityEvents.ENTITY_LOAD.register((spawned, world) -> {
            // This runs for each entity added to a server level, so the owner check picks out
            // projectiles whose owner is a player.
            if (spawned instanceof AbstractThrownPotion flask
                    && flask.getOwner() instanceof ServerPlayer brewer
                    && ChimeraState.getData(brewer).getEquippedMob(BodyPart.ARMS) == Morph.WITCH) {
                flask.setDeltaMovement(flask.getDeltaMovement().scale(1.4));
            }
            // arrows fired by the player: PILLAGER arms raise the base damage, other parts tip them with effects
            if (spawned instanceof AbstractArrow shot && shot.getOwner() instanceof ServerPlayer shooter) {
                Morph arms = ChimeraState.getData(shooter).getEquippedMob(BodyPart.ARMS);
                if (arms == Morph.PILLAGER) {
                    shot.setBaseDamage(2.6);
                }
                if (spawned instanceof Arrow tipped) {
                    // Only one morph fills the arms slot, so BOGGED and ILLUSIONER tips are
                    // exclusive. BODY and full-set tips can still stack on top.
                    if (arms == Morph.BOGGED) {
                        tipped.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 0));
                    } else if (arms == Morph.ILLUSIONER) {
                        tipped.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100, 0));
                    }
                    if (ChimeraState.getData(shooter).getEquippedMob(BodyPart.BODY) == Morph.PARCHED) {
                        tipped.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 200, 0));
                    }
                    if (ChimeraState.getData(shooter).getEquippedMob(BodyPart.BODY) == Morph.STRAY) {
                        tipped.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100, 0));
                    }
                    // full-set SKELETON
                    if (ChimeraState.getData(shooter).getFullSetMob() == Morph.SKELETON) {
                        tipped.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100, 0));
                    }
                }
            }
        });
    }

    /** Broadcasts a hit on the player's creaking heart, if they have one. */
    private static void flashCreakingHeart(ServerPlayer player) {
        BlockPos heart = CreakingHeart.getHeart(player.getUUID());
        // A null heart means the player has none, so nothing is sent.
        if (heart != null) {
            ChimeraNetworking.broadcastCreakingHeartHit(player, heart);
        }
    }

    /** Whether any worn armour piece is iron, diamond or netherite. */
    private static boolean wearsHeavyArmor(ServerPlayer player) {
        // The check matches by registry path prefix, for example "iron_chestplate". Empty slots
        // never match.
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            String path = net.minecraft.core.registries.BuiltInRegistries.ITEM
                    .getKey(player.getItemBySlot(slot).getItem()).getPath();
            if (path.startsWith("iron_") || path.startsWith("diamond_") || path.startsWith("netherite_")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Consumes a totem of undying from anywhere in the player's inventory and
     * applies its effect. Returns whether a totem was found.
     */
    private static boolean popPocketTotem(ServerPlayer player, ServerLevel level) {
        net.minecraft.world.entity.player.Inventory inv = player.getInventory();
        // Every inventory slot is searched, and the first totem found is used.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.is(Items.TOTEM_OF_UNDYING)) {
                stack.shrink(1);
                // The player is left at 1 health and the event cancels the hit, so the player
                // survives it.
                player.setHealth(1.0f);
                player.removeAllEffects();
                player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 900, 1));
                player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 100, 1));
                player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 800, 0));
                level.broadcastEntityEvent(player, (byte) 35);
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 1.0f, 1.0f);
                return true;
            }
        }
        return false;
    }

    /**
     * Summons temporary pillagers and vindicators around the player; a banner in
     * the inventory and a higher difficulty add more.
     */
    private static void summonProtectiveRaid(ServerPlayer player, ServerLevel level) {
        // any banner in the inventory raises the base count
        boolean hasBanner = false;
        net.minecraft.world.entity.player.Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize() && !hasBanner; i++) {
            hasBanner = inv.getItem(i).getItem() instanceof net.minecraft.world.item.BannerItem;
        }
        // Difficulty ids run from 0 for peaceful to 3 for hard. Example: with a banner on hard, 4
        // + 3 * 2 = 10; with no banner on peaceful, the count is 2. The count is always even.
        int count = (hasBanner ? 4 : 2) + level.getDifficulty().getId() * 2;
        // the raiders target the nearest living non-player within 32 blocks
        LivingEntity foe = null;
        // This starts at 32² = 1024, so box corners further than 32 blocks are never chosen.
        double bestSq = 32.0 * 32.0;
        for (LivingEntity living : level.getEntitiesOfClass(
                LivingEntity.class, player.getBoundingBox().inflate(32.0))) {
            if (living == player || living instanceof Player || !living.isAlive()) {
                continue;
            }
            double sq = living.distanceToSqr(player);
            if (sq < bestSq) {
                bestSq = sq;
                foe = living;
            }
        }
        for (int i = 0; i < count; i++) {
            net.minecraft.world.entity.EntityType<? extends net.minecraft.world.entity.Mob> type =
                    i % 2 == 0 ? EntityTypes.PILLAGER
                            : EntityTypes.VINDICATOR;
            net.minecraft.world.entity.Mob ally = type.create(level, net.minecraft.world.entity.EntitySpawnReason.EVENT);
            // An entity that could not be created is skipped, so fewer allies than the count may
            // appear.
            if (ally == null) {
                continue;
            }
            ally.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(
                    type == EntityTypes.PILLAGER
                            ? Items.CROSSBOW : Items.IRON_AXE));
            // This stops the summoned allies from dropping their weapons.
            ally.setDropChance(EquipmentSlot.MAINHAND, 0.0f);
            // Allies are lined up along x, centred on the player. Example: a count of 6 gives
            // offsets -3 to +2.
            ally.snapTo(player.getX() + (i - count / 2.0), player.getY(), player.getZ(),
                    player.getYRot(), 0.0f);
            if (foe != null) {
                ally.setTarget(foe);
            }
            level.addFreshEntity(ally);
            SummonedAllies.register(ally, player, 20 * 300);
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.RAID_HORN.value(), SoundSource.PLAYERS, 1.0f, 1.0f);
    }

    /** The Smite enchant level on an attacker's main-hand item. */
    private static int smiteLevel(LivingEntity attacker) {
        ItemStack weapon = attacker.getMainHandItem();
        // An empty hand counts as level 0 without a registry lookup.
        if (weapon.isEmpty()) {
            return 0;
        }
        net.minecraft.core.HolderLookup.RegistryLookup<Enchantment> lookup = attacker.level()
                .registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        return EnchantmentHelper.getItemEnchantmentLevel(
                lookup.getOrThrow(Enchantments.SMITE), weapon);
    }

    private static boolean isAquaticFoe(LivingEntity entity) {
        return entity.getType() == EntityTypes.GUARDIAN
                || entity.getType() == EntityTypes.ELDER_GUARDIAN
                || entity.getType() == EntityTypes.DROWNED;
    }

    /** The shared feedback for a sting landing — particles and sound. */
    public static void stingFx(ServerLevel level, LivingEntity target) {
        double cy = target.getY() + target.getBbHeight() * 0.5;
        level.sendParticles(ParticleTypes.CRIT, target.getX(), cy, target.getZ(), 6, 0.25, 0.25, 0.25, 0.0);
        level.sendParticles(ParticleTypes.ANGRY_VILLAGER, target.getX(), target.getY() + target.getBbHeight(), target.getZ(), 1, 0.1, 0.1, 0.1, 0.0);
        level.playSound(null, target.getX(), target.getY(), target.getZ(),
                SoundEvents.BEE_STING, SoundSource.PLAYERS, 0.9f, 1.0f);
    }

    /** Applies the fire aspect and knockback levels of the given item to the target. */
    private static void applyMouthEnchants(ServerPlayer attacker, ItemStack weapon, LivingEntity target) {
        net.minecraft.core.HolderLookup.RegistryLookup<Enchantment> lookup = attacker.level()
                .registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        int fireAspect = EnchantmentHelper.getItemEnchantmentLevel(lookup.getOrThrow(Enchantments.FIRE_ASPECT), weapon);
        int knockback = EnchantmentHelper.getItemEnchantmentLevel(lookup.getOrThrow(Enchantments.KNOCKBACK), weapon);
        if (fireAspect > 0) {
            // This is 4 seconds per level in ticks. Example: level 2 gives 160 ticks.
            target.setRemainingFireTicks(fireAspect * 4 * 20);
        }
        if (knockback > 0) {
            Vec3 dir = target.position().subtract(attacker.position());
            dir = dir.lengthSqr() < 1.0e-4 ? attacker.getLookAngle() : dir.normalize();
            // The horizontal push is 0.5 per level. Example: level 2 pushes at 1.0.
            target.push(dir.x * 0.5 * knockback, 0.1, dir.z * 0.5 * knockback);
        }
    }

    /** A short sideways blink. */
    private static void riftStep(ServerPlayer player, ServerLevel level) {
        Vec3 look = player.getLookAngle();
        // This is the look vector turned 90 degrees in the horizontal plane. A random sign picks
        // left or right.
        Vec3 side = new Vec3(-look.z, 0.0, look.x).normalize();
        if (player.getRandom().nextBoolean()) {
            side = side.scale(-1.0);
        }
        Vec3 to = player.position().add(side.scale(3.0));
        player.teleportTo(to.x, to.y, to.z);
        // Fall distance is reset so the blink does not add to fall damage.
        player.fallDistance = 0.0;
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0f, 1.0f);

    }
}
