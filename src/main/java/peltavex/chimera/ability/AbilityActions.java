package peltavex.chimera.ability;

import java.util.List;

import peltavex.chimera.data.ChimeraState;
import peltavex.chimera.data.DonkeyStorage;
import peltavex.chimera.duck.ChimeraEntityAccess;
import peltavex.chimera.morph.BodyPart;
import peltavex.chimera.morph.Morph;

import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.Prediction;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.camel.CamelHusk;
import net.minecraft.world.entity.animal.equine.ZombieHorse;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.entity.projectile.hurtingprojectile.DragonFireball;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.entity.projectile.hurtingprojectile.WitherSkull;
import net.minecraft.world.entity.projectile.hurtingprojectile.windcharge.WindCharge;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Active abilities, one per body part, plus the full-set abilities.
 */
public final class AbilityActions {

    private AbilityActions() {}

    /** Dispatch a part's ability; returns true if it fired. */
    public static boolean runPart(Morph mob, BodyPart part, ServerPlayer player) {
        // Each case tests the part first. Thanks to &&, a wrong part returns false without calling
        // the ability.
        ServerLevel level = player.level();
        return switch (mob) {
            case ALLAY -> part == BodyPart.HEAD && allaySweep(player, level);
            case BLAZE -> part == BodyPart.ARMS && fireballBarrage(player, level);
            case BREEZE -> part == BodyPart.ARMS && windCharge(player, level);
            case EVOKER -> part == BodyPart.ARMS && evokerArms(player, level);
            case ARMADILLO -> part == BodyPart.BODY
                    && PassiveApplier.toggleBall(player, level);
            case CREEPER -> part == BodyPart.HEAD && creeperScare(player, level);
            case CAMEL -> part == BodyPart.HEAD && camelSpit(player, level, false);
            case CAMEL_HUSK -> part == BodyPart.HEAD && camelSpit(player, level, true);
            case DONKEY -> part == BodyPart.BODY && openDonkeyStorage(player);
            case ELDER_GUARDIAN -> part == BodyPart.ARMS
                    && guardianLaser(player, level, "elder_guardian:arms", false);
            // ENDER_DRAGON is the only mob with three active parts. LEGS has none.
            case ENDER_DRAGON -> switch (part) {
                case HEAD -> dragonBreath(player, level);
                case BODY -> PassiveApplier.toggleDragonBreaking(player);
                case ARMS -> PassiveApplier.toggleDragonFlight(player, level);
                default -> false;
            };
            case ENDERMAN -> part == BodyPart.LEGS && enderTeleport(player, level);
            case FOX -> part == BodyPart.HEAD && foxMouth(player);
            case FROG -> part == BodyPart.HEAD && frogTongue(player, level);
            case GHAST -> part == BodyPart.BODY && ghastFireball(player, level);
            case GOAT -> part == BodyPart.HEAD && ramDash(player, level, isGoatFullSet(player));
            case GUARDIAN -> part == BodyPart.HEAD
                    && guardianLaser(player, level, "guardian:head",
                    ChimeraState.getData(player).getFullSetMob() == Morph.GUARDIAN);
            case LLAMA -> switch (part) {
                case HEAD -> llamaSpit(player, level);
                // LLAMA BODY opens the same storage as DONKEY BODY.
                case BODY -> openDonkeyStorage(player);
                default -> false;
            };
            case MULE -> part == BodyPart.BODY && openMuleStorage(player);
            case RAVAGER -> part == BodyPart.HEAD && ravagerRoar(player, level);
            case SHULKER -> part == BodyPart.HEAD && shulkerHead(player, level);
            case SNIFFER -> part == BodyPart.HEAD && snifferSniff(player, level);
            case SNOW_GOLEM -> part == BodyPart.HEAD && snowGolemVolley(player, level);
            case SULFUR_CUBE -> part == BodyPart.BODY && sulfurSwallow(player, level);
            case WITHER -> part == BodyPart.HEAD && fireWitherSkull(player, level, false);
            case WANDERING_TRADER -> part == BodyPart.ARMS && summonTraderLlamas(player, level);
            case ZOGLIN -> part == BodyPart.HEAD && zoglinTuskToss(player, level);
            case ZOMBIE -> part == BodyPart.HEAD && zombieReinforcements(player, level);
            default -> false;
        };
    }

