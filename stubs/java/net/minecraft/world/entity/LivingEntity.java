// Stand-in for Minecraft's LivingEntity: only what Chimera Craft calls. Health, attributes,
// effects and equipment are kept; damage goes through Fabric's ALLOW_DAMAGE and AFTER_DEATH.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

public class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private final EnumMap<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    protected boolean jumping;
    public float xxa, yya, zza;
    public float yBodyRot, yHeadRot;
    public float yBodyRotO, yHeadRotO;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    public int invulnerableTime;
    public int hurtTime;
    private boolean fallFlying;
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;
    public boolean swinging;
    private final SwingState swingState = new SwingState();
    private boolean dead;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = getMaxHealth();
    }

    @Override
    public void tick() {
        super.tick();
        aiStep();
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (isAlive() && isUnderWater() && !canBreatheUnderwater()) {
            setAirSupply(getAirSupply() - 1);
            if (getAirSupply() <= -20 && level() instanceof ServerLevel server) {
                setAirSupply(0);
                hurtServer(server, damageSources().drown(), 2.0F);
            }
        } else if (getAirSupply() < getMaxAirSupply()) {
            setAirSupply(Math.min(getMaxAirSupply(), getAirSupply() + 4));
        }
        if (invulnerableTime > 0) invulnerableTime--;
        tickEffects();
    }

    private void tickEffects() {
        Iterator<MobEffectInstance> it = effects.values().iterator();
        while (it.hasNext()) {
            if (!it.next().tick()) it.remove();
        }
    }

    /** Movement for this tick: jump, glide, then travel by the inputs. */
    public void aiStep() {
        if (jumping && onGround()) jumpFromGround();
        updateFallFlying();
        travel(new Vec3(xxa, yya, zza));
    }

    public void travel(Vec3 input) {
        Vec3 motion = getDeltaMovement();
        if (onClimbable() && horizontalCollision) motion = new Vec3(motion.x, 0.2, motion.z);
        FluidState fluid = level().getFluidState(blockPosition());
        if (!fluid.isEmpty() && canStandOnFluid(fluid) && motion.y < 0) motion = new Vec3(motion.x, 0, motion.z);
        float speed = (float) getAttributeValue(Attributes.MOVEMENT_SPEED);
        // Every non-zero input is normalized, so an input of length 0.5 still moves at full speed.
        // Minecraft normalizes only inputs longer than 1.
        Vec3 walk = input.lengthSqr() > 1.0E-7 ? input.normalize().scale(speed) : Vec3.ZERO;
        float yaw = getYRot() * ((float) Math.PI / 180F);
        double sin = Math.sin(yaw), cos = Math.cos(yaw);
        motion = motion.add(walk.x * cos - walk.z * sin, 0, walk.z * cos + walk.x * sin);
        move(motion);
        double gravity = isNoGravity() || onGround() ? 0 : 0.08;
        // Horizontal motion is always kept at 0.6. Minecraft multiplies by block friction times
        // 0.91, which is 0.546 on most ground and 0.91 in the air.
        setDeltaMovement(motion.x * 0.6, onGround() ? 0 : (motion.y - gravity) * 0.98, motion.z * 0.6);
    }

    public void jumpFromGround() {
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x, getAttributeValue(Attributes.JUMP_STRENGTH), v.z);
    }

    protected void updateFallFlying() {
        if (fallFlying && (onGround() || isInWater())) fallFlying = false;
    }

    public boolean onClimbable() { return false; }
    public boolean canStandOnFluid(FluidState fluid) { return false; }
    public boolean canBreatheUnderwater() { return false; }
    public boolean canGlide() { return false; }
    public void setJumping(boolean jumping) { this.jumping = jumping; }
    public void setYBodyRot(float yBodyRot) { this.yBodyRot = yBodyRot; }
    public void setYHeadRot(float yHeadRot) { this.yHeadRot = yHeadRot; }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(getMaxHealth(), health)); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void heal(float amount) {
        if (getHealth() > 0) setHealth(getHealth() + amount);
    }

    @Override
    public boolean isAlive() { return super.isAlive() && !dead && health > 0; }

    /** Asks ALLOW_DAMAGE, then the hurt cooldown absorbs the hit; lowers health, and at zero fires AFTER_DEATH and removes the entity. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (!isAlive() || isInvulnerable()) return false;
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        // Here any hit within 10 ticks is dropped, unless it is a fall out of the world. Minecraft
        // allows 20 ticks, lets tagged sources bypass the cooldown, and in the first half applies
        // any excess of a stronger hit. A 4 then a 6 two ticks later deals 2 more there, but
        // nothing here.
        if (invulnerableTime > 0 && !source.is(net.minecraft.world.damagesource.DamageTypes.FELL_OUT_OF_WORLD)) return false;
        if (fireImmune() && source.is(net.minecraft.tags.DamageTypeTags.IS_FIRE)) return false;
        // The full amount comes off health. Minecraft first reduces it for armor, enchantments,
        // resistance and absorption.
        setHealth(health - amount);
        invulnerableTime = 10;
        hurtTime = 10;
        if (health <= 0) die(source);
        return true;
    }

    public void die(DamageSource source) {
        if (dead) return;
        dead = true;
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        // The entity is removed at once. Minecraft keeps a dead entity for its death animation
        // before removing it.
        remove(RemovalReason.KILLED);
    }

    public void setInvulnerableTime(int ticks) { this.invulnerableTime = ticks; }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }
    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }

    /** Keeps the stronger of an effect already there and the new one. */
    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance old = effects.get(effect.getEffect());
        if (old != null && !old.update(effect)) return false;
        if (old == null) effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }
    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }
    public boolean removeEffect(Holder<MobEffect> effect) { return effects.remove(effect) != null; }
    public boolean removeAllEffects() {
        boolean any = !effects.isEmpty();
        effects.clear();
        return any;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }
    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }

    public void startUsingItem(InteractionHand hand) {
        useItem = getItemInHand(hand);
        // Every item gets 72000 ticks here, and the count never runs down. Minecraft uses the
        // item's own use duration and counts it down each tick.
        useItemRemaining = 72000;
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public int getUseItemRemainingTicks() { return useItemRemaining; }
    public boolean isBlocking() { return isUsingItem() && useItem.is(net.minecraft.world.item.Items.SHIELD); }

    public boolean isSwinging() { return swinging; }
    /** How far through its swing the arm is (0 to 1), between the last tick and this one. */
    public float getSwingAnimation(float partialTick) {
        return swingState.oldAnimation + (swingState.animation - swingState.oldAnimation) * partialTick;
    }

    public boolean isFallFlying() { return fallFlying; }
    public void setFallFlying(boolean fallFlying) { this.fallFlying = fallFlying; }

    public boolean hasLineOfSight(Entity other) {
        return level().clip(new net.minecraft.world.level.ClipContext(getEyePosition(), other.getEyePosition(),
                net.minecraft.world.level.ClipContext.Block.COLLIDER, net.minecraft.world.level.ClipContext.Fluid.NONE, this))
                .getType() == net.minecraft.world.phys.HitResult.Type.MISS;
    }

    /** The swing under way, its tick count and the animation progress of the last tick and this one. */
    public static class SwingState {
        private SwingDescription currentSwing;
        private int ticks;
        private float oldAnimation, animation;
    }

    public static class SwingDescription {
    }
}
