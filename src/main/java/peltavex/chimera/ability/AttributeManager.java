/*
 * Turns the player's equipped morph parts (head, body, arms, legs and an optional full set) into
 * attribute modifiers on the player, each keyed by its own identifier. sync reads the parts from
 * ChimeraData, together with live world and player state (water, sprinting, held item, worn armor,
 * nearby mobs) and flags kept per player by PassiveApplier and CopperOxidation, then adds, updates
 * or removes one modifier per rule through set. Because many rules depend on changing state, their
 * results stay correct only until that state changes and sync runs again. clear strips the same
 * modifiers unconditionally, and the armor caps run last in sync so they see the armor total after
 * every other armor rule has been applied.
 */
package peltavex.chimera.ability;

import peltavex.chimera.ChimeraCraft;
import peltavex.chimera.data.ChimeraData;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.animal.dolphin.Dolphin;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

public final class AttributeManager {
    /**
     * Reference value for the body health rule: the modifier is the mob's body health minus this,
     * so with a player base max health of 20 a body health of 30 gives +10 and a final maximum of
     * 30.
     */
    private static final double BASE_MAX_HEALTH = 20.0;

    /**
     * Each identifier names exactly one modifier; set and remove locate, update or delete a
     * modifier by this key, so two rules sharing an identifier on the same attribute would
     * overwrite each other, and clear must pair each identifier with the same attribute sync uses.
     */
    private static final Identifier ID_HEALTH = ChimeraCraft.id("body_health");
    private static final Identifier ID_ATTACK = ChimeraCraft.id("arms_attack");
    private static final Identifier ID_REACH_BLOCK = ChimeraCraft.id("enderman_reach_block");
    private static final Identifier ID_REACH_ENTITY = ChimeraCraft.id("enderman_reach_entity");
    private static final Identifier ID_JUMP = ChimeraCraft.id("goat_jump");
    private static final Identifier ID_FALL_GOAT = ChimeraCraft.id("goat_fall");
    private static final Identifier ID_FALL_BLAZE = ChimeraCraft.id("blaze_fall");
    private static final Identifier ID_SPIDER_ARMOR = ChimeraCraft.id("spider_armor_penalty");
    private static final Identifier ID_ALLAY_FALL = ChimeraCraft.id("allay_fall");
    private static final Identifier ID_ARMADILLO_ARMOR = ChimeraCraft.id("armadillo_ball_armor");
    private static final Identifier ID_BEACHED_SLOW = ChimeraCraft.id("aquatic_land_slow");
    private static final Identifier ID_DRAGON_KNOCKBACK = ChimeraCraft.id("dragon_knockback_resist");
    private static final Identifier ID_EVOKER_TOUGHNESS = ChimeraCraft.id("evoker_toughness_penalty");
    private static final Identifier ID_GUARDIAN_ARMOR = ChimeraCraft.id("guardian_monument_armor");
    private static final Identifier ID_FALL_BREEZE = ChimeraCraft.id("breeze_fall");
    private static final Identifier ID_LEGS_SPEED = ChimeraCraft.id("legs_speed");
    private static final Identifier ID_ARMS_REACH_BLOCK_GEN = ChimeraCraft.id("arms_reach_block_gen");
    private static final Identifier ID_ARMS_REACH_ENTITY_GEN = ChimeraCraft.id("arms_reach_entity_gen");
    private static final Identifier ID_COW_ARMOR = ChimeraCraft.id("cow_armor");
    private static final Identifier ID_COW_TOUGHNESS = ChimeraCraft.id("cow_toughness");
    private static final Identifier ID_COD_ARMOR = ChimeraCraft.id("cod_school_armor");
    private static final Identifier ID_COPPER_ARMOR = ChimeraCraft.id("copper_armor");
    private static final Identifier ID_COPPER_JUMP = ChimeraCraft.id("copper_jump");
    private static final Identifier ID_CREAKING_KB = ChimeraCraft.id("creaking_knockback");
    private static final Identifier ID_CAT_ARMOR_CAP = ChimeraCraft.id("cat_armor_cap");
    private static final Identifier ID_CAMEL_STEP = ChimeraCraft.id("camel_step_height");
    private static final Identifier ID_COD_MINING = ChimeraCraft.id("cod_submerged_mining");
    private static final Identifier ID_CAMERA_DISTANCE = ChimeraCraft.id("full_set_camera_distance");
    private static final Identifier ID_DONKEY_STEP = ChimeraCraft.id("donkey_step_height");
    private static final Identifier ID_FOX_KNOCKBACK = ChimeraCraft.id("fox_knockback_penalty");
    private static final Identifier ID_FOX_MOUTH_ATTACK = ChimeraCraft.id("fox_mouth_attack");
    private static final Identifier ID_FROG_FALL = ChimeraCraft.id("frog_fall_soft");
    private static final Identifier ID_FROG_LEGS_FALL = ChimeraCraft.id("frog_legs_fall");
    private static final Identifier ID_FROG_MINING = ChimeraCraft.id("frog_submerged_mining");
    private static final Identifier ID_GHAST_KNOCKBACK = ChimeraCraft.id("ghast_knockback_penalty");
    private static final Identifier ID_HORSE_JUMP = ChimeraCraft.id("horse_jump");
    private static final Identifier ID_HORSE_FALL = ChimeraCraft.id("horse_fall");
    private static final Identifier ID_HORSE_STEP = ChimeraCraft.id("horse_step_height");
    private static final Identifier ID_GOLEM_ARMOR = ChimeraCraft.id("iron_golem_armor");
    private static final Identifier ID_GOLEM_KNOCKBACK = ChimeraCraft.id("iron_golem_knockback_resist");
    private static final Identifier ID_ILLUSIONER_TOUGHNESS = ChimeraCraft.id("illusioner_toughness_penalty");
    private static final Identifier ID_MAGMA_FALL = ChimeraCraft.id("magma_cube_fall");
    private static final Identifier ID_LLAMA_STEP = ChimeraCraft.id("llama_step_height");
    private static final Identifier ID_LLAMA_CARAVAN = ChimeraCraft.id("llama_caravan_armor");
    private static final Identifier ID_MULE_STEP = ChimeraCraft.id("mule_step_height");
    private static final Identifier ID_OCELOT_ARMOR_CAP = ChimeraCraft.id("ocelot_armor_cap");
    private static final Identifier ID_OCELOT_FALL = ChimeraCraft.id("ocelot_fall");
    private static final Identifier ID_PANDA_FALL = ChimeraCraft.id("panda_fall");
    private static final Identifier ID_PIG_MUD = ChimeraCraft.id("pig_mud_armor_penalty");
    private static final Identifier ID_PIGLIN_GOLD_DMG = ChimeraCraft.id("piglin_gold_damage");
    private static final Identifier ID_PIGLIN_GOLD_SPEED = ChimeraCraft.id("piglin_gold_attack_speed");
    private static final Identifier ID_BRUTE_AXE = ChimeraCraft.id("brute_axe_damage");
    private static final Identifier ID_BRUTE_CHARGE = ChimeraCraft.id("brute_charge_knockback_resist");
    private static final Identifier ID_PILLAGER_ARMOR = ChimeraCraft.id("pillager_armor");
    private static final Identifier ID_PUFFER_INFLATE = ChimeraCraft.id("puffer_inflate_armor");
    private static final Identifier ID_RAVAGER_ARMOR = ChimeraCraft.id("ravager_armor");
    private static final Identifier ID_RAVAGER_LEGS_DMG = ChimeraCraft.id("ravager_legs_damage");
    private static final Identifier ID_RAVAGER_KB = ChimeraCraft.id("ravager_knockback_resist");
    private static final Identifier ID_SHEEP_FALL = ChimeraCraft.id("sheep_fall");
    private static final Identifier ID_SHULKER_SHELL = ChimeraCraft.id("shulker_shell_armor");
    private static final Identifier ID_SALMON_MINING = ChimeraCraft.id("salmon_submerged_mining");
    private static final Identifier ID_TURTLE_ARMOR = ChimeraCraft.id("turtle_shell_armor");
    private static final Identifier ID_TURTLE_KB = ChimeraCraft.id("turtle_shell_knockback");
    private static final Identifier ID_VILLAGER_PACIFIST = ChimeraCraft.id("villager_pacifist");
    private static final Identifier ID_VINDICATOR_AXE = ChimeraCraft.id("vindicator_axe_damage");
    private static final Identifier ID_VINDICATOR_FRENZY = ChimeraCraft.id("vindicator_axe_frenzy");
    private static final Identifier ID_WOLF_ARMOR = ChimeraCraft.id("wolf_hide_armor");
    private static final Identifier ID_WOLF_PACK_SPEED = ChimeraCraft.id("wolf_pack_attack_speed");
    private static final Identifier ID_WOLF_PACK_ARMOR = ChimeraCraft.id("wolf_pack_armor");
    private static final Identifier ID_ZOGLIN_KB = ChimeraCraft.id("zoglin_knockback_resist");
    private static final Identifier ID_ZHORSE_JUMP = ChimeraCraft.id("zombie_horse_jump");
    private static final Identifier ID_ZHORSE_STEP = ChimeraCraft.id("zombie_horse_step_height");
    private static final Identifier ID_ZNAUTILUS_ARMOR = ChimeraCraft.id("zombie_nautilus_armor");
    private static final Identifier ID_ZVILLAGER_TOUGHNESS = ChimeraCraft.id("zombie_villager_toughness");
    private static final Identifier ID_ZPIGLIN_GOLD_DMG = ChimeraCraft.id("zombified_piglin_gold_damage");