    /** Dispatch a full set's ability; returns true if it fired. */
    public static boolean runFullSet(Morph mob, ServerPlayer player) {
        ServerLevel level = player.level();
        return switch (mob) {
            case CREEPER -> {
                // put() replaces any pending countdown, so recasting restarts the 50-tick (2.5 s)
                // fuse instead of queuing a second blast.
                PENDING_DETONATIONS.put(player.getUUID(), CREEPER_CHARGE);
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.CREEPER_PRIMED, SoundSource.PLAYERS, 1.0F, 1.0F);
                yield true;
            }
            case ZOMBIE -> summonZombieHorseMount(player, level);
            case WARDEN -> {
                // A recast restarts the 34-tick wind-up, because only one boom per caster can be
                // pending.
                PENDING_BOOMS.put(player.getUUID(), SONIC_BOOM_WINDUP);
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.WARDEN_SONIC_CHARGE, SoundSource.PLAYERS, 1.0F, 1.0F);
                yield true;
            }
            case GLOW_SQUID -> glowSquidFlash(player, level);
            case HORSE -> openDonkeyStorage(player);
            case HUSK -> summonHuskMount(player, level);
            case SQUID -> squidInkCloud(player, level);
            case WITCH -> restockPotionSatchel(player, level);
            default -> false;
        };
    }

    /** Full set WITCH — hand out a fresh set of potions. */
    private static boolean restockPotionSatchel(ServerPlayer player, ServerLevel level) {
        // Four new potions are handed out on every cast. Existing stock is not checked.
        List<ItemStack> potions = List.of(
                PotionContents.createItemStack(Items.POTION, Potions.STRONG_HEALING),
                PotionContents.createItemStack(Items.POTION, Potions.STRONG_SWIFTNESS),
                PotionContents.createItemStack(Items.POTION, Potions.FIRE_RESISTANCE),
                PotionContents.createItemStack(Items.SPLASH_POTION, Potions.STRONG_HARMING));
        for (ItemStack potion : potions) {
            player.getInventory().placeItemBackInInventory(potion, Prediction.SERVER_ONLY);
        }
        player.sendSystemMessage(Component.translatable("chimera.msg.witch_satchel"), true);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.WITCH_DRINK, SoundSource.PLAYERS, 1.0F, 0.8F);
        return true;
    }

    /** Full set ZOMBIE — mount a saddled zombie horse and get an iron spear if missing. */
    private static boolean summonZombieHorseMount(ServerPlayer player, ServerLevel level) {
        ZombieHorse steed = EntityTypes.ZOMBIE_HORSE.create(level, EntitySpawnReason.MOB_SUMMONED);
        if (steed == null) return false;
        steed.snapTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), 0);
        steed.setTamed(true);
        steed.setItemSlot(EquipmentSlot.SADDLE, new ItemStack(Items.SADDLE));
        // A drop chance of 0 keeps the saddle from dropping when the mount dies.
        steed.setDropChance(EquipmentSlot.SADDLE, 0.0F);
        // The mount is added to the level before the player is put on it.
        level.addFreshEntity(steed);
        player.startRiding(steed, true, true);
        boolean hasSpear = false;
        Inventory inv = player.getInventory();
        // The scan covers every slot and stops at the first iron spear. A spear is given only when
        // none is held.
        for (int i = 0; i < inv.getContainerSize() && !hasSpear; i++) {
            hasSpear = inv.getItem(i).is(Items.IRON_SPEAR);
        }
        if (!hasSpear) player.addItem(new ItemStack(Items.IRON_SPEAR));
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ZOMBIE_HORSE_AMBIENT, SoundSource.PLAYERS, 1.0F, 1.0F);
        return true;
    }

    /** Full set GLOW_SQUID — a glowing flash that makes nearby mobs lose track,
     *  freezes them in place briefly and blinds them. */
    private static boolean glowSquidFlash(ServerPlayer player, ServerLevel level) {
        double cy = player.getY() + player.getBbHeight() * 0.5;
        level.sendParticles(ColorParticleOption.create(ParticleTypes.FLASH, 0xFF7FFFE8),
                player.getX(), cy, player.getZ(), 2, 0.1, 0.1, 0.1, 0.0);
        level.sendParticles(ParticleTypes.GLOW, player.getX(), cy, player.getZ(),
                60, 2.0, 1.5, 2.0, 0.15);
        for (Mob mob : level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(10.0))) {
            mob.setTarget(null);
            mob.getNavigation().stop();
            // Horizontal motion is zeroed and vertical motion is kept, so falling or jumping mobs
            // still finish their arc.
            mob.setDeltaMovement(mob.getDeltaMovement().multiply(0, 1, 0));
            // The 80-tick (4 s) effects are applied with no particles or icon. The blindness lasts
            // longer, at 300 ticks (15 s).
            mob.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 80, 9, false, false, false));
            mob.addEffect(new MobEffectInstance(MobEffects.JUMP_BOOST, 80, 128, false, false, false));
            mob.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 300, 0, false, false, false));
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.GLOW_SQUID_AMBIENT, SoundSource.PLAYERS, 1.5F, 1.6F);
        return true;
    }

    /** Full set HUSK — mount a saddled camel husk and get an iron spear if missing. */
    private static boolean summonHuskMount(ServerPlayer player, ServerLevel level) {
        CamelHusk husk = EntityTypes.CAMEL_HUSK.create(level, EntitySpawnReason.MOB_SUMMONED);
        if (husk == null) return false;
        husk.snapTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), 0);
        husk.setTamed(true);
        husk.setItemSlot(EquipmentSlot.SADDLE, new ItemStack(Items.SADDLE));
        husk.setDropChance(EquipmentSlot.SADDLE, 0.0F);
        level.addFreshEntity(husk);
        player.startRiding(husk, true, true);
        boolean hasSpear = false;
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize() && !hasSpear; i++) {
            hasSpear = inv.getItem(i).is(Items.IRON_SPEAR);
        }
        if (!hasSpear) player.addItem(new ItemStack(Items.IRON_SPEAR));
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.CAMEL_HUSK_STAND, SoundSource.PLAYERS, 1.0F, 1.0F);
        return true;
    }

    /**
     * WITHER HEAD — one wither skull along the look. {@code dangerous} makes it
     * a dangerous (blue) skull.
     */
    public static boolean fireWitherSkull(ServerPlayer player, ServerLevel level, boolean dangerous) {
        Vec3 look = player.getLookAngle().normalize();
        WitherSkull skull = new WitherSkull(level, player, look);
        skull.setDangerous(dangerous);
        // Start past the player so the skull never spawns on them (which
        // would instantly explode and knock them back).
        Vec3 muzzle = player.getEyePosition().add(look.scale(
                Math.max(1.5, player.getBbWidth() * 0.75 + 0.8)));
        skull.snapTo(muzzle.x, muzzle.y, muzzle.z, player.getYRot(), player.getXRot());
        level.addFreshEntity(skull);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.WITHER_SHOOT, SoundSource.PLAYERS, 1.0F,
                dangerous ? 0.8F : 1.0F);
        return true;
    }

    private static boolean summonTraderLlamas(ServerPlayer player, ServerLevel level) {
        // Both llamas aimed at the nearest hostile mob, if any.
        LivingEntity aggro = null;
        // Starting "best" at 24² restricts the pick to a sphere of radius 24 inside the
        // cube-shaped search box.
        double best = 24.0 * 24.0;
        for (LivingEntity le : level.getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(24.0))) {
            if (le == player || !(le instanceof net.minecraft.world.entity.monster.Enemy)
                    || !le.isAlive()) continue;
            double d = le.distanceToSqr(player);
            if (d < best) { best = d; aggro = le; }
        }
        for (int i = 0; i < 2; i++) {
            net.minecraft.world.entity.animal.equine.TraderLlama llama =
                    EntityTypes.TRADER_LLAMA.create(level,
                            EntitySpawnReason.MOB_SUMMONED);
            if (llama == null) continue;
            // The two llamas go 1.2 blocks to either side along X, whatever way the player faces.
            llama.snapTo(player.getX() + (i == 0 ? 1.2 : -1.2), player.getY(),
                    player.getZ(), player.getYRot(), 0);
            // Only a Mob is passed on as the target. Without one, the llamas spawn with no target.
            if (aggro instanceof Mob m) llama.setTarget(m);
            level.addFreshEntity(llama);
            SummonedAllies.register(llama, player, 2400);
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.LLAMA_ANGRY, SoundSource.PLAYERS, 1.0F, 1.0F);
        return true;
    }

    /**
     * ZOGLIN HEAD — tusk toss: a short forward cone hits everything in it for 5
     * and flings it up, and disables any raised shield. Melee range (no true projectile).
     */
    private static boolean zoglinTuskToss(ServerPlayer player, ServerLevel level) {
        Vec3 look = player.getLookAngle().multiply(1, 0, 1);
        // Looking straight up or down leaves an almost zero horizontal vector. In that case +Z is
        // used so the cone and the push still have a direction.
        if (look.lengthSqr() < 1.0E-4) look = new Vec3(0, 0, 1);
        look = look.normalize();
        AABB cone = player.getBoundingBox().expandTowards(look.scale(4.0)).inflate(1.5, 1.0, 1.5);
        boolean any = false;
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, cone)) {
            if (e == player) continue;
            Vec3 to = e.position().subtract(player.position());
            // A dot product below 0.3 drops anything more than about 72° off the flattened forward
            // direction. An entity standing exactly on the caster's position is always hit.
            if (to.lengthSqr() > 1.0E-4 && to.normalize().dot(look) < 0.3) continue;
            any = true;
            e.hurtServer(level, level.damageSources().mobAttack(player), 5.0F);
            e.push(look.x * 0.5, 1.2, look.z * 0.5);
            if (e instanceof Player target && target.isBlocking()) {
                // The use item is read before stopUsingItem(), which clears it. The cooldown then
                // goes on that shield stack for 100 ticks (5 s).
                ItemStack shield = target.getUseItem();
                target.stopUsingItem();
                target.getCooldowns().addCooldown(shield, 100);
            }
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ZOGLIN_ATTACK, SoundSource.PLAYERS, 1.2F, 1.0F);
        return true;
    }

    /**
     * ZOMBIE HEAD — herding call: summon 3 zombie allies near the player
     * that attack the nearest hostile mob, each with a few rising block
     * particles.
     */
    private static boolean zombieReinforcements(ServerPlayer player, ServerLevel level) {
        LivingEntity aggro = null;
        // The nearest hostile within a radius of 20 becomes the target. If there is none, the
        // zombies are summoned without one.
        double best = 20.0 * 20.0;
        for (LivingEntity le : level.getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(20.0))) {
            if (le == player || !(le instanceof net.minecraft.world.entity.monster.Enemy)
                    || !le.isAlive()) continue;
            double d = le.distanceToSqr(player);
            if (d < best) { best = d; aggro = le; }
        }
        summonZombieAllies(player, level, 3, aggro);
        return true;
    }

    /** Summons {@code count} zombie allies in a ring around the player, aimed at {@code aggro} if given. */
    public static void summonZombieAllies(ServerPlayer player, ServerLevel level,
                                          int count, LivingEntity aggro) {
        for (int i = 0; i < count; i++) {
            net.minecraft.world.entity.monster.zombie.Zombie z =
                    EntityTypes.ZOMBIE.create(level,
                            EntitySpawnReason.MOB_SUMMONED);
            if (z == null) continue;
            // Allies are spread evenly on a circle of radius 1.5. For count = 3 they sit at 0°,
            // 120° and 240°. The max(1, …) keeps the division defined for a count of 0.
            double ang = i * (2 * Math.PI / Math.max(1, count));
            z.snapTo(player.getX() + Math.cos(ang) * 1.5, player.getY(),
                    player.getZ() + Math.sin(ang) * 1.5, player.getYRot(), 0);
            if (aggro != null) z.setTarget(aggro);
            level.addFreshEntity(z);
            SummonedAllies.register(z, player, 1200);
            // Each zombie gets particles of the block under its own spot, so they match the ground
            // it rose from.
            level.sendParticles(new net.minecraft.core.particles.BlockParticleOption(
                            ParticleTypes.BLOCK,
                            level.getBlockState(z.blockPosition().below())),
                    z.getX(), z.getY() + 0.2, z.getZ(), 12, 0.3, 0.2, 0.3, 0.0);
        }
        // The sound plays even when no zombie could be created.
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ZOMBIE_AMBIENT, SoundSource.PLAYERS, 1.2F, 0.8F);
    }

    /** LLAMA HEAD — spit: a tracer that lightly hurts and knocks back the first
     *  hit target. */
    private static boolean llamaSpit(ServerPlayer player, ServerLevel level) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        for (double d = 1.0; d < 20.0; d += 1.0) {
            Vec3 p = eye.add(look.scale(d));
            level.sendParticles(ParticleTypes.SPIT,
                    p.x, p.y, p.z, 1, 0, 0, 0, 0.0);
        }
        HitResult hit = ProjectileUtil.getHitResultOnViewVector(player,
                e -> e instanceof LivingEntity && e != player && e.isAlive(), 20.0);
        if (hit instanceof net.minecraft.world.phys.EntityHitResult ehit
                && ehit.getEntity() instanceof LivingEntity target) {
            target.hurtServer(level, level.damageSources().mobAttack(player), 1.0F);
            // The push uses only the horizontal part of the look. The lift is always 0.6.
            target.push(look.x * 2.4, 0.6, look.z * 2.4);
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.LLAMA_SPIT, SoundSource.PLAYERS, 1.2F, 1.1F);
        return true;
    }

    /**
     * MULE BODY — store items in a separate 36-slot inventory persisted on the
     * player's ChimeraData. Separate from the donkey storage so each exists
     * independently.
     */
    private static boolean openMuleStorage(ServerPlayer player) {
        peltavex.chimera.data.ChimeraData data = ChimeraState.getData(player);
        net.minecraft.core.NonNullList<ItemStack> items = data.getMuleStorage();
        Runnable save = () -> ChimeraState.get(player.level().getServer()).setDirty();
        // The save callback marks the saved data dirty so that edits made through the menu are
        // persisted.
        DonkeyStorage container = new DonkeyStorage(items, save);
        player.openMenu(new net.minecraft.world.SimpleMenuProvider(
                (syncId, inv, p) -> new net.minecraft.world.inventory.ChestMenu(
                        MenuType.GENERIC_9x4, syncId, inv, container, 4),
                Component.translatable("chimera.container.mule")));
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.MULE_CHEST, SoundSource.PLAYERS, 0.8F, 1.0F);
        return true;
    }

    /**
     * FOX HEAD — put the held item into the fox's "mouth", or, if the mouth is
     * already filled, swap it with the held item or hand it back. Only items
     * accepted by {@link #isMouthItem} fit.
     */
    private static boolean foxMouth(ServerPlayer player) {
        peltavex.chimera.data.ChimeraData data = ChimeraState.getData(player);
        ItemStack mouth = data.getFoxMouth();
        ItemStack held = player.getMainHandItem();
        if (mouth.isEmpty()) {
            // Bite the held item into the mouth, or warn.
            if (held.isEmpty() || !isMouthItem(held)) {
                player.sendSystemMessage(
                        Component.translatable("chimera.msg.fox_mouth_invalid"), true);
                return false;
            }
            // A copy is stored so the mouth holds its own stack, independent of whatever ends up
            // in the hand.
            data.setFoxMouth(held.copy());
            player.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        } else {
            // Spit the stored item back. A fitting held item is swapped in;
            // otherwise the stored item goes to a free hand or the inventory.
            ItemStack stored = mouth.copy();
            if (!held.isEmpty() && isMouthItem(held)) {
                data.setFoxMouth(held.copy());
                player.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, stored);
            } else {
                data.setFoxMouth(ItemStack.EMPTY);
                if (held.isEmpty()) {
                    player.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, stored);
                } else {
                    // Here the held item is not fit for the mouth, so it stays in the hand and the
                    // stored one goes to the inventory instead.
                    player.getInventory().placeItemBackInInventory(stored,
                            Prediction.SERVER_ONLY);
                }
            }
        }
        // Reached only after a change to the mouth. The early return above leaves the data
        // untouched and unsaved.
        ChimeraState.get(player.level().getServer()).setDirty();
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.FOX_EAT, SoundSource.PLAYERS, 0.8F, 1.0F);
        return true;
    }

    /**
     * What counts as an item that fits the fox's mouth — food, a tool (any tool
     * component), or any weapon-like item (one that adds main-hand attack damage).
     */
    public static boolean isMouthItem(ItemStack stack) {
        if (stack.has(DataComponents.FOOD) || stack.has(DataComponents.TOOL)) return true;
        return mouthWeaponAttackBonus(stack) > 0;
    }

    /**
     * Extra main-hand attack damage an item grants — the sum of its
     * {@code ADD_VALUE} attack-damage modifiers that apply to the main hand.
     * Items without such modifiers report 0.
     */
    public static double mouthWeaponAttackBonus(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return 0.0;
        net.minecraft.world.item.component.ItemAttributeModifiers mods =
                stack.get(DataComponents.ATTRIBUTE_MODIFIERS);
        if (mods == null) return 0.0;
        double sum = 0.0;
        for (net.minecraft.world.item.component.ItemAttributeModifiers.Entry e : mods.modifiers()) {
            // Only ADD_VALUE attack-damage modifiers for the main hand count. Multiplier
            // operations and other slots are ignored. For example, modifiers of +5 and −1 give 4,
            // and a total of 0 or less is not a weapon for isMouthItem.
            if (e.attribute().value() == net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE.value()
                    && e.slot().test(EquipmentSlot.MAINHAND)
                    && e.modifier().operation()
                    == net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_VALUE) {
                sum += e.modifier().amount();
            }
        }
        return sum;
    }

    /**
     * FROG HEAD — tongue flick. Tiny cube mobs (size ≤ 1) along the tongue are
     * killed and nearby dropped items are pulled to the caster. Full set FROG
     * also swallows a TNT block in front and spits it out primed on the next use.
     */
    private static final java.util.Set<java.util.UUID> frogSwallowedTnt =
            new java.util.HashSet<>();
    /**
     * This range is shared by the tongue reach, the TNT lick, the item pull radius and the
     * particle streak.
     */
    private static final double FROG_TONGUE_RANGE = 6.0;

    private static boolean frogTongue(ServerPlayer player, ServerLevel level) {
        boolean fullSet = ChimeraState.getData(player).getFullSetMob() == Morph.FROG;
        java.util.UUID uuid = player.getUUID();
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle().normalize();

        // Only the full set reads or fills the stomach. A TNT swallowed earlier stays held if the
        // set is broken, and tongue uses fall through to the normal lick.
        if (fullSet) {
            // Fire a stomach-held TNT out as a live explosive.
            if (frogSwallowedTnt.remove(uuid)) {
                PrimedTnt tnt = new PrimedTnt(level, eye.x + look.x, eye.y + look.y,
                        eye.z + look.z, player);
                tnt.setDeltaMovement(look.scale(1.4));
                tnt.setFuse(50);
                level.addFreshEntity(tnt);
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.CREEPER_PRIMED, SoundSource.PLAYERS, 1.0F, 1.2F);
                return true;
            }
            // No stomach TNT — lick a TNT block in front and swallow it whole (gone).
            BlockHitResult bhit = level.clip(new ClipContext(
                    eye, eye.add(look.scale(FROG_TONGUE_RANGE)),
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, player));
            if (bhit.getType() == HitResult.Type.BLOCK
                    && level.getBlockState(bhit.getBlockPos()).is(Blocks.TNT)) {
                level.removeBlock(bhit.getBlockPos(), false);
                frogSwallowedTnt.add(uuid);
                tongueFx(level, eye, look);
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.FROG_TONGUE, SoundSource.PLAYERS, 1.0F, 0.8F);
                return true;
            }
        }

        // Kill tiny cube mobs in the tongue's line and pull nearby items in.
        AABB reach = player.getBoundingBox().expandTowards(look.scale(FROG_TONGUE_RANGE)).inflate(1.0);
        for (LivingEntity le : level.getEntitiesOfClass(LivingEntity.class, reach)) {
            if (le == player) continue;
            if (le instanceof net.minecraft.world.entity.monster.cubemob.AbstractCubeMob slime
                    && slime.getSize() <= 1) {
                Vec3 v = le.position().add(0, le.getBbHeight() * 0.5, 0);
                double s = v.subtract(eye).dot(look);
                if (s < 0 || s > FROG_TONGUE_RANGE) continue;
                // s is the distance along the tongue. A cube mob counts only if its centre is
                // within 1.4 of the tongue line, so the reach box alone is not enough.
                if (eye.add(look.scale(s)).distanceTo(v) > 1.4) continue;
                // The damage of 1000 is well beyond any small cube mob's health, so a hit always
                // kills.
                le.hurtServer(level, level.damageSources().playerAttack(player), 1000.0F);
                level.sendParticles(ParticleTypes.ITEM_SLIME,
                        le.getX(), v.y, le.getZ(), 12, 0.2, 0.2, 0.2, 0.0);
            }
        }
        // Items are pulled from a box around the caster in every direction, not only along the
        // tongue.
        for (net.minecraft.world.entity.item.ItemEntity ie : level.getEntitiesOfClass(
                net.minecraft.world.entity.item.ItemEntity.class, player.getBoundingBox().inflate(FROG_TONGUE_RANGE))) {
            if (!ie.isAlive()) continue;
            // Clearing the pickup delay lets the caster collect the moved item on the very next
            // touch.
            ie.setNoPickUpDelay();
            ie.setPos(player.getX(), player.getY() + 0.1, player.getZ());
        }
        tongueFx(level, eye, look);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.FROG_TONGUE, SoundSource.PLAYERS, 1.0F, 1.0F);
        return true;
    }

    /**
     * This is a read-only view of the in-memory stomach set. It is not stored in ChimeraData.
     */
    public static boolean hasSwallowedTnt(java.util.UUID uuid) {
        return frogSwallowedTnt.contains(uuid);
    }

    private static void tongueFx(ServerLevel level, Vec3 eye, Vec3 look) {
        // a quick slime-tongue streak out in front of the player
        for (double d = 0.5; d < FROG_TONGUE_RANGE; d += 0.5) {
            Vec3 p = eye.add(look.scale(d));
            level.sendParticles(ParticleTypes.ITEM_SLIME,
                    p.x, p.y, p.z, 1, 0, 0, 0, 0.0);
        }
    }

    /** DONKEY BODY — open a donkey-style storage: 2×9 = 18 slots, persisted on
     *  the player's ChimeraData. Separate from the mule storage. */
    private static boolean openDonkeyStorage(ServerPlayer player) {
        peltavex.chimera.data.ChimeraData data = ChimeraState.getData(player);
        net.minecraft.core.NonNullList<ItemStack> items = data.getDonkeyStorage();
        Runnable save = () -> ChimeraState.get(player.level().getServer()).setDirty();
        DonkeyStorage container = new DonkeyStorage(items, save);
        // This same 18-slot storage is opened by DONKEY BODY, LLAMA BODY and the HORSE full set,
        // so all three share one inventory.
        player.openMenu(new net.minecraft.world.SimpleMenuProvider(
                (syncId, inv, p) -> new net.minecraft.world.inventory.ChestMenu(
                        MenuType.GENERIC_9x2, syncId, inv, container, 2),
                Component.translatable("chimera.container.donkey")));
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.HORSE_ARMOR.value(), SoundSource.PLAYERS, 0.6F, 1.0F);
        return true;
    }

    // ---- Warden sonic boom ----
    /** Pending sonic-boom casts (warden) keyed by caster, fired when wind-up ends. */
    private static final java.util.Map<java.util.UUID, Integer> PENDING_BOOMS =
            new java.util.HashMap<>();
    /** Pending deferred detonations (creeper full set) keyed by caster → ticks left. */
    private static final java.util.Map<java.util.UUID, Integer> PENDING_DETONATIONS =
            new java.util.HashMap<>();
    /** Wind-up ticks for the sonic boom. */
    public static final int SONIC_BOOM_WINDUP = 34;
    // reach of the sonic boom
    private static final double SONIC_BOOM_RANGE = 15.0;
    /** Ticks between the creeper full-set cast and its detonation. */
    public static final int CREEPER_CHARGE = 50;

    /** CREEPER HEAD — hiss: scatters nearby animals and phantoms away from the caster. */
    private static boolean creeperScare(ServerPlayer player, ServerLevel level) {
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.CREEPER_PRIMED, SoundSource.PLAYERS, 1.5F, 1.0F);
        AABB box = player.getBoundingBox().inflate(16.0);
        for (Mob mob : level.getEntitiesOfClass(Mob.class, box)) {
            // Only animals and phantoms react. Other mobs are left alone.
            boolean reacts = mob instanceof net.minecraft.world.entity.animal.Animal
                    || mob.getType() == EntityTypes.PHANTOM;
            if (!reacts) continue;
            Vec3 away = mob.position().subtract(player.position());
            // A mob on the caster's exact position is pushed along +X, because "away" has no
            // direction there.
            if (away.lengthSqr() < 1.0E-4) away = new Vec3(1, 0, 0);
            away = away.normalize();
            mob.push(away.x * 0.8, 0.3, away.z * 0.8);
            mob.setTarget(null);
            // Speed II for 80 ticks, marked ambient, so the mob bolts away.
            mob.addEffect(new MobEffectInstance(MobEffects.SPEED, 80, 1, true, false, false));
        }
        return true;
    }

    /** GOAT HEAD — ram dash: launch forward and damage/push anything in the path. */
    public static boolean ramDash(ServerPlayer player, ServerLevel level, boolean fullSet) {
        Vec3 look = player.getLookAngle();
        // Only the horizontal part of the look drives the dash. The lift is always 0.25, whatever
        // the pitch.
        player.push(look.x * 1.6, 0.25, look.z * 1.6);

        // The caster's box is grown by 3 and shifted 2 along the look. It reaches about 5 blocks
        // ahead and 1 behind, and nothing inside it is spared except the caster.
        AABB box = player.getBoundingBox().inflate(3.0).move(look.x * 2.0, 0, look.z * 2.0);
        for (LivingEntity le : level.getEntitiesOfClass(LivingEntity.class, box)) {
            if (le == player) continue;
            le.push(look.x * 2.0, 0.5, look.z * 2.0);
            le.hurtServer(level, level.damageSources().mobAttack(player), 2.0F);
            // Full set: a RAM that wedges a target into a wall stuns them.
            if (fullSet && le.horizontalCollision) {
                le.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 9, true, false, false));
                le.addEffect(new MobEffectInstance(MobEffects.JUMP_BOOST, 40, 128, true, false, false));
            }
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.GOAT_LONG_JUMP, SoundSource.PLAYERS, 1.0F, 1.0F);
        return true;
    }

    private static boolean isGoatFullSet(ServerPlayer player) {
        return ChimeraState.getData(player).getFullSetMob() == Morph.GOAT;
    }

    /** ENDERMAN LEGS — short blink up to ~8 blocks toward the look direction. */
    private static boolean enderTeleport(ServerPlayer player, ServerLevel level) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        Vec3 end = eye.add(look.scale(8.0));

        BlockHitResult hit = level.clip(new ClipContext(eye, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // On a block hit, the destination is backed off 0.6 along the look so the eye point is not
        // inside the wall. Otherwise the full 8 blocks are used.
        Vec3 dest = hit.getType() == HitResult.Type.BLOCK
                ? hit.getLocation().subtract(look.scale(0.6)) : end;

        // Land on a free spot at/above the target feet.
        double y = dest.y - player.getEyeHeight();
        AABB box = player.getDimensions(player.getPose()).makeBoundingBox(new Vec3(dest.x, y, dest.z));
        int lift = 0;
        // The search lifts in 0.5 steps, at most 8 times (4 blocks). After that the last tried
        // height is used as it is.
        while (lift < 8 && !level.noCollision(player, box)) {
            y += 0.5;
            box = box.move(0, 0.5, 0);
            lift++;
        }
        player.teleportTo(dest.x, y, dest.z);
        // Fall distance is reset so a blink never carries accumulated fall damage to the landing
        // spot.
        player.fallDistance = 0.0F;
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0F, 1.0F);
        return true;
    }

    /** ENDER_DRAGON HEAD — a dragon fireball shot along the look. */
    private static boolean dragonBreath(ServerPlayer player, ServerLevel level) {
        Vec3 look = player.getLookAngle().normalize();
        DragonFireball fb = new DragonFireball(level, player, look);
        // The fireball spawns 3.5 blocks ahead of the eye, then is given speed 1.5 with no spread
        // along the current rotation.
        Vec3 muzzle = player.getEyePosition().add(look.scale(3.5));
        fb.snapTo(muzzle.x, muzzle.y, muzzle.z, player.getYRot(), player.getXRot());
        fb.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 1.5F, 0.0F);
        level.addFreshEntity(fb);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ENDER_DRAGON_GROWL, SoundSource.PLAYERS, 1.0F, 1.2F);
        return true;
    }

    private static boolean fireballBarrage(ServerPlayer player, ServerLevel level) {
        Vec3 look = player.getLookAngle().normalize();
        Vec3 muzzle = player.getEyePosition().add(look.scale(0.8));
        // Stagger fireballs slightly ahead along the look direction.
        for (int i = 0; i < 3; i++) {
            Vec3 start = muzzle.add(look.scale(i * 1.2));
            SmallFireball fb = new SmallFireball(level, player, look);
            fb.setPos(start.x, start.y, start.z);
            level.addFreshEntity(fb);
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 1.0F, 1.0F);
        return true;
    }

    private static final double ALLAY_SWEEP_RANGE = 20.0;

    /** ALLAY HEAD — sweep nearby dropped items of the same kind (filter on held item). */
    private static boolean allaySweep(ServerPlayer player, ServerLevel level) {
        ItemStack held = player.getMainHandItem();
        if (held.isEmpty()) {
            player.sendSystemMessage(Component.translatable("chimera.msg.allay_empty_hand"), true);
            return false;
        }
        AABB box = player.getBoundingBox().inflate(ALLAY_SWEEP_RANGE);
        boolean any = false;
        for (net.minecraft.world.entity.item.ItemEntity item : level.getEntitiesOfClass(
                net.minecraft.world.entity.item.ItemEntity.class, box)) {
            // Only the item type is matched. Components such as name or enchantments are not
            // compared.
            if (!item.isAlive() || !item.getItem().is(held.getItem())) continue;
            item.setNoPickUpDelay();
            item.setPos(player.getX(), player.getY() + 0.1, player.getZ());
            level.sendParticles(ParticleTypes.HAPPY_VILLAGER, item.getX(), item.getY() + 0.2,
                    item.getZ(), 2, 0.1, 0.1, 0.1, 0.0);
            any = true;
        }
        if (any) level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ALLAY_ITEM_GIVEN, SoundSource.PLAYERS, 0.8F, 1.0F);
        // The method returns false when nothing matched, so an empty sweep does not count as
        // fired.
        return any;
    }

    /** RAVAGER HEAD — roar: a shockwave. A cone in front deals damage, knocks
     *  back, and stops shield blocking. */
    private static boolean ravagerRoar(ServerPlayer player, ServerLevel level) {
        Vec3 look = player.getLookAngle().multiply(1, 0, 1);
        // Same fallback as the tusk toss. A vertical look would otherwise give a zero-length
        // forward direction.
        if (look.lengthSqr() < 1.0E-4) look = new Vec3(0, 0, 1);
        look = look.normalize();
        AABB front = player.getBoundingBox().expandTowards(look.scale(8.0)).inflate(3.0, 1.5, 3.0);
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, front)) {
            if (e == player) continue;
            Vec3 to = e.position().subtract(player.position());
            if (to.lengthSqr() > 1.0E-4 && to.normalize().dot(look) < 0.3) continue;
            e.hurtServer(level, level.damageSources().mobAttack(player), 4.0F);
            // An entity on the caster's own position is pushed along the look, because "away from
            // the caster" has no direction there.
            Vec3 away = to.lengthSqr() < 1.0E-4 ? look : to.normalize();
            e.push(away.x * 2.4, 0.6, away.z * 2.4);

            if (e instanceof Player target && target.isBlocking()) {
                // As in the tusk toss, the shield is captured before stopUsingItem() clears the
                // use item. It is then put on a 100-tick cooldown.
                ItemStack shield = target.getUseItem();
                target.stopUsingItem();
                target.getCooldowns().addCooldown(shield, 100);
            }

        }
        level.sendParticles(ParticleTypes.SONIC_BOOM,
                player.getX() + look.x * 2.0, player.getEyeY(), player.getZ() + look.z * 2.0,
                1, 0, 0, 0, 0.0);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.RAVAGER_ROAR, SoundSource.PLAYERS, 1.5F, 1.0F);
        return true;
    }

    /** SHULKER HEAD — shulker bullet at the player's crosshair target. */
    private static boolean shulkerHead(ServerPlayer player, ServerLevel level) {
        // full-set SHULKER while shell-closed → teleport
        if (PassiveApplier.isShellClosed(player.getUUID())
                && ChimeraState.getData(player).getFullSetMob() == Morph.SHULKER) {
            return shulkerBlink(player, level);
        }
        HitResult hit =
                ProjectileUtil.getHitResultOnViewVector(player,
                        e -> e instanceof LivingEntity && e != player && e.isAlive(), 40.0);
        if (hit instanceof net.minecraft.world.phys.EntityHitResult ehit
                && ehit.getEntity() instanceof LivingEntity target) {
            net.minecraft.world.entity.projectile.ShulkerBullet bullet =
                    new net.minecraft.world.entity.projectile.ShulkerBullet(level, player,
                            target, Direction.Axis.Y);
            bullet.setPos(player.getX(), player.getEyeY() - 0.1, player.getZ());
            level.addFreshEntity(bullet);
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.SHULKER_SHOOT, SoundSource.PLAYERS, 1.0F, 1.0F);
            return true;
        }
        // This shares the guardian "no target" message key.
        player.sendSystemMessage(Component.translatable("chimera.msg.guardian_no_target"), true);
        return false;
    }

    /** Full-set SHULKER (shell closed): teleport to a random nearby safe spot. */
    private static boolean shulkerBlink(ServerPlayer player, ServerLevel level) {
        for (int i = 0; i < 16; i++) {
            double nx = player.getX() + (player.getRandom().nextDouble() - 0.5) * 16.0;
            // Sixteen random tries. X and Z are within ±8 of the player, and Y is an integer
            // offset from −4 to +4.
            double ny = player.getY() + player.getRandom().nextInt(9) - 4;
            double nz = player.getZ() + (player.getRandom().nextDouble() - 0.5) * 16.0;
            AABB box = player.getDimensions(player.getPose()).makeBoundingBox(new Vec3(nx, ny, nz));
            // A spot is accepted only if the body fits there and something solid lies within 0.5
            // below, so the player lands standing. If every try fails, the player stays put and
            // the method returns false.
            if (level.noCollision(player, box) && !level.noCollision(player, box.move(0, -0.5, 0))) {
                // Portal particles are sent at the departure point, before teleporting. The sound
                // plays at the arrival point.
                level.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 0.5,
                        player.getZ(), 20, 0.4, 0.6, 0.4, 0.05);
                player.teleportTo(nx, ny, nz);
                player.fallDistance = 0.0;
                level.playSound(null, nx, ny, nz, SoundEvents.SHULKER_TELEPORT,
                        SoundSource.PLAYERS, 1.0F, 1.0F);
                return true;
            }
        }
        return false;
    }

    /** SNIFFER HEAD — sniff: sometimes uncover a rare plant seed or small loot
     *  at your feet. Needs solid ground below. */
    private static boolean snifferSniff(ServerPlayer player, ServerLevel level) {
        net.minecraft.core.BlockPos below = player.blockPosition().below();
        // Only the top face of the block directly under the feet is checked. Standing on a slab
        // edge or on air fails here.
        if (!level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)) {
            player.sendSystemMessage(Component.translatable("chimera.msg.sniffer_no_ground"), true);
            return false;
        }
        level.sendParticles(ParticleTypes.MYCELIUM,
                player.getX(), player.getY() + 0.2, player.getZ(), 30, 0.8, 0.2, 0.8, 0.0);
        // rarity mimic
        int roll = player.getRandom().nextInt(100);
        ItemStack found;
        if (roll < 35) found = new ItemStack(Items.TORCHFLOWER_SEEDS);
        else if (roll < 55) found = new ItemStack(Items.PITCHER_POD);
        else if (roll < 70) found = new ItemStack(new net.minecraft.world.item.Item[]{
                Items.RAW_IRON, Items.RAW_GOLD,
                Items.EMERALD, Items.DIAMOND
        }[player.getRandom().nextInt(4)]);
        else found = ItemStack.EMPTY;
        if (!found.isEmpty()) {
            player.getInventory().placeItemBackInInventory(found,
                    Prediction.SERVER_ONLY);
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.SNIFFER_DROP_SEED, SoundSource.PLAYERS, 1.0F, 1.0F);
        } else {
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.SNIFFER_SNIFFING, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
        return true;
    }

    /** SNOW GOLEM HEAD — snowball volley: a snowball tracer that hurts, freezes and
     *  pushes the first hit target; fire-immune and nether mobs take more, and with
     *  the full set take freeze damage. */
    private static boolean snowGolemVolley(ServerPlayer player, ServerLevel level) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle().normalize();
        // resolve the first living target along the look
        HitResult hit =
                ProjectileUtil.getHitResultOnViewVector(player,
                        e -> e instanceof LivingEntity && e != player && e.isAlive(), 20.0);
        for (double d = 1.0; d < 20.0; d += 1.0) {
            Vec3 p = eye.add(look.scale(d));
            level.sendParticles(ParticleTypes.ITEM_SNOWBALL,
                    p.x, p.y, p.z, 1, 0.05, 0.05, 0.05, 0.0);
        }
        if (hit instanceof net.minecraft.world.phys.EntityHitResult ehit
                && ehit.getEntity() instanceof LivingEntity target) {
            // A target counts as "hot" if it is fire-immune or one of these three types. Hot
            // targets take 3 instead of 1, or 6 freeze damage with the full set.
            boolean hot = target.fireImmune()
                    || target.getType() == EntityTypes.BLAZE
                    || target.getType() == EntityTypes.MAGMA_CUBE
                    || target.getType() == EntityTypes.STRIDER;
            boolean full = ChimeraState.getData(player).getFullSetMob() == Morph.SNOW_GOLEM;
            if (hot && full) {
                // The hurt cooldown is cleared so the 6 freeze damage lands even right after
                // another hit. This damage source carries no attacker.
                target.setInvulnerableTime(0);
                target.hurtServer(level, level.damageSources().freeze(), 6.0F);
            } else {
                target.hurtServer(level, level.damageSources().mobAttack(player),
                        hot ? 3.0F : 1.0F);
            }
            // Each hit adds 60 frozen ticks, capped at three times the freeze threshold. For a
            // threshold of 140 the cap is 420, so repeated hits stop stacking there.
            target.setTicksFrozen(Math.min(
                    target.getTicksRequiredToFreeze() * 3, target.getTicksFrozen() + 60));
            target.push(look.x * 0.6, 0.1, look.z * 0.6);
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.SNOW_GOLEM_SHOOT, SoundSource.PLAYERS, 1.0F, 1.0F);
        return true;
    }

    /** Full set SQUID — ink cloud: a cloud around the caster that makes hostiles
     *  (and anything targeting the caster) drop their target and blinds them briefly. */
    private static boolean squidInkCloud(ServerPlayer player, ServerLevel level) {
        double cy = player.getY() + player.getBbHeight() * 0.5;
        level.sendParticles(ParticleTypes.SQUID_INK,
                player.getX(), cy, player.getZ(), 160, 2.5, 1.5, 2.5, 0.05);
        for (Mob mob : level.getEntitiesOfClass(
                Mob.class, player.getBoundingBox().inflate(8.0))) {
            // A mob is affected if it is hostile or if it is currently targeting the caster.
            // Neutral mobs targeting someone else are left alone.
            if (!(mob instanceof net.minecraft.world.entity.monster.Enemy)
                    && mob.getTarget() != player) continue;
            mob.setTarget(null);
            mob.getNavigation().stop();
            mob.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 120, 0,
                    false, false, false));
        }
        // jet-propulsion escape for the caster
        player.addEffect(new MobEffectInstance(MobEffects.SPEED, 60, 1, false, false, true));
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.SQUID_SQUIRT, SoundSource.PLAYERS, 1.2F, 1.0F);
        return true;
    }

    /** SULFUR_CUBE BODY — swallow ↔ spit. Swallow the block in front into the
     *  cube's stomach (removed from the world), excluding air, unbreakable blocks
     *  and blocks with a block entity; the next use spits it back out. Returns
     *  false only if there was nothing to swallow. */
    private static boolean sulfurSwallow(ServerPlayer player, ServerLevel level) {
        java.util.UUID uuid = player.getUUID();
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle().normalize();

        net.minecraft.world.level.block.state.BlockState stored = PassiveApplier.sulfurStored(uuid);
        if (stored != null) {
            // The stomach is cleared first. Every branch below hands the block out, so the next
            // use must swallow rather than spit again.
            PassiveApplier.clearSulfurStored(player);
            // A TNT block flies out as primed TNT; anything else is placed right
            // in front, or dropped as an item if the spot isn't free.
            if (stored.is(Blocks.TNT)) {
                PrimedTnt tnt =
                        new PrimedTnt(level,
                                eye.x + look.x, eye.y + look.y, eye.z + look.z,
                                player);
                tnt.setDeltaMovement(look.scale(1.2));
                tnt.setFuse(50);
                level.addFreshEntity(tnt);
            } else {
                BlockHitResult bhit = level.clip(new ClipContext(
                        eye, eye.add(look.scale(4.5)),
                        ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE, player));
                // The block goes against the face that was hit. If nothing was hit within 4.5
                // blocks, it goes 2 blocks ahead in open air.
                net.minecraft.core.BlockPos place = bhit.getType() == HitResult.Type.BLOCK
                        ? bhit.getBlockPos().relative(bhit.getDirection())
                        : net.minecraft.core.BlockPos.containing(eye.add(look.scale(2.0)));
                if (level.getBlockState(place).canBeReplaced()) {
                    level.setBlockAndUpdate(place, stored);
                } else {
                    // The fallback drop is a plain item of the block. Properties of the stored
                    // state are not carried into it.
                    net.minecraft.world.level.block.Block.popResource(level,
                            player.blockPosition(),
                            new ItemStack(stored.getBlock()));
                }
            }
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.SLIME_JUMP, SoundSource.PLAYERS, 1.0F, 0.7F);
            return true;
        }

        // No block in the stomach yet — target a block in front to swallow.
        BlockHitResult bhit = level.clip(new ClipContext(
                eye, eye.add(look.scale(4.5)),
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, player));
        if (bhit.getType() != HitResult.Type.BLOCK) return false;
        net.minecraft.world.level.block.state.BlockState state = level.getBlockState(bhit.getBlockPos());
        // Blocks that hold a block entity are refused along with air and unbreakable ones, because
        // only the state is stored and any contents would be lost.
        if (state.isAir() || state.getDestroySpeed(level, bhit.getBlockPos()) < 0     // unbreakable
                || level.getBlockEntity(bhit.getBlockPos()) != null) return false; // containers etc.
        // The block is removed without drops. From here on it exists only as the stored state.
        level.removeBlock(bhit.getBlockPos(), false);
        PassiveApplier.setSulfurStored(player, state);
        level.sendParticles(ParticleTypes.ITEM_SLIME,
                player.getX(), player.getY() + 0.8, player.getZ(), 10, 0.3, 0.3, 0.3, 0.0);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.GENERIC_EAT.value(), SoundSource.PLAYERS, 1.0F, 0.6F);
        return true;
    }

    /** GHAST BODY — fire a large fireball after a charging beat. */
    /** Pending Ghast charges (caster → ticks left); fires when the wind-up ends. */
    private static final java.util.Map<java.util.UUID, Integer> PENDING_GHAST_FIREBALLS =
            new java.util.HashMap<>();
    /** Wind-up ticks before a ghast fireball is released. */
    public static final int GHAST_FIREBALL_WINDUP = 20;

    private static boolean ghastFireball(ServerPlayer player, ServerLevel level) {
        // Arm it; tickPendingGhastFireballs releases it when the wind-up ends.
        PENDING_GHAST_FIREBALLS.put(player.getUUID(), GHAST_FIREBALL_WINDUP);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.GHAST_WARN, SoundSource.PLAYERS, 1.5F, 1.0F);
        return true;
    }

    /** Per-tick wind-down for Ghast fireballs. Fires one {@link
     *  net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball} (explosion power 2) per press as the windup ends. */
    public static void tickPendingGhastFireballs(MinecraftServer server) {
        if (PENDING_GHAST_FIREBALLS.isEmpty()) return;
        java.util.Iterator<java.util.Map.Entry<java.util.UUID, Integer>> it =
                PENDING_GHAST_FIREBALLS.entrySet().iterator();
        while (it.hasNext()) {
            java.util.Map.Entry<java.util.UUID, Integer> e = it.next();
            // The count is decremented before testing, so a wind-up of 20 fires on the 20th tick
            // call after the cast.
            int left = e.getValue() - 1;
            if (left <= 0) {
                ServerPlayer p = server.getPlayerList().getPlayer(e.getKey());
                // If the caster is offline when the wind-up ends, the entry is still dropped and
                // nothing is fired.
                if (p != null) {
                    ServerLevel level = p.level();
                    Vec3 look = p.getLookAngle().normalize();
                    net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball fb =
                            new net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball(
                                    level, p, look, 2);
                    // Offset ahead of the eye, like the wither skull, so it
                    // never spawns inside the player.
                    Vec3 muzzle = p.getEyePosition().add(look.scale(
                            Math.max(2.0, p.getBbWidth() * 0.75 + 1.0)));
                    fb.snapTo(muzzle.x, muzzle.y, muzzle.z, p.getYRot(), p.getXRot());
                    level.addFreshEntity(fb);
                    level.playSound(null, p.getX(), p.getY(), p.getZ(),
                            SoundEvents.GHAST_SHOOT, SoundSource.PLAYERS, 1.5F, 1.0F);
                }
                it.remove();
            } else {
                e.setValue(left);
            }
        }
    }

    /** Per-tick wind-down for scheduled creeper detonations. */
    public static void tickPendingDetonations(MinecraftServer server) {
        if (PENDING_DETONATIONS.isEmpty()) return;
        java.util.Iterator<java.util.Map.Entry<java.util.UUID, Integer>> it =
                PENDING_DETONATIONS.entrySet().iterator();
        while (it.hasNext()) {
            java.util.Map.Entry<java.util.UUID, Integer> e = it.next();
            int left = e.getValue() - 1;
            if (left <= 0) {
                ServerPlayer p = server.getPlayerList().getPlayer(e.getKey());
                if (p != null) {
                    // Charged state is read when the fuse runs out, not when the cast was made.
                    boolean charged = PassiveApplier.isCharged(p);
                    PassiveApplier.detonate(p, p.level(), charged);
                }
                it.remove();
            } else {
                e.setValue(left);
            }
        }
    }

    /** Length of a guardian laser channel in ticks. */
    public static final int GUARDIAN_LASER_TICKS = 60;

    /** A channeled laser beam: primary target, optional secondary target,
     *  the part that has to stay worn, and the ticks left. */
    private static final class LaserBeam {
        final int targetEntityId;
        /**
         * Entity ids, not references, are stored. They are re-resolved each tick so that a removed
         * entity simply stops being found.
         */
        final int secondaryTargetId;
        final String partId;
        int ticksLeft;

        LaserBeam(int targetEntityId, int secondaryTargetId, String partId, int ticksLeft) {
            this.targetEntityId = targetEntityId;
            this.secondaryTargetId = secondaryTargetId;
            this.partId = partId;
            this.ticksLeft = ticksLeft;
        }
    }

    /**
     * One beam per caster UUID. This is a plain HashMap, so every access has to stay on the one
     * thread that ticks it.
     */
    private static final java.util.Map<java.util.UUID, LaserBeam> PENDING_LASERS =
            new java.util.HashMap<>();

    /**
     * ELDER_GUARDIAN ARMS / GUARDIAN HEAD — channeled laser (starts a beam
     * tracked in PENDING_LASERS; tickPendingLasers deals damage every 6 ticks).
     * {@code splitTarget} also aims the beam at a second nearby target; a fast
     * charge halves the channel.
     */
    private static boolean guardianLaser(ServerPlayer player, ServerLevel level,
                                         String partId, boolean splitTarget) {
        HitResult hit =
                ProjectileUtil.getHitResultOnViewVector(player,
                        e -> e instanceof LivingEntity && e != player && e.isAlive(), 40.0);
        if (hit instanceof net.minecraft.world.phys.EntityHitResult ehit
                && ehit.getEntity() instanceof LivingEntity target) {
            // Fast charge is sampled once, at cast time. Changes during the channel do not resize
            // it.
            int ticks = PassiveApplier.hasGuardianFastCharge(player.getUUID())
                    ? GUARDIAN_LASER_TICKS / 2 : GUARDIAN_LASER_TICKS;
            // Here 0 stands for "no second target". tickPendingLasers only ticks a secondary id
            // that is non-zero.
            int second = splitTarget ? findSecondLaserTarget(player, level, target) : 0;
            // A recast replaces any running beam of this caster, because there is only one beam
            // per player. The new beam starts at full length.
            PENDING_LASERS.put(player.getUUID(),
                    new LaserBeam(target.getId(), second, partId, ticks));
            peltavex.chimera.net.ChimeraNetworking.broadcastGuardianBeam(player, target.getId());
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.GUARDIAN_ATTACK, SoundSource.PLAYERS, 1.0F, 1.0F);
            return true;
        }
        player.sendSystemMessage(Component.translatable("chimera.msg.guardian_no_target"), true);
        return false;
    }

    /** The nearest other living entity roughly along the look (for the split
     *  beam), or 0 if none. */
    private static int findSecondLaserTarget(ServerPlayer player, ServerLevel level,
                                             LivingEntity primary) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle().normalize();
        LivingEntity best = null;
        double bestSq = 40.0 * 40.0;
        for (LivingEntity le : level.getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(40.0))) {
            if (le == player || le == primary || !le.isAlive()) continue;
            Vec3 v = le.position().add(0, le.getBbHeight() * 0.5, 0).subtract(eye);
            // A dot product of at least 0.5 keeps entities within about 60° of the look. The
            // direction is taken from the eye to the entity's centre, but the distance is taken
            // from the player's position. Any living entity qualifies, hostile or not.
            if (v.normalize().dot(look) < 0.5) continue;            // roughly along the beam
            double d = le.distanceToSqr(player);
            if (d < bestSq) { bestSq = d; best = le; }
        }
        return best == null ? 0 : best.getId();
    }

    /**
     * Per-tick channel for guardian lasers. Each beam shows particles on its
     * targets and, every 6 ticks, deals damage that grows from 2 to 6 over the
     * channel. The beam ends early if the target leaves range or dies, or the
     * caster dies, logs out or no longer has the part.
     */
    public static void tickPendingLasers(MinecraftServer server) {
        if (PENDING_LASERS.isEmpty()) return;
        java.util.Iterator<java.util.Map.Entry<java.util.UUID, LaserBeam>> it =
                PENDING_LASERS.entrySet().iterator();
        while (it.hasNext()) {
            java.util.Map.Entry<java.util.UUID, LaserBeam> e = it.next();
            LaserBeam beam = e.getValue();
            ServerPlayer p = server.getPlayerList().getPlayer(e.getKey());
            // The caster is checked before the target. An offline caster has no player to
            // broadcast from, so the entry is just dropped. A caster who died or lost the part
            // gets the "beam off" (0) broadcast.
            if (p == null || !p.isAlive()
                    || !((ChimeraEntityAccess) p).chimera$hasPart(beam.partId)) {
                if (p != null) peltavex.chimera.net.ChimeraNetworking.broadcastGuardianBeam(p, 0);
                it.remove();
                continue;
            }
            ServerLevel level = p.level();
            // The target id is looked up in the caster's current level, so a target in another
            // dimension, or one that has despawned, resolves to nothing and ends the beam.
            net.minecraft.world.entity.Entity te = level.getEntity(beam.targetEntityId);
            if (!(te instanceof LivingEntity target) || !target.isAlive()
                    || target.distanceToSqr(p) > 40.0 * 40.0) {
                peltavex.chimera.net.ChimeraNetworking.broadcastGuardianBeam(p, 0);
                it.remove();
                continue;
            }
            // Progress is measured against the full 60-tick channel, even when a fast charge
            // starts the beam at 30 ticks. Such a beam therefore begins halfway up the damage
            // curve. A full channel hits at ticksLeft 60, 54, …, 6, which is 10 hits rising from
            // 2.0 to 5.6. A fast one hits at 30, 24, 18, 12 and 6, dealing 4.0, 4.4, 4.8, 5.2 and
            // 5.6.
            float progress = (GUARDIAN_LASER_TICKS - beam.ticksLeft) / (float) GUARDIAN_LASER_TICKS;
            // The beat is tested before the decrement below, so the very first tick (ticksLeft =
            // 60 or 30) already deals damage, and the last hit lands at ticksLeft = 6.
            boolean dmgTick = (beam.ticksLeft % 6) == 0;

            laserTick(p, level, target, progress, dmgTick);
            // Losing the secondary target never ends the beam. Only the primary target, the caster
            // or the part can end it.
            if (beam.secondaryTargetId != 0) {
                net.minecraft.world.entity.Entity se = level.getEntity(beam.secondaryTargetId);
                if (se instanceof LivingEntity t2 && t2.isAlive()
                        && t2.distanceToSqr(p) <= 40.0 * 40.0) {
                    laserTick(p, level, t2, progress, dmgTick);
                }
            }

            // The countdown happens only here, after both targets were handled, so every tick of
            // the channel gets its particle and possible damage step.
            beam.ticksLeft--;
            if (beam.ticksLeft <= 0) {
                peltavex.chimera.net.ChimeraNetworking.broadcastGuardianBeam(p, 0);
                it.remove();
            }
        }
    }

    /** One particle + (on a 6-tick beat) one damage step of a laser beam. */
    private static void laserTick(ServerPlayer p, ServerLevel level, LivingEntity target,
                                  float progress, boolean dmgTick) {
        Vec3 to = target.position().add(0, target.getBbHeight() * 0.5, 0);
        level.sendParticles(ParticleTypes.BUBBLE_POP,
                to.x, to.y, to.z, 2, 0.1, 0.1, 0.1, 0.0);
        if (dmgTick) {
            float dmg = 2.0F + 4.0F * progress;      // 2 → 6 per tick
            // The hurt cooldown is cleared first because beats come every 6 ticks, which is
            // shorter than the usual post-hit immunity window. Without this, most beats after the
            // first would be swallowed.
            target.setInvulnerableTime(0);
            target.hurtServer(level, level.damageSources().indirectMagic(p, p), dmg);
            level.playSound(null, target.getX(), target.getY(), target.getZ(),
                    SoundEvents.GUARDIAN_ATTACK, SoundSource.PLAYERS, 0.6F, 1.4F);
        }
    }

    /** Per-tick wind-down for warden sonic-boom casts. Each pending cast counts
     *  down its wind-up; when it reaches zero the boom fires along the
     *  player's current look. */
    public static void tickPendingBooms(MinecraftServer server) {
        if (PENDING_BOOMS.isEmpty()) return;
        java.util.Iterator<java.util.Map.Entry<java.util.UUID, Integer>> it =
                PENDING_BOOMS.entrySet().iterator();
        while (it.hasNext()) {
            java.util.Map.Entry<java.util.UUID, Integer> e = it.next();
            int left = e.getValue() - 1;
            if (left <= 0) {
                ServerPlayer p = server.getPlayerList().getPlayer(e.getKey());
                if (p != null) {
                    // The boom uses the caster's look at release time, not at cast time.
                    sonicBoom(p, p.level(), SONIC_BOOM_RANGE);
                }
                it.remove();
            } else {
                e.setValue(left);
            }
        }
    }

    private static boolean sonicBoom(ServerPlayer player, ServerLevel level, double range) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();

        // Visual beam.
        for (double d = 1.0; d < range; d += 1.0) {
            Vec3 p = eye.add(look.scale(d));
            level.sendParticles(ParticleTypes.SONIC_BOOM, p.x, p.y, p.z, 1, 0, 0, 0, 0.0);
        }

        // Raycast approximation — hurt every LivingEntity whose center lies
        // within 2 blocks of the look line. No block is broken.
        AABB box = player.getBoundingBox().expandTowards(look.scale(range)).inflate(2.0);
        net.minecraft.world.damagesource.DamageSource src =
                level.damageSources().sonicBoom(player);
        for (LivingEntity le : level.getEntitiesOfClass(LivingEntity.class, box)) {
            if (le == player) continue;
            Vec3 center = le.position().add(0, le.getBbHeight() * 0.5, 0);
            // This is the projection of the target's centre onto the look line. Anything behind
            // the eye or past the range is skipped.
            double along = center.subtract(eye).dot(look);
            if (along < 0 || along > range) continue;
            Vec3 closest = eye.add(look.scale(along));
            // The box is only a coarse filter. This perpendicular distance of at most 2 is the
            // real hit test.
            if (closest.distanceTo(center) > 2.0) continue;
            le.hurtServer(level, src, 12.0F);
            le.push(look.x * 1.5, 0.5, look.z * 1.5);
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.WARDEN_SONIC_BOOM, SoundSource.PLAYERS, 1.0F, 1.0F);
        return true;
    }

    // ---- EVOKER ARMS ----

    /**
     * Evoker arms ability. With the full EVOKER set, sneaking summons a ring of
     * fangs around the caster; otherwise a straight 16-fang line along the look.
     */
    private static boolean evokerArms(ServerPlayer player, ServerLevel level) {
        boolean evokerFullSet = ChimeraState.getData(player).getFullSetMob() == Morph.EVOKER;
        // The ring needs both sneaking and the full EVOKER set. Every other case casts the line.
        return player.isShiftKeyDown() && evokerFullSet
                ? evokerFangWave(player, level) : evokerFangLine(player, level);
    }

    /** A ring of 12 spokes of 4 fangs each, erupting outward. */
    private static boolean evokerFangWave(ServerPlayer player, ServerLevel level) {
        // 12 spokes × 4 fangs = 48 fangs, with spokes 30° apart.
        final int spokes = 12;
        final double spacing = 1.4;
        for (int s = 0; s < spokes; s++) {
            double angle = s * (Math.PI * 2 / spokes);
            for (int d = 1; d <= 4; d++) {
                double dist = d * spacing;
                double fx = player.getX() + Math.cos(angle) * dist;
                double fz = player.getZ() + Math.sin(angle) * dist;
                // Staggered trigger so the ring erupts outward.
                EvokerFangs fangs = new EvokerFangs(level, fx, player.getY(), fz, (float) angle,
                        d * 2, player);
                level.addFreshEntity(fangs);
            }
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.EVOKER_CAST_SPELL, SoundSource.PLAYERS, 1.0F, 0.8F);
        return true;
    }

    private static boolean evokerFangLine(ServerPlayer player, ServerLevel level) {
        Vec3 origin = player.position();
        Vec3 look = player.getLookAngle();
        // Only the horizontal heading is used. Looking up or down never shortens or tilts the
        // line.
        double baseAngle = Math.atan2(look.z, look.x); // along look direction
        final int count = 16;

        for (int i = 1; i <= count; i++) {
            // Horizontal distance forward along the look (1.9 - 15.4 blocks).
            double dist = 1.0 + i * 0.9;

            double fx = origin.x + Math.cos(baseAngle) * dist;
            double fz = origin.z + Math.sin(baseAngle) * dist;
            double fy = groundUnder(level, fx, origin.y, fz);
            // A missing fang leaves a gap, but the later fangs keep their own distance and timing.
            if (Double.isNaN(fy)) continue; // no solid footing there; skip

            // The warm-up equals i, so fang 1 triggers after 1 tick and fang 16 after 16 ticks,
            // rolling forward.
            EvokerFangs fangs = new EvokerFangs(level, fx, fy, fz,
                    (float) baseAngle, i, player);
            level.addFreshEntity(fangs);
        }

        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.EVOKER_CAST_SPELL, SoundSource.PLAYERS, 1.0F, 1.0F);
        return true;
    }

    /**
     * Resolve the ground Y for {@code (x, feetY, z)}: starting one block above
     * the feet, check 4 positions downward for a sturdy top with a free block
     * above, returning the standable foot Y, or {@link Double#NaN} if none fits.
     */
    private static double groundUnder(ServerLevel level, double x, double feetY, double z) {
        var p = new net.minecraft.core.BlockPos.MutableBlockPos(
                Mth.floor(x), Mth.floor(feetY) + 1, Mth.floor(z));
        for (int i = 0; i < 4; i++) {
            net.minecraft.world.level.block.state.BlockState under =
                    level.getBlockState(p.below());
            if (under.isFaceSturdy(level, p.below(), Direction.UP)
                    && level.getBlockState(p).getCollisionShape(level, p).isEmpty()) {
                return p.getY();
            }
            p.move(0, -1, 0);
        }
        return Double.NaN;
    }

    // ---- CAMEL / CAMEL_HUSK HEAD ----

    /** Camel-family spit: a tracer that hits the first target along the view
     *  line with blindness plus nausea (camel) or a longer blindness plus
     *  hunger (husk). */
    private static boolean camelSpit(ServerPlayer player, ServerLevel level, boolean husk) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        for (double d = 1.0; d < 24.0; d += 1.0) {
            Vec3 p = eye.add(look.scale(d));
            level.sendParticles(ParticleTypes.SPIT,
                    p.x, p.y, p.z, 1, 0, 0, 0, 0.0);
        }
        HitResult hit =
                ProjectileUtil.getHitResultOnViewVector(player,
                        e -> e instanceof LivingEntity && e != player && e.isAlive(), 24.0);
        if (hit instanceof net.minecraft.world.phys.EntityHitResult ehit
                && ehit.getEntity() instanceof LivingEntity target) {
            // A husk hit lasts 80 ticks and adds Hunger III. A camel hit lasts 60 ticks and adds
            // Nausea.
            int dur = husk ? 80 : 60;
            target.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, dur, 0));
            if (husk) {
                target.addEffect(new MobEffectInstance(MobEffects.HUNGER, dur, 2));
            } else {
                target.addEffect(new MobEffectInstance(MobEffects.NAUSEA, dur, 0)); }
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.LLAMA_SPIT, SoundSource.PLAYERS, 1.0F,
                husk ? 0.7F : 1.0F);
        return true;
    }

    // ---- BREEZE ARMS ----

    /** Fire a wind charge along the look. */
    private static boolean windCharge(ServerPlayer player, ServerLevel level) {
        Vec3 eye = player.getEyePosition();
        WindCharge charge = new WindCharge(player, level, eye.x, eye.y, eye.z);
        // Speed 1.5 with a spread of 1.0, launched from the eye itself.
        charge.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 1.5F, 1.0F);
        level.addFreshEntity(charge);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BREEZE_SHOOT, SoundSource.PLAYERS, 1.0F, 1.0F);
        return true;
    }
}