    private AttributeManager() {
    }

    /**
     * Rebuilds every morph-driven modifier from scratch on each call; a null amount passed to set
     * removes that rule's modifier, so unequipping a part or losing a condition undoes its effect
     * on the next call.
     */
    public static void sync(Player player, ChimeraData data) {
        Morph bodyMob = data.getEquippedMob(BodyPart.BODY);
        Morph armsMob = data.getEquippedMob(BodyPart.ARMS);
        // Parts can be null when nothing is equipped; every comparison here uses ==, so a null
        // part simply makes the flag false.
        boolean endermanBody = bodyMob == Morph.ENDERMAN;
        boolean goatLegs = data.getEquippedMob(BodyPart.LEGS) == Morph.GOAT;
        boolean blazeLegs = data.getEquippedMob(BodyPart.LEGS) == Morph.BLAZE;
        boolean spiderBody = bodyMob == Morph.SPIDER;

        // Null when no body is equipped, which removes the health modifier; otherwise the body's
        // health relative to 20, for example 12 gives -8.
        Double healthDelta = bodyMob != null ? bodyMob.getBodyHealth() - BASE_MAX_HEALTH : null;
        // An Allay full set and a Rabbit body with Rabbit legs force the delta to 0, which keeps a
        // zero-valued modifier attached, so max health stays at the base value.
        if (data.getFullSetMob() == Morph.ALLAY) {
            healthDelta = 0.0;
        }
        // Horse body health comes from the per-player roll instead of the mob's stored value; it
        // is checked after the Allay case, so a Horse body wins over that override.
        if (bodyMob == Morph.HORSE) {
            healthDelta = horseBodyHealth(player) - BASE_MAX_HEALTH;
        }
        if (bodyMob == Morph.RABBIT && data.getEquippedMob(BodyPart.LEGS) == Morph.RABBIT) {
            healthDelta = 0.0;
        }
        set(player, Attributes.MAX_HEALTH, ID_HEALTH, healthDelta, AttributeModifier.Operation.ADD_VALUE);

        // Only a positive arms attack adds damage; zero or negative removes the modifier.
        Double attack = armsMob != null && armsMob.getArmsAttack() > 0 ? armsMob.getArmsAttack() : null;
        set(player, Attributes.ATTACK_DAMAGE, ID_ATTACK, attack, AttributeModifier.Operation.ADD_VALUE);

        // The same +2 is added to block and entity interaction range; it stacks with the separate
        // arms reach modifiers further down.
        Double reach = endermanBody ? 2.0 : null;
        set(player, Attributes.BLOCK_INTERACTION_RANGE, ID_REACH_BLOCK, reach, AttributeModifier.Operation.ADD_VALUE);
        set(player, Attributes.ENTITY_INTERACTION_RANGE, ID_REACH_ENTITY, reach, AttributeModifier.Operation.ADD_VALUE);

        set(player, Attributes.JUMP_STRENGTH, ID_JUMP,
                goatLegs ? 1.0 : null, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        set(player, Attributes.FALL_DAMAGE_MULTIPLIER, ID_FALL_GOAT,
                goatLegs ? -0.8 : null, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        set(player, Attributes.FALL_DAMAGE_MULTIPLIER, ID_FALL_BLAZE,
                blazeLegs ? -1.0 : null, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

        // Any non-empty armor slot triggers a 20% base speed loss for a Spider body, unless the
        // whole set is Spider.
        boolean spiderArmorPenalty = spiderBody && data.getFullSetMob() != Morph.SPIDER
                && wearsArmor(player);
        set(player, Attributes.MOVEMENT_SPEED, ID_SPIDER_ARMOR,
                spiderArmorPenalty ? -0.2 : null, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);

        // Fall multipliers use ADD_MULTIPLIED_TOTAL, so they multiply: -0.5 halves fall damage,
        // -1.0 removes it, and Goat legs (-0.8) with an Allay body (-0.5) give 0.2 × 0.5 = 0.1 of
        // normal damage.
        boolean allayBody = bodyMob == Morph.ALLAY;
        set(player, Attributes.FALL_DAMAGE_MULTIPLIER, ID_ALLAY_FALL,
                allayBody ? -0.5 : null, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

        // The shell bonus depends on PassiveApplier's balled state for this player, so it appears
        // and disappears as that state toggles between calls.
        boolean balledShell = bodyMob == Morph.ARMADILLO && PassiveApplier.isBalled(player);
        set(player, Attributes.ARMOR, ID_ARMADILLO_ARMOR,
                balledShell ? 15.0 : null, AttributeModifier.Operation.ADD_VALUE);

        // Dolphin or Axolotl bodies lose half of base speed whenever the player is out of water.
        boolean beached = (bodyMob == Morph.DOLPHIN || bodyMob == Morph.AXOLOTL) && !player.isInWater();
        set(player, Attributes.MOVEMENT_SPEED, ID_BEACHED_SLOW,
                beached ? -0.5 : null, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);

        // With the ender dragon body the knockback resistance modifier adds 1.0.
        boolean dragonBody = bodyMob == Morph.ENDER_DRAGON;
        set(player, Attributes.KNOCKBACK_RESISTANCE, ID_DRAGON_KNOCKBACK,
                dragonBody ? 1.0 : null, AttributeModifier.Operation.ADD_VALUE);

        // Scales armor toughness by 0.7 for an Evoker body that is not part of a full Evoker set.
        boolean evokerToughness = bodyMob == Morph.EVOKER && data.getFullSetMob() != Morph.EVOKER;
        set(player, Attributes.ARMOR_TOUGHNESS, ID_EVOKER_TOUGHNESS,
                evokerToughness ? -0.3 : null, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

        // Full Elder Guardian set gains 10 armor only while in water.
        boolean guardianMonument = data.getFullSetMob() == Morph.ELDER_GUARDIAN && player.isInWater();
        set(player, Attributes.ARMOR, ID_GUARDIAN_ARMOR,
                guardianMonument ? 10.0 : null, AttributeModifier.Operation.ADD_VALUE);

        // Breeze legs cancel fall damage completely (multiplier × 0).
        boolean breezeLegs = data.getEquippedMob(BodyPart.LEGS) == Morph.BREEZE;
        set(player, Attributes.FALL_DAMAGE_MULTIPLIER, ID_FALL_BREEZE,
                breezeLegs ? -1.0 : null, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

        // Cached once here and reused by the later legs rules.
        Morph legsMob = data.getEquippedMob(BodyPart.LEGS);
        // Only a positive legs speed is applied, as a fraction of base movement speed; 0.2 would
        // add 20% of base.
        Double legsSpeed = legsMob != null && legsMob.getLegsSpeed() > 0
                ? legsMob.getLegsSpeed() : null;
        set(player, Attributes.MOVEMENT_SPEED, ID_LEGS_SPEED,
                legsSpeed, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);

        // Generic arms reach goes on both interaction ranges, as a flat addition.
        Double armsReach = armsMob != null && armsMob.getArmsReach() > 0
                ? armsMob.getArmsReach() : null;
        set(player, Attributes.BLOCK_INTERACTION_RANGE, ID_ARMS_REACH_BLOCK_GEN,
                armsReach, AttributeModifier.Operation.ADD_VALUE);
        set(player, Attributes.ENTITY_INTERACTION_RANGE, ID_ARMS_REACH_ENTITY_GEN,
                armsReach, AttributeModifier.Operation.ADD_VALUE);

        // Cow body adds flat armor and toughness.
        boolean cowBody = bodyMob == Morph.COW;
        set(player, Attributes.ARMOR, ID_COW_ARMOR,
                cowBody ? 4.0 : null, AttributeModifier.Operation.ADD_VALUE);
        set(player, Attributes.ARMOR_TOUGHNESS, ID_COW_TOUGHNESS,
                cowBody ? 2.0 : null, AttributeModifier.Operation.ADD_VALUE);

        // nearAquatic queries entities in a box around the player, so it is only evaluated when
        // the body is Cod thanks to && short-circuiting.
        boolean codSchool = bodyMob == Morph.COD && nearAquatic(player);
        set(player, Attributes.ARMOR, ID_COD_ARMOR,
                codSchool ? 3.0 : null, AttributeModifier.Operation.ADD_VALUE);

        // Copper armor grows with oxidation stage: stage 2 gives 6 + 2 = 8 armor.
        boolean copperBody = bodyMob == Morph.COPPER_GOLEM;
        Double copperArmor = copperBody
                ? 6.0 + CopperOxidation.stage(player.getUUID()) : null;
        set(player, Attributes.ARMOR, ID_COPPER_ARMOR,
                copperArmor, AttributeModifier.Operation.ADD_VALUE);
        // Copper jump bonus shrinks by a quarter per stage: stage 0 gives +60% of base, stage 2
        // gives 0.6 × 0.5 = 0.3.
        boolean copperLegs = data.getEquippedMob(BodyPart.LEGS) == Morph.COPPER_GOLEM;
        Double copperJump = copperLegs
                ? 0.6 * (1 - 0.25 * CopperOxidation.stage(player.getUUID())) : null;
        set(player, Attributes.JUMP_STRENGTH, ID_COPPER_JUMP,
                copperJump, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        // Creaking arms add 1.0 knockback resistance.
        boolean creakingArms = armsMob == Morph.CREAKING;
        set(player, Attributes.KNOCKBACK_RESISTANCE, ID_CREAKING_KB,
                creakingArms ? 1.0 : null, AttributeModifier.Operation.ADD_VALUE);

        // Full-set rules start here; fset is null without a complete set, so every fset comparison
        // is then false.
        Morph fset = data.getFullSetMob();
        boolean camelStep = fset == Morph.CAMEL || fset == Morph.CAMEL_HUSK;
        set(player, Attributes.STEP_HEIGHT, ID_CAMEL_STEP,
                camelStep ? 0.9 : null, AttributeModifier.Operation.ADD_VALUE);
        // Full Cod set adds 4 to submerged mining speed.
        boolean codFull = fset == Morph.COD;
        set(player, Attributes.SUBMERGED_MINING_SPEED, ID_COD_MINING,
                codFull ? 4.0 : null, AttributeModifier.Operation.ADD_VALUE);
        // Camera distance targets 1.6 times the mob's visual size, capped at 13, and only the part
        // above 4 is added: an ender dragon gives min(13, 14.4) - 4 = 9, an elder guardian 5.76 -
        // 4 = 1.76, and a size of 2 gives 3.2, so no modifier.
        Double cameraDelta = null;
        if (fset != null) {
            double desired = Math.min(13.0, cameraVisualSize(fset) * 1.6);
            if (desired > 4.0) {
                cameraDelta = desired - 4.0;
            }
        }
        set(player, Attributes.CAMERA_DISTANCE, ID_CAMERA_DISTANCE,
                cameraDelta, AttributeModifier.Operation.ADD_VALUE);

        // Donkey legs add 0.4 step height.
        boolean donkeyLegs = legsMob == Morph.DONKEY;
        set(player, Attributes.STEP_HEIGHT, ID_DONKEY_STEP,
                donkeyLegs ? 0.4 : null, AttributeModifier.Operation.ADD_VALUE);

        // A Fox body loses 0.5 knockback resistance unless Fox legs are also worn.
        boolean foxBody = bodyMob == Morph.FOX;
        boolean foxLegs = legsMob == Morph.FOX;
        set(player, Attributes.KNOCKBACK_RESISTANCE, ID_FOX_KNOCKBACK,
                foxBody && !foxLegs ? -0.5 : null, AttributeModifier.Operation.ADD_VALUE);

        // Fox head with an empty main hand turns the item held in the fox mouth into bonus attack
        // damage; a non-positive bonus, or any item in the main hand, leaves the amount null and
        // removes the modifier.
        Double foxMouthAttack = null;
        if (data.getEquippedMob(BodyPart.HEAD) == Morph.FOX && player.getMainHandItem().isEmpty()) {
            double bonus = AbilityActions.mouthWeaponAttackBonus(data.getFoxMouth());
            if (bonus > 0) {
                foxMouthAttack = bonus;
            }
        }
        set(player, Attributes.ATTACK_DAMAGE, ID_FOX_MOUTH_ATTACK,
                foxMouthAttack, AttributeModifier.Operation.ADD_VALUE);

        // Frog body halves fall damage, while Frog legs remove it entirely; worn together the
        // product is 0.
        boolean frogBody = bodyMob == Morph.FROG;
        set(player, Attributes.FALL_DAMAGE_MULTIPLIER, ID_FROG_FALL,
                frogBody ? -0.5 : null, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

        boolean frogLegs = legsMob == Morph.FROG;
        set(player, Attributes.FALL_DAMAGE_MULTIPLIER, ID_FROG_LEGS_FALL,
                frogLegs ? -1.0 : null, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

        // Frog arms add 4 submerged mining speed.
        boolean frogArms = armsMob == Morph.FROG;
        set(player, Attributes.SUBMERGED_MINING_SPEED, ID_FROG_MINING,
                frogArms ? 4.0 : null, AttributeModifier.Operation.ADD_VALUE);

        // A Ghast body without Ghast legs takes -2.0 knockback resistance.
        boolean ghastMass = bodyMob == Morph.GHAST && legsMob != Morph.GHAST;
        set(player, Attributes.KNOCKBACK_RESISTANCE, ID_GHAST_KNOCKBACK,
                ghastMass ? -2.0 : null, AttributeModifier.Operation.ADD_VALUE);

        // Horse legs add 100% of base jump strength and cut fall damage to 20%; the step bonus
        // needs the full Horse set.
        boolean horseLegs = legsMob == Morph.HORSE;
        set(player, Attributes.JUMP_STRENGTH, ID_HORSE_JUMP,
                horseLegs ? 1.0 : null, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        set(player, Attributes.FALL_DAMAGE_MULTIPLIER, ID_HORSE_FALL,
                horseLegs ? -0.8 : null, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        set(player, Attributes.STEP_HEIGHT, ID_HORSE_STEP,
                fset == Morph.HORSE ? 0.4 : null, AttributeModifier.Operation.ADD_VALUE);

        // Iron Golem body gives +12 armor; Iron Golem legs give full knockback resistance.
        boolean golemBody = bodyMob == Morph.IRON_GOLEM;
        set(player, Attributes.ARMOR, ID_GOLEM_ARMOR,
                golemBody ? 12.0 : null, AttributeModifier.Operation.ADD_VALUE);
        boolean golemLegs = legsMob == Morph.IRON_GOLEM;
        set(player, Attributes.KNOCKBACK_RESISTANCE, ID_GOLEM_KNOCKBACK,
                golemLegs ? 1.0 : null, AttributeModifier.Operation.ADD_VALUE);

        // Scales toughness by 0.6 for an Illusioner body that is not part of a full set.
        boolean illusionerCloak = bodyMob == Morph.ILLUSIONER && fset != Morph.ILLUSIONER;
        set(player, Attributes.ARMOR_TOUGHNESS, ID_ILLUSIONER_TOUGHNESS,
                illusionerCloak ? -0.4 : null, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

        set(player, Attributes.FALL_DAMAGE_MULTIPLIER, ID_MAGMA_FALL,
                bodyMob == Morph.MAGMA_CUBE ? -1.0 : null, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

        set(player, Attributes.STEP_HEIGHT, ID_LLAMA_STEP,
                legsMob == Morph.LLAMA ? 0.4 : null, AttributeModifier.Operation.ADD_VALUE);
        // The caravan bonus depends on PassiveApplier alone and is not gated on any equipped part
        // here.
        boolean caravan = PassiveApplier.inCaravan(player.getUUID());
        set(player, Attributes.ARMOR, ID_LLAMA_CARAVAN,
                caravan ? 4.0 : null, AttributeModifier.Operation.ADD_VALUE);
        set(player, Attributes.STEP_HEIGHT, ID_MULE_STEP,
                legsMob == Morph.MULE ? 0.4 : null, AttributeModifier.Operation.ADD_VALUE);

        set(player, Attributes.FALL_DAMAGE_MULTIPLIER, ID_OCELOT_FALL,
                legsMob == Morph.OCELOT ? -0.9 : null, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

        set(player, Attributes.FALL_DAMAGE_MULTIPLIER, ID_PANDA_FALL,
                legsMob == Morph.PANDA ? -0.5 : null, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

        // A muddy Pig body without Pig legs loses 4 armor; muddiness is read from PassiveApplier.
        boolean pigMuddy = bodyMob == Morph.PIG && legsMob != Morph.PIG
                && PassiveApplier.isPigMuddy(player.getUUID());
        set(player, Attributes.ARMOR, ID_PIG_MUD,
                pigMuddy ? -4.0 : null, AttributeModifier.Operation.ADD_VALUE);

        // Matches held items whose registry path begins with golden_; an empty hand yields the
        // empty path and never matches. Damage and attack speed are each multiplied by 1.3.
        boolean goldenGrip = armsMob == Morph.PIGLIN && heldItemPath(player).startsWith("golden_");
        set(player, Attributes.ATTACK_DAMAGE, ID_PIGLIN_GOLD_DMG,
                goldenGrip ? 0.3 : null, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        set(player, Attributes.ATTACK_SPEED, ID_PIGLIN_GOLD_SPEED,
                goldenGrip ? 0.3 : null, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

        // Piglin Brute arms with any item in the axes tag multiply attack damage by 1.5.
        boolean bruteAxe = armsMob == Morph.PIGLIN_BRUTE
                && player.getMainHandItem().is(ItemTags.AXES);
        set(player, Attributes.ATTACK_DAMAGE, ID_BRUTE_AXE,
                bruteAxe ? 0.5 : null, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

        // Full knockback resistance only while sprinting with Piglin Brute legs.
        boolean bruteCharge = legsMob == Morph.PIGLIN_BRUTE && player.isSprinting();
        set(player, Attributes.KNOCKBACK_RESISTANCE, ID_BRUTE_CHARGE,
                bruteCharge ? 1.0 : null, AttributeModifier.Operation.ADD_VALUE);

        set(player, Attributes.ARMOR, ID_PILLAGER_ARMOR,
                bodyMob == Morph.PILLAGER ? 4.0 : null, AttributeModifier.Operation.ADD_VALUE);

        // Pufferfish body gains 10 armor while PassiveApplier reports it inflated.
        boolean inflated = bodyMob == Morph.PUFFERFISH
                && PassiveApplier.isPufferInflated(player.getUUID());
        set(player, Attributes.ARMOR, ID_PUFFER_INFLATE,
                inflated ? 10.0 : null, AttributeModifier.Operation.ADD_VALUE);

        set(player, Attributes.ARMOR, ID_RAVAGER_ARMOR,
                bodyMob == Morph.RAVAGER ? 10.0 : null, AttributeModifier.Operation.ADD_VALUE);
        // Ravager legs add flat 6 attack damage and full knockback resistance.
        boolean ravagerLegs = legsMob == Morph.RAVAGER;
        set(player, Attributes.ATTACK_DAMAGE, ID_RAVAGER_LEGS_DMG,
                ravagerLegs ? 6.0 : null, AttributeModifier.Operation.ADD_VALUE);
        set(player, Attributes.KNOCKBACK_RESISTANCE, ID_RAVAGER_KB,
                ravagerLegs ? 1.0 : null, AttributeModifier.Operation.ADD_VALUE);

        set(player, Attributes.FALL_DAMAGE_MULTIPLIER, ID_SHEEP_FALL,
                legsMob == Morph.SHEEP ? -0.4 : null, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

        // Shulker body gains 20 armor while its shell is reported closed.
        boolean sealed = bodyMob == Morph.SHULKER
                && PassiveApplier.isShellClosed(player.getUUID());
        set(player, Attributes.ARMOR, ID_SHULKER_SHELL,
                sealed ? 20.0 : null, AttributeModifier.Operation.ADD_VALUE);

        set(player, Attributes.SUBMERGED_MINING_SPEED, ID_SALMON_MINING,
                fset == Morph.SALMON ? 4.0 : null, AttributeModifier.Operation.ADD_VALUE);

        set(player, Attributes.ARMOR, ID_TURTLE_ARMOR,
                bodyMob == Morph.TURTLE ? 14.0 : null, AttributeModifier.Operation.ADD_VALUE);
        // Full Turtle set gets full knockback resistance only while shelled; the flat 14 armor
        // above needs only the body.
        boolean shelled = fset == Morph.TURTLE && PassiveApplier.isTurtleShelled(player.getUUID());
        set(player, Attributes.KNOCKBACK_RESISTANCE, ID_TURTLE_KB,
                shelled ? 1.0 : null, AttributeModifier.Operation.ADD_VALUE);

        // A Villager body without Villager legs multiplies attack damage by 0.
        boolean pacifist = bodyMob == Morph.VILLAGER && legsMob != Morph.VILLAGER;
        set(player, Attributes.ATTACK_DAMAGE, ID_VILLAGER_PACIFIST,
                pacifist ? -1.0 : null, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

        // Unlike the frenzy rule below, only the exact iron_axe and diamond_axe paths qualify,
        // giving damage × 1.8.
        boolean vindicatorAxe = armsMob == Morph.VINDICATOR
                && (heldItemPath(player).equals("iron_axe") || heldItemPath(player).equals("diamond_axe"));
        set(player, Attributes.ATTACK_DAMAGE, ID_VINDICATOR_AXE,
                vindicatorAxe ? 0.8 : null, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        // Full Vindicator set with any axe multiplies attack speed by 5.
        boolean frenzy = fset == Morph.VINDICATOR && player.getMainHandItem().is(ItemTags.AXES);
        set(player, Attributes.ATTACK_SPEED, ID_VINDICATOR_FRENZY,
                frenzy ? 4.0 : null, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

        set(player, Attributes.ARMOR, ID_WOLF_ARMOR,
                bodyMob == Morph.WOLF ? 6.0 : null, AttributeModifier.Operation.ADD_VALUE);
        // Pack state comes from PassiveApplier regardless of equipped parts; it scales attack
        // speed and armor by 1.2.
        boolean pack = PassiveApplier.inWolfPack(player.getUUID());
        set(player, Attributes.ATTACK_SPEED, ID_WOLF_PACK_SPEED,
                pack ? 0.2 : null, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        set(player, Attributes.ARMOR, ID_WOLF_PACK_ARMOR,
                pack ? 0.2 : null, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

        set(player, Attributes.KNOCKBACK_RESISTANCE, ID_ZOGLIN_KB,
                legsMob == Morph.ZOGLIN ? 1.0 : null, AttributeModifier.Operation.ADD_VALUE);

        // Zombie Horse legs add 50% of base jump strength and 0.4 step height.
        boolean zhorseLegs = legsMob == Morph.ZOMBIE_HORSE;
        set(player, Attributes.JUMP_STRENGTH, ID_ZHORSE_JUMP,
                zhorseLegs ? 0.5 : null, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        set(player, Attributes.STEP_HEIGHT, ID_ZHORSE_STEP,
                zhorseLegs ? 0.4 : null, AttributeModifier.Operation.ADD_VALUE);

        set(player, Attributes.ARMOR, ID_ZNAUTILUS_ARMOR,
                bodyMob == Morph.ZOMBIE_NAUTILUS ? 10.0 : null, AttributeModifier.Operation.ADD_VALUE);

        // A Zombie Villager body without matching legs multiplies armor toughness by 0.
        boolean infected = bodyMob == Morph.ZOMBIE_VILLAGER && legsMob != Morph.ZOMBIE_VILLAGER;
        set(player, Attributes.ARMOR_TOUGHNESS, ID_ZVILLAGER_TOUGHNESS,
                infected ? -1.0 : null, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

        // Zombified Piglin arms with a golden_ item multiply attack damage by 1.4.
        boolean rottenGoldGrip = armsMob == Morph.ZOMBIFIED_PIGLIN
                && heldItemPath(player).startsWith("golden_");
        set(player, Attributes.ATTACK_DAMAGE, ID_ZPIGLIN_GOLD_DMG,
                rottenGoldGrip ? 0.4 : null, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

        // Caps run last so the armor value they read already includes every armor modifier set
        // above.
        applyCatArmorCap(player, bodyMob == Morph.CAT && data.getFullSetMob() != Morph.CAT);
        applyArmorCap(player, ID_OCELOT_ARMOR_CAP, 12.0,
                bodyMob == Morph.OCELOT && legsMob != Morph.OCELOT
                        && data.getFullSetMob() != Morph.OCELOT);
    }

    /**
     * Returns the registry path of the main-hand item, such as golden_sword, or the empty string
     * for an empty hand so callers can test the path without a null check.
     */
    private static String heldItemPath(Player player) {
        ItemStack held = player.getMainHandItem();
        return held.isEmpty() ? "" : BuiltInRegistries.ITEM
                .getKey(held.getItem()).getPath();
    }

    // Stable per-player roll derived from the UUID, 15..30 health.
    private static double horseBodyHealth(Player player) {
        // floorMod keeps the remainder in 0..15 even for negative hash codes: a hash of -3 gives
        // 13, so 28 health.
        int roll = Math.floorMod(player.getUUID().hashCode(), 16);
        return 15 + roll;
    }

    /**
     * Size used for the camera rule: fixed values for the ender dragon and elder guardian,
     * otherwise the larger of the entity type's width and height.
     */
    private static double cameraVisualSize(Morph mob) {
        return switch (mob) {
            case ENDER_DRAGON -> 9.0;
            case ELDER_GUARDIAN -> 3.6;
            default -> {
                EntityDimensions dims =
                        mob.getEntityType().getDimensions();
                yield Math.max(dims.width(), dims.height());
            }
        };
    }

    /**
     * Cat armor cap fixed at 10.
     */
    private static void applyCatArmorCap(Player player, boolean capped) {
        applyArmorCap(player, ID_CAT_ARMOR_CAP, 10.0, capped);
    }

    /**
     * Clamps total armor down to cap by adding a negative flat modifier; it never raises armor
     * below the cap.
     */
    private static void applyArmorCap(Player player, Identifier id, double cap,
                                      boolean capped) {
        AttributeInstance armor = player.getAttribute(Attributes.ARMOR);
        if (armor == null) {
            return;
        }
        // The old cap modifier is removed first so getValue reports armor without it; otherwise
        // the cap would measure its own effect and drift.
        armor.removeModifier(id);
        // With 16 armor and a cap of 10 the modifier is 10 - 16 = -6; at or below the cap, or when
        // not capped, nothing is added and the removal above lifts any earlier cap.
        if (capped && armor.getValue() > cap) {
            armor.addOrUpdateTransientModifier(new AttributeModifier(id,
                    cap - armor.getValue(), AttributeModifier.Operation.ADD_VALUE));
        }
    }

    /**
     * True when any fish, dolphin or axolotl other than the player is inside the player's box
     * grown by 5 blocks on every side.
     */
    private static boolean nearAquatic(Player player) {
        AABB box = player.getBoundingBox().inflate(5.0);
        for (LivingEntity living
                : player.level().getEntitiesOfClass(LivingEntity.class, box)) {
            // The player is a LivingEntity inside its own box, so it is skipped explicitly.
            if (living == player) {
                continue;
            }
            if (living instanceof AbstractFish
                    || living instanceof Dolphin
                    || living instanceof Axolotl) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the modifiers sync can add without evaluating any condition; a rule added to sync
     * needs a matching line here with the same attribute and identifier.
     */
    public static void clear(Player player) {
        remove(player, Attributes.MAX_HEALTH, ID_HEALTH);
        remove(player, Attributes.ATTACK_DAMAGE, ID_ATTACK);
        remove(player, Attributes.BLOCK_INTERACTION_RANGE, ID_REACH_BLOCK);
        remove(player, Attributes.ENTITY_INTERACTION_RANGE, ID_REACH_ENTITY);
        remove(player, Attributes.JUMP_STRENGTH, ID_JUMP);
        remove(player, Attributes.FALL_DAMAGE_MULTIPLIER, ID_FALL_GOAT);
        remove(player, Attributes.FALL_DAMAGE_MULTIPLIER, ID_FALL_BLAZE);
        remove(player, Attributes.MOVEMENT_SPEED, ID_SPIDER_ARMOR);
        remove(player, Attributes.FALL_DAMAGE_MULTIPLIER, ID_ALLAY_FALL);
        remove(player, Attributes.ARMOR, ID_ARMADILLO_ARMOR);
        remove(player, Attributes.MOVEMENT_SPEED, ID_BEACHED_SLOW);
        remove(player, Attributes.KNOCKBACK_RESISTANCE, ID_DRAGON_KNOCKBACK);
        remove(player, Attributes.ARMOR_TOUGHNESS, ID_EVOKER_TOUGHNESS);
        remove(player, Attributes.ARMOR, ID_GUARDIAN_ARMOR);
        remove(player, Attributes.FALL_DAMAGE_MULTIPLIER, ID_FALL_BREEZE);
        remove(player, Attributes.MOVEMENT_SPEED, ID_LEGS_SPEED);
        remove(player, Attributes.BLOCK_INTERACTION_RANGE, ID_ARMS_REACH_BLOCK_GEN);
        remove(player, Attributes.ENTITY_INTERACTION_RANGE, ID_ARMS_REACH_ENTITY_GEN);
        remove(player, Attributes.ARMOR, ID_COW_ARMOR);
        remove(player, Attributes.ARMOR_TOUGHNESS, ID_COW_TOUGHNESS);
        remove(player, Attributes.ARMOR, ID_COD_ARMOR);
        remove(player, Attributes.ARMOR, ID_COPPER_ARMOR);
        remove(player, Attributes.JUMP_STRENGTH, ID_COPPER_JUMP);
        remove(player, Attributes.KNOCKBACK_RESISTANCE, ID_CREAKING_KB);
        remove(player, Attributes.ARMOR, ID_CAT_ARMOR_CAP);
        remove(player, Attributes.STEP_HEIGHT, ID_CAMEL_STEP);
        remove(player, Attributes.SUBMERGED_MINING_SPEED, ID_COD_MINING);
        remove(player, Attributes.CAMERA_DISTANCE, ID_CAMERA_DISTANCE);
        remove(player, Attributes.STEP_HEIGHT, ID_DONKEY_STEP);
        remove(player, Attributes.KNOCKBACK_RESISTANCE, ID_FOX_KNOCKBACK);
        remove(player, Attributes.ATTACK_DAMAGE, ID_FOX_MOUTH_ATTACK);
        remove(player, Attributes.FALL_DAMAGE_MULTIPLIER, ID_FROG_FALL);
        remove(player, Attributes.FALL_DAMAGE_MULTIPLIER, ID_FROG_LEGS_FALL);
        remove(player, Attributes.SUBMERGED_MINING_SPEED, ID_FROG_MINING);
        remove(player, Attributes.KNOCKBACK_RESISTANCE, ID_GHAST_KNOCKBACK);
        remove(player, Attributes.JUMP_STRENGTH, ID_HORSE_JUMP);
        remove(player, Attributes.FALL_DAMAGE_MULTIPLIER, ID_HORSE_FALL);
        remove(player, Attributes.STEP_HEIGHT, ID_HORSE_STEP);
        remove(player, Attributes.ARMOR, ID_GOLEM_ARMOR);
        remove(player, Attributes.KNOCKBACK_RESISTANCE, ID_GOLEM_KNOCKBACK);
        remove(player, Attributes.ARMOR_TOUGHNESS, ID_ILLUSIONER_TOUGHNESS);
        remove(player, Attributes.FALL_DAMAGE_MULTIPLIER, ID_MAGMA_FALL);
        remove(player, Attributes.STEP_HEIGHT, ID_LLAMA_STEP);
        remove(player, Attributes.ARMOR, ID_LLAMA_CARAVAN);
        remove(player, Attributes.STEP_HEIGHT, ID_MULE_STEP);
        remove(player, Attributes.ARMOR, ID_OCELOT_ARMOR_CAP);
        remove(player, Attributes.FALL_DAMAGE_MULTIPLIER, ID_OCELOT_FALL);
        remove(player, Attributes.FALL_DAMAGE_MULTIPLIER, ID_PANDA_FALL);
        remove(player, Attributes.ARMOR, ID_PIG_MUD);
        remove(player, Attributes.ATTACK_DAMAGE, ID_PIGLIN_GOLD_DMG);
        remove(player, Attributes.ATTACK_SPEED, ID_PIGLIN_GOLD_SPEED);
        remove(player, Attributes.ATTACK_DAMAGE, ID_BRUTE_AXE);
        remove(player, Attributes.KNOCKBACK_RESISTANCE, ID_BRUTE_CHARGE);
        remove(player, Attributes.ARMOR, ID_PILLAGER_ARMOR);
        remove(player, Attributes.ARMOR, ID_PUFFER_INFLATE);
        remove(player, Attributes.ARMOR, ID_RAVAGER_ARMOR);
        remove(player, Attributes.ATTACK_DAMAGE, ID_RAVAGER_LEGS_DMG);
        remove(player, Attributes.KNOCKBACK_RESISTANCE, ID_RAVAGER_KB);
        remove(player, Attributes.FALL_DAMAGE_MULTIPLIER, ID_SHEEP_FALL);
        remove(player, Attributes.ARMOR, ID_SHULKER_SHELL);
        remove(player, Attributes.SUBMERGED_MINING_SPEED, ID_SALMON_MINING);
        remove(player, Attributes.ARMOR, ID_TURTLE_ARMOR);
        remove(player, Attributes.KNOCKBACK_RESISTANCE, ID_TURTLE_KB);
        remove(player, Attributes.ATTACK_DAMAGE, ID_VILLAGER_PACIFIST);
        remove(player, Attributes.ATTACK_DAMAGE, ID_VINDICATOR_AXE);
        remove(player, Attributes.ATTACK_SPEED, ID_VINDICATOR_FRENZY);
        remove(player, Attributes.ARMOR, ID_WOLF_ARMOR);
        remove(player, Attributes.ATTACK_SPEED, ID_WOLF_PACK_SPEED);
        remove(player, Attributes.ARMOR, ID_WOLF_PACK_ARMOR);
        remove(player, Attributes.KNOCKBACK_RESISTANCE, ID_ZOGLIN_KB);
        remove(player, Attributes.JUMP_STRENGTH, ID_ZHORSE_JUMP);
        remove(player, Attributes.STEP_HEIGHT, ID_ZHORSE_STEP);
        remove(player, Attributes.ARMOR, ID_ZNAUTILUS_ARMOR);
        remove(player, Attributes.ARMOR_TOUGHNESS, ID_ZVILLAGER_TOUGHNESS);
        remove(player, Attributes.ATTACK_DAMAGE, ID_ZPIGLIN_GOLD_DMG);
    }

    /**
     * Only the four worn armor slots; hands and the offhand are not checked.
     */
    private static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD,
            EquipmentSlot.CHEST,
            EquipmentSlot.LEGS,
            EquipmentSlot.FEET
    };

    /**
     * True as soon as any armor slot holds a non-empty stack.
     */
    private static boolean wearsArmor(Player player) {
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            if (!player.getItemBySlot(slot).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Central add/update/remove step for one modifier: null removes it, a value installs it as a
     * transient modifier, which is not saved with the player, so sync must run again to restore
     * effects after reload.
     */
    private static void set(Player player, Holder<Attribute> attribute,
                            Identifier id, Double amount, AttributeModifier.Operation op) {
        AttributeInstance instance = player.getAttribute(attribute);
        // A player lacking this attribute is left unchanged.
        if (instance == null) {
            return;
        }
        if (amount == null) {
            instance.removeModifier(id);
        } else {
            AttributeModifier existing = instance.getModifier(id);
            // Skips rewriting when the same amount and operation are already present, so repeated
            // syncs with unchanged state do not replace the modifier each call.
            if (existing == null || existing.amount() != amount || existing.operation() != op) {
                instance.addOrUpdateTransientModifier(new AttributeModifier(id, amount, op));
            }
        }
    }

    /**
     * Removal-only counterpart of set, also skipping attributes the player lacks.
     */
    private static void remove(Player player, Holder<Attribute> attribute,
                               Identifier id) {
        AttributeInstance instance = player.getAttribute(attribute);
        if (instance != null) {
            instance.removeModifier(id);
        }
    }
}
